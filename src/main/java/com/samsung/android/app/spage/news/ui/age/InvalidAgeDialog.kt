/*
 * Age-limit dialog for an account below the allowed age. Its message is a plural string filled
 * with the limit age, which newInstance stores in the fragment arguments. It reports LIMITED_AGE
 * to the base class's logging.
 */
package com.samsung.android.app.spage.news.ui.age

import android.os.Bundle
import androidx.annotation.PluralsRes
import com.samsung.android.app.spage.StringResources
import com.samsung.android.app.spage.news.domain.age.entity.AgeGroup

internal class InvalidAgeDialog : BaseAgeLimitDialog() {
    /**
     * Arguments passed by newInstance factory, or -1 if not set.
     */
    private val limitAge: Int by lazy { arguments?.getInt(ARG_LIMIT_AGE) ?: -1 }

    private var showNegativeButton2 = false

    /**
     * For limitAge 14, the plural form for quantity 14 is chosen and 14 fills the placeholder.
     * Without arguments limitAge is -1; with arguments that lack the key, getInt yields 0.
     */
    override fun getMessage(): String = resources.getQuantityString(getDescriptionRes(), limitAge, limitAge)

    override fun getFragmentTag(): String = "AgeLimitationInvalidAgeDialog"

    /**
     * Shows the go-to-account button only when showNegativeButton2 is true; it starts false and is
     * separate from the base showNegativeButton.
     */
    override val controlYesButton: Boolean
        get() = showNegativeButton2

    override val ageLimitType: AgeGroup
        get() = AgeGroup.LIMITED_AGE

    /**
     * Extra pluralsRes for Invalid age limit of dialog.
     */
    @PluralsRes
    fun getDescriptionRes(): Int = StringResources.kids_account_popup_account_birth_limit_description

    companion object {
        private const val ARG_LIMIT_AGE = "ARG_LIMIT_AGE"

        /**
         * Fragment arguments are restored when the fragment is re-created, so the limit age is
         * stored in the bundle rather than in a field.
         */
        fun newInstance(limitAge: Int) =
            InvalidAgeDialog().apply {
                val bundle = Bundle()
                bundle.putInt(ARG_LIMIT_AGE, limitAge)
                arguments = bundle
            }
    }
}
