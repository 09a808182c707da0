package com.samsung.android.app.spage.news.ui.setting.view.help

import com.samsung.android.app.spage.SpageStringIds
import com.samsung.android.app.spage.common.util.AppContextHolder

/**
 * The rows of the help screen, in the order they are listed.
 */
class HelpMenuModel {

    enum class HelpMenuType(val titleRes: Int) {
        FAQ(SpageStringIds.help_faq),
        ASK_QUESTIONS(SpageStringIds.help_ask_questions),
        MY_QUESTIONS(SpageStringIds.help_my_questions),
    }

    fun interface HelpMenuListener {
        fun onMenuItemSelected(menu: HelpMenuType?)
    }

    fun getMenuTypes(): List<HelpMenuType> = HelpMenuType.entries

    fun getTitle(menu: HelpMenuType): String = AppContextHolder.appContext.getString(menu.titleRes)
}
