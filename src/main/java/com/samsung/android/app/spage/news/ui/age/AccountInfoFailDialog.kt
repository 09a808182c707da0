/*
 * Age-limit dialog for when account information could not be read: it shows the no-account
 * message, reports ACCOUNT_INFO_FAIL, and keeps the base button setting, so no go-to-account
 * button appears.
 */
package com.samsung.android.app.spage.news.ui.age

import com.samsung.android.app.spage.SpageStringIds
import com.samsung.android.app.spage.news.domain.age.entity.AgeGroup

internal class AccountInfoFailDialog : BaseAgeLimitDialog() {
    override fun getMessage(): String = resources.getString(SpageStringIds.kids_account_popup_no_account_description)

    override fun getFragmentTag(): String = "AgeLimitationAccountInfoFailDialogFragment"

    override val ageLimitType: AgeGroup
        get() = AgeGroup.ACCOUNT_INFO_FAIL
}
