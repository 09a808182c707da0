/*
 * Turns header taps in template sections into view-model updates, navigation and analytics.
 * handleClick casts the section event to HeaderClickEvent and branches on its subtype. Follow and
 * hide actions go to the TemplateViewModel, or to a dialog shown on the given FragmentManager.
 * Title, more-menu and weather taps start screens through IntentUtil, WeatherUtils or the trivia
 * launcher. The branches also log through the analytics helpers, and the event's page type
 * supplies the analytics page and location they receive.
 */
package com.samsung.android.app.spage.news.ui.template.event

import android.app.Activity
import android.content.Context
import android.util.Log
import androidx.fragment.app.FragmentManager
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.debug.indent
import com.samsung.android.app.spage.news.common.analytics.NewsAnalytics
import com.samsung.android.app.spage.news.common.analytics.NewsEventLogger
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsScreen3
import com.samsung.android.app.spage.news.common.analytics.sa.EntryPoint
import com.samsung.android.app.spage.news.common.intent.IntentUtil
import com.samsung.android.app.spage.news.common.weather.WeatherIconMapper
import com.samsung.android.app.spage.news.common.weather.WeatherUtils
import com.samsung.android.app.spage.news.domain.common.entity.SectionType
import com.samsung.android.app.spage.news.domain.common.entity.articleKey
import com.samsung.android.app.spage.news.domain.common.entity.isPublisher
import com.samsung.android.app.spage.news.domain.minipage.entity.MiniPageProperty
import com.samsung.android.app.spage.news.domain.weather.entity.WeatherData
import com.samsung.android.app.spage.news.ui.common.dialog.FollowStatusSnackbar
import com.samsung.android.app.spage.news.ui.common.dialog.HidePublisherDialog
import com.samsung.android.app.spage.news.ui.common.logger.SettingsAnalyticsLogger
import com.samsung.android.app.spage.news.ui.game.TriviaAppLauncher
import com.samsung.android.app.spage.news.ui.template.mapper.toAnalyticsPage
import com.samsung.android.app.spage.news.ui.template.mapper.toLocation
import com.samsung.android.app.spage.news.ui.template.model.TemplateSectionEventData
import com.samsung.android.app.spage.news.ui.template.viewmodel.TemplateViewModel

/**
 * Keeps the view model and fragment manager for its whole lifetime. The view model is used only by
 * the follow and followed-menu branches, and the fragment manager only by the hide-publisher
 * dialog.
 */
