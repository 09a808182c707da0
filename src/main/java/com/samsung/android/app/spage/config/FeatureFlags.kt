package com.samsung.android.app.spage.config

import android.content.SharedPreferences
import com.samsung.android.app.spage.common.preference.PreferenceHelper
import com.samsung.android.app.spage.util.AppContext

/**
 * The tabbed version's tabs, written from its deep-link receivers: the tab list kept under
 * pref.tab_list in the app's settings (the developer settings' tab list edits it), in the order
 * the set gives.
 */
class FeatureFlags(private val preferences: SharedPreferences) {

    val tabs: List<String>
        get() = preferences.getStringSet("pref.tab_list", null)?.toList() ?: emptyList()

    object SettingsProviderFactory {
        fun create(): FeatureFlags = FeatureFlags(PreferenceHelper.getSharedPreferences(AppContext.get()))
    }
}
