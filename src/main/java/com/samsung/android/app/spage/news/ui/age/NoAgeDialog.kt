package com.samsung.android.app.spage.news.ui.age

import android.os.Bundle
import com.samsung.android.app.spage.SpageStringIds
import com.samsung.android.app.spage.news.domain.age.entity.AgeGroup

internal class NoAgeDialog : BaseAgeLimitDialog() {
    override fun getMessage(): String = resources.getString(SpageStringIds.kids_account_add_account_birth_date_description)

    override val title: String
        get() = getString(SpageStringIds.kids_account_add_account_birth_date_title)

    override fun getFragmentTag(): String = "AgeLimitationNoAgeDialog"

    /**
     * Always true, so this dialog always offers the add-birth-date button alongside close.
     */
    override val controlYesButton: Boolean
        get() = showNegativeButton3

    override val ageLimitType: AgeGroup
        get() = AgeGroup.EMPTY_AGE

    override val yesButtonRes: Int
        get() = SpageStringIds.kids_account_popup_add_date_of_birth

    /**
     * Should show negative button; always true for this dialog.
     */
    private val showNegativeButton3 = true

    companion object {
        /**
         * Create a new instance of this dialog.
         *
         * @param limitAge is limit age stored in the arguments
         * @return an instance of this dialog.
         */
        fun newInstance(limitAge: Int) =
            NoAgeDialog().apply {
                val bundle = Bundle()
                // Same key string as InvalidAgeDialog's ARG_LIMIT_AGE.
                bundle.putInt("ARG_LIMIT_AGE", limitAge)
                arguments = bundle
            }
    }
}