class HeaderClickEventProcessor(private val viewModel: TemplateViewModel, private val fragmentManager: FragmentManager) :
    ClickHandler {

    /**
     * Built on first use, so a processor that never logs never creates a DebugLog. Its tag and
     * prefix begin every Log.i line in this class.
     */
    private val logger: DebugLog by lazy { createLogger() }

    private fun createLogger(): DebugLog {
        return DebugLog().apply {
            tag = "HeaderClickEventProcessor"
        }
    }

    /**
     * The cast is unchecked, so callers must route only HeaderClickEvent data here; any other
     * event type throws ClassCastException. analyticsPage is computed up front because several
     * branches report it.
     */
    override fun handleClick(eventData: TemplateSectionEventData, context: Context) {
        val analyticsPage = eventData.pageType.toAnalyticsPage()
        val sectionEvent = eventData.templateSectionEvent
        val headerEvent = sectionEvent as HeaderClickEvent
        when (headerEvent) {
            is HeaderClickEvent.HeaderFollowButtonClicked -> {
                // The snackbar gets the negation of isFollowed as read from sectionItem, so an
                // item with isFollowed = false passes true. The analytics call below passes the
                // same flag without negating it.
                viewModel.toggleSectionFollowing(eventData.sectionItem)
                (context as? Activity)?.window?.decorView?.rootView?.let {
                    // Runs only when the context is an Activity with a decor view. Any other
                    // context skips the snackbar, but the follow is still logged.
                    FollowStatusSnackbar.showFollowStatus(
                        it,
                        eventData.sectionItem.sectionName,
                        !eventData.sectionItem.isFollowed,
                        eventData.sectionItem.sectionType.isPublisher
                    )
                }

                SettingsAnalyticsLogger.logSectionFollow(
                    analyticsPage,
                    eventData.sectionItem.isFollowed
                )
            }
            is HeaderClickEvent.HeaderMenuFollowedItem -> {
                // Disables the section by its article key, and that same key is reported as
                // hidden.
                viewModel.disableCategory(eventData.sectionItem.articleKey)
                SettingsAnalyticsLogger.logSectionHide(
                    analyticsPage,
                    eventData.sectionItem.articleKey
                )
            }
            is HeaderClickEvent.HeaderHidePublisher -> {
                // showNow commits the dialog synchronously, which fails if the fragment manager
                // has already saved its state. The hide is logged right after the dialog appears,
                // before the user answers.
                HidePublisherDialog.newInstance(
                    eventData.sectionItem.sectionName,
                    eventData.sectionItem.articleKey,
                    "KEY_NEWS_HIDE_PUBLISHER",
                    eventData.pageType.toLocation()
                ).showNow(fragmentManager, "TAG_NEWS_HIDE_PUBLISHER")
                SettingsAnalyticsLogger.logSectionHide(
                    analyticsPage,
                    eventData.sectionItem.articleKey
                )
            }

            is HeaderClickEvent.HeaderMoreMenuManageLocations -> {
                // The page type becomes the location reported for entering the local region
                // settings.
                IntentUtil.openLocal(context)
                NewsEventLogger.logLocalRegionSettingEnter(eventData.pageType.toLocation())
            }

            is HeaderClickEvent.HeaderMoreMenuMoreCategory,
            is HeaderClickEvent.HeaderMoreMenuMoreLocal,
            is HeaderClickEvent.HeaderMoreMenuMorePublisher,
                -> openNotFollowedHeaderMore(eventData, analyticsPage, context)

            is HeaderClickEvent.HeaderTitleClicked -> {
                val sectionType = eventData.sectionItem.sectionType
                // Title taps route by section type. Olympic opens the section screen by name with
                // the "title" argument, TheSix and FollowingShortcuts launch their own
                // destinations, and every other type opens a mini page.
                when (sectionType) {
                    SectionType.Olympic -> IntentUtil.openSection(
                        context,
                        eventData.sectionItem.sectionName,
                        "title"
                    )

                    SectionType.TheSix -> TriviaAppLauncher.launchTriviaApp(context)
                    SectionType.FollowingShortcuts -> IntentUtil.openFollowingTab(context)
                    else -> openMiniPageByHeader(context, eventData)
                }
            }

            is HeaderClickEvent.WeatherIconClicked -> handleWeatherIcon(
                context,
                eventData.sectionItem.sectionType,
                eventData.sectionItem.sectionName,
                headerEvent.weatherData,
                analyticsPage
            )
        }
    }

    /**
     * Opens the mini page for a header title. The logged entry point, L1FollowedHeader, is what
     * separates this path from the more-menu path.
     */
    private fun openMiniPageByHeader(context: Context, eventData: TemplateSectionEventData) {
        Log.i(logger.tag, logger.prefix + indent("openMiniPageByHeader $eventData", 0))

        val entryPoint = EntryPoint.L1FollowedHeader
        val miniPageProperty = MiniPageProperty(eventData.sectionItem)
        IntentUtil.openMiniPage(context, miniPageProperty)
        NewsEventLogger.logMiniPageOpen(
            miniPageProperty.type,
            miniPageProperty.propertyId,
            entryPoint
        )
    }

    private fun openNotFollowedHeaderMore(
        eventData: TemplateSectionEventData,
        analyticsPage: AnalyticsScreen3,
        context: Context
    ) {
        // Builds the same MiniPageProperty as the title path, but here both analytics events are
        // sent before the page opens, and the entry point is L1NotFollowedHeaderMore.
        val miniPageProperty = MiniPageProperty(eventData.sectionItem)
        SettingsAnalyticsLogger.logSectionMiniPageLink(analyticsPage)
        NewsEventLogger.logMiniPageOpen(
            miniPageProperty.type,
            miniPageProperty.propertyId,
            EntryPoint.L1NotFollowedHeaderMore
        )
        IntentUtil.openMiniPage(context, miniPageProperty)
    }

    private fun handleWeatherIcon(
        context: Context,
        sectionType: SectionType,
        sectionName: String,
        weatherData: WeatherData,
        analyticsPage: AnalyticsScreen3
    ) {
        val weatherIconMapper = WeatherIconMapper
        // isOobe is an extension defined inside WeatherIconMapper, so it needs the with scope.
        // OOBE data leads to the locations screen, and any other data opens the detail view for
        // its locationKey.
        if (with(weatherIconMapper) { weatherData.isOobe() }) {
            Log.i(logger.tag, logger.prefix + indent("Clicked weather oobe icon", 0))
            WeatherUtils.goToWeatherLocations(context)
        } else {
            Log.i(logger.tag, logger.prefix + indent("Clicked weather icon : $weatherData", 0))
            WeatherUtils.goToWeatherDetail(context, weatherData.locationKey)
        }
        // Receives false for OOBE data and true otherwise; the check is evaluated a second time
        // rather than reused. The section view is logged in both cases.
        SettingsAnalyticsLogger.logWeatherIconSelect(
            analyticsPage,
            !with(weatherIconMapper) { weatherData.isOobe() }
        )
        NewsAnalytics.logSectionView(sectionType, sectionName)
    }
}
