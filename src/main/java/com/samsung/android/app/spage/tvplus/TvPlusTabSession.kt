package com.samsung.android.app.spage.tvplus

import com.samsung.android.app.spage.common.preference.PreferenceHelper

/**
 * The TV tab's session as the player sees it: whether the TV tab is the tab last selected (the
 * active tab's name that the tabbed version keeps under "pref.tab.active.name").
 */
object TvPlusTabSession {
    val state = State()

    class State {
        val isLastSelectedTab: Boolean
            get() = PreferenceHelper.getString("pref.tab.active.name", "") == "TVPLUS"
    }
}
