/*
 * Wires the manage-categories row: onSettingChanged attaches a click handler that opens the
 * category screen and logs an analytics event, and setPreferenceEnabled lets the caller grey the
 * row out. A null fragment or missing key turns every call into a no-op.
 */
package com.samsung.android.app.spage.news.ui.setting.view.news

import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsScreen3
import com.samsung.android.app.spage.news.common.analytics.sa.SaEvent
import com.samsung.android.app.spage.news.common.analytics.sa.SaLogger
import com.samsung.android.app.spage.news.common.intent.IntentUtil

class ManageCategoriesPreferenceController(
    fragment: PreferenceFragmentCompat?
) : NewsSettingListener {

    private val preference: Preference? = fragment?.findPreference(
        "pref.settings.read.manage_categories"
    )

    override fun onSettingChanged() {
        preference?.setOnPreferenceClickListener {
            onManageCategoriesClicked(it)
        }
    }

    fun setPreferenceEnabled(enabled: Boolean) {
        preference?.setEnabled(enabled)
    }

    companion object {
        /**
         * Kept in the companion because it reads only the clicked preference and no controller
         * state.
         */
        private fun onManageCategoriesClicked(preference: Preference): Boolean {
            IntentUtil.openCategory(preference.context)
            SaLogger.logEvent(AnalyticsScreen3.SETTINGS, SaEvent.SETTINGS_MG_CATEGORY)
            // True tells the preference framework the click was handled.
            return true
        }
    }
}
