/*
 * Shows the news-widget preference only when the widget provider is enabled and pinning is
 * supported, and turns a click on it into a pin-widget request followed by an analytics event. The
 * click listener exists only after onSettingChanged has run, and nothing happens while screen is
 * null or lacks the key.
 */
package com.samsung.android.app.spage.news.ui.setting.view.news

import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsScreen3
import com.samsung.android.app.spage.news.common.analytics.sa.SaEvent
import com.samsung.android.app.spage.news.common.analytics.sa.SaLogger
import com.samsung.android.app.spage.news.ui.widget.common.NewsWidgetManager
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class NewsWidgetSetting(screen: PreferenceFragmentCompat?) :
    NewsSettingListener,
    KoinComponent {
    private val widgetSettings: NewsWidgetManager by inject()
    private val widgetPref: Preference? = screen?.findPreference("pref.settings.read.news_widget")

    override fun onSettingChanged() {
        widgetPref?.apply {
            val widgetPinSupported =
                widgetSettings.isWidgetProviderEnabled() && widgetSettings.isPinSupported()
            // Both checks must pass, so a disabled provider hides the entry even on devices that
            // support pinning.
            setVisible(widgetPinSupported)
            setOnPreferenceClickListener { onAddClick(this) }
        }
    }

    private fun onAddClick(preference: Preference): Boolean {
        widgetSettings.requestPinWidget(1)
        SaLogger.sendEvent(AnalyticsScreen3.SETTINGS, SaEvent.SETTINGS_ADD_NEWS_WIDGET)
        // Returning true consumes the click, so the preference does no further default handling.
        return true
    }
}
