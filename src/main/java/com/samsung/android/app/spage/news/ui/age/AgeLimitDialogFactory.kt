/*
 * Maps an AgeGroup to the matching age-limit dialog, logging the chosen type before building it.
 */
package com.samsung.android.app.spage.news.ui.age

import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.news.domain.age.entity.AgeGroup

internal class AgeLimitDialogFactory {
    /**
     * Built on first use, so the tag is set before the first log line.
     */
    private val logger: DebugLog by lazy {
        val logger = DebugLog()
        logger.tag = "AgeLimitationDialogFactory"
        logger
    }

    /**
     * The when lists all three AgeGroup cases used here. limitAge goes into the arguments of the
     * invalid-age and no-age dialogs and is ignored for ACCOUNT_INFO_FAIL.
     */
    fun create(
        type: AgeGroup,
        limitAge: Int,
    ): BaseAgeLimitDialog {
        logger.i { "age dialog type:${type.name}" }
        return when (type) {
            AgeGroup.ACCOUNT_INFO_FAIL -> AccountInfoFailDialog()
            AgeGroup.LIMITED_AGE -> InvalidAgeDialog.newInstance(limitAge)
            AgeGroup.EMPTY_AGE -> NoAgeDialog.newInstance(limitAge)
        }
    }
}
