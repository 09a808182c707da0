/*
 * Wires one settings entry so that a click opens the publisher screen through IntentUtil and logs
 * an analytics event. The click listener is only installed when onSettingChanged runs.
 * setPublisherEnabled toggles the same entry, and every call does nothing when the screen or the
 * preference is null.
 */
package com.samsung.android.app.spage.news.ui.setting.view.news

import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsScreen3
import com.samsung.android.app.spage.news.common.analytics.sa.SaEvent
import com.samsung.android.app.spage.news.common.analytics.sa.SaLogger
import com.samsung.android.app.spage.news.common.intent.IntentUtil

class NewsPublisherPreferenceController(screen: PreferenceFragmentCompat?) : NewsSettingListener {

    /**
     * Looked up once at construction, and it stays null if the screen is null or has no preference
     * with this key.
     */
    private var newsPublisherPref: Preference? = screen?.findPreference("pref.settings.read.news_publisher")

    override fun onSettingChanged() {
        newsPublisherPref?.setOnPreferenceClickListener {
            onPublisherClick(it)
        }
    }

    fun setPublisherEnabled(enabled: Boolean) {
        newsPublisherPref?.setEnabled(enabled)
    }

    private fun onPublisherClick(preference: Preference): Boolean {
        val context = preference.context
        IntentUtil.openPublisher(context)
        SaLogger.logEvent(AnalyticsScreen3.SETTINGS, SaEvent.SETTINGS_MG_SOURCE)
        // Returning true marks the click as handled by this listener.
        return true
    }
}
