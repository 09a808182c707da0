/*
 * Wires the hidden-sources row of the settings screen. The row is found by key once.
 * onSettingChanged installs a click handler that opens the hidden-sources screen and logs a
 * settings analytics event. setVisible toggles whether the row is enabled. When the fragment or
 * the preference is missing, every call does nothing.
 */
package com.samsung.android.app.spage.news.ui.setting.view.news

import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsScreen3
import com.samsung.android.app.spage.news.common.analytics.sa.SaEvent
import com.samsung.android.app.spage.news.common.analytics.sa.SaLogger
import com.samsung.android.app.spage.news.common.intent.IntentUtil

internal class PublishHideController(
    fragment: PreferenceFragmentCompat?
) : NewsSettingListener {
    private var publishHidePreference: Preference? =
        fragment?.findPreference("pref.settings.read.publish_hide")

    private fun onHideSourceClicked(preference: Preference): Boolean {
        // Analytics logging (Hide source clicked)
        IntentUtil.openHiddenSources(preference.context)
        SaLogger.logEvent(AnalyticsScreen3.SETTINGS, SaEvent.SETTINGS_HIDE_SOURCE)
        // Returning true consumes the click.
        return true
    }

    override fun onSettingChanged() {
        // Setting the listener again replaces the old one, so calling onSettingChanged repeatedly
        // is harmless.
        publishHidePreference?.setOnPreferenceClickListener { preference ->
            onHideSourceClicked(preference)
        }
    }

    internal fun setVisible(visible: Boolean) {
        publishHidePreference?.setEnabled(visible)
    }
}
