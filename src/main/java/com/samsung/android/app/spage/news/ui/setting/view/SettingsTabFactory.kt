/*
 * Maps a main tab name to the section controller that renders it. Only the exact, case-sensitive
 * name "NEWS" gets a ReadNewsCategory bound to the view model. Any other name, including an empty
 * one, gets an EmptySettingsFragment for the same fragment.
 */
package com.samsung.android.app.spage.news.ui.setting.view

import androidx.preference.PreferenceFragmentCompat
import com.samsung.android.app.spage.news.ui.setting.view.common.EmptySettingsFragment
import com.samsung.android.app.spage.news.ui.setting.view.common.PreferenceSectionController
import com.samsung.android.app.spage.news.ui.setting.view.news.ReadNewsCategory
import com.samsung.android.app.spage.news.ui.setting.viewmodel.SettingsViewModel

object SettingsTabFactory {

    fun createTab(
        tabName: String,
        fragment: PreferenceFragmentCompat,
        settingsViewModel: SettingsViewModel
    ): PreferenceSectionController = when (tabName) {
        "NEWS" -> ReadNewsCategory(fragment, settingsViewModel)
        else -> EmptySettingsFragment(fragment)
    }

}
