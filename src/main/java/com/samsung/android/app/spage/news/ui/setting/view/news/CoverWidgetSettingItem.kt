/*
 * Controls the cover-widget entry in the read-news settings screen. onSettingChanged shows the
 * preference only when the widget manager reports sub-launcher widget support, passes the
 * cover-widget badge visibility for the settings item to E0, and installs a click listener. A
 * click opens the widget settings through the fragment, calls showForFeature for the cover-widget
 * badge, calls E0 with false and sends an analytics event.
 */
package com.samsung.android.app.spage.news.ui.setting.view.news

import androidx.preference.E0
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsScreen3
import com.samsung.android.app.spage.news.common.analytics.sa.SaEvent
import com.samsung.android.app.spage.news.common.analytics.sa.SaLogger
import com.samsung.android.app.spage.news.ui.common.badge.BadgeLocation
import com.samsung.android.app.spage.news.ui.common.badge.NewFeatureBadge
import com.samsung.android.app.spage.news.ui.common.badge.NewFeatureBadgeManager
import com.samsung.android.app.spage.news.ui.widget.common.NewsWidgetManager
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class CoverWidgetSettingItem(private val screen: PreferenceFragmentCompat?) :
    NewsSettingListener,
    KoinComponent {
    private val logger: DebugLog by
        lazy {
            DebugLog().apply { tag = "NewsCoverWidgetSettingItem" }
        }
    val widgetSettings: NewsWidgetManager by inject()

    /**
     * Null when screen is null or has no preference with this key, and then onSettingChanged does
     * nothing.
     */
    private val coverWidgetPref: Preference? = screen?.findPreference("pref.settings.read.news_cover_widget")

    override fun onSettingChanged() {
        coverWidgetPref?.apply {
            val isSupport = widgetSettings.isSubLauncherWidgetSupported()
            logger.d("isSupport : $isSupport")
            setVisible(isSupport)
            E0(
                NewFeatureBadgeManager.isBadgeVisible(
                    feature = NewFeatureBadge.CoverWidgetBadge,
                    uiType = BadgeLocation.SETTINGS_ITEM,
                )
            )
            // setOnPreferenceClickListener keeps a single listener, so calling onSettingChanged
            // again replaces the listener rather than adding a second one.
            setOnPreferenceClickListener { onAddClick(this) }
        }
    }

    private fun onAddClick(preference: Preference): Boolean {
        // With no fragment nothing is opened or logged, yet the method still returns true and the
        // click counts as handled.
        screen?.let {
            widgetSettings.openWidgetSettings(screen)
            NewFeatureBadgeManager.showForFeature(NewFeatureBadge.CoverWidgetBadge)
            preference.E0(false)
            SaLogger.sendEvent(
                AnalyticsScreen3.SETTINGS,
                SaEvent.SETTINGS_ADD_NEWS_COVER_WIDGET,
            )
        }
        return true
    }
}
