package com.samsung.android.app.spage.config

import android.content.Context
import android.content.SharedPreferences
import com.samsung.android.app.spage.util.AppContext

/**
 * The tabbed version's tabs, written from its deep-link receivers: the tab list kept under
 * pref.tab_list in the developer settings' own file (ui/settings/dev/DeveloperSettingsFragment
 * edits it there), in the order the set gives. The list is read once; reset makes the next read
 * take the stored one anew.
 */
class FeatureFlags(private val preferences: SharedPreferences) {

    private var cachedTabs: List<String>? = null

    val tabs: List<String>
        get() = cachedTabs
            ?: (preferences.getStringSet("pref.tab_list", null)?.toList() ?: emptyList()).also { cachedTabs = it }

    /** The content sources, by name, in the tab list's order (the players look their tab up in it). */
    val sourceNames: List<String>
        get() = tabs

    fun isTabSupported(tab: String): Boolean = tab in tabs

    fun reset() {
        cachedTabs = null
    }

    companion object {
        fun get(context: Context = AppContext.get()): FeatureFlags =
            FeatureFlags(context.getSharedPreferences("developer_settings", Context.MODE_PRIVATE))

        fun getInstance(): FeatureFlags = get()
    }

    object SettingsProviderFactory {
        fun create(): FeatureFlags =
            FeatureFlags(AppContext.get().getSharedPreferences("developer_settings", Context.MODE_PRIVATE))
    }
}
