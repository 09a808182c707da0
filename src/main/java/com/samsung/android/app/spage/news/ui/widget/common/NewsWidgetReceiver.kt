/*
 * Turns news-widget broadcast intents into widget callbacks, activity launches and analytics
 * events. onReceive reads the action and the click type in the extras, then routes each click to
 * one handler. Those handlers ask the widget to change through the NewsWidgetCallback given to the
 * constructor. One lazily created ContentObserver is shared by the register, unregister and reset
 * methods, and any change it sees also comes back as onRefresh. Opening an article first reads the
 * user agreement, and for cover clicks the client config, through Koin-injected dependencies,
 * blocking the caller until they are read.
 */
package com.samsung.android.app.spage.news.ui.widget.common

import android.content.Context
import android.content.Intent
import android.database.ContentObserver
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.util.Log
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.debug.LogUtils2
import com.samsung.android.app.spage.common.util.device.DeviceUtil
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsEvent
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsItem
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsReporter
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsScreen3
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsSourceType
import com.samsung.android.app.spage.news.common.analytics.sa.LaunchSource
import com.samsung.android.app.spage.news.common.analytics.sa.SaEvent
import com.samsung.android.app.spage.news.common.analytics.sa.SaLogger
import com.samsung.android.app.spage.news.common.analytics.sa.SaParamKey
import com.samsung.android.app.spage.news.common.data.BundleAndUri
import com.samsung.android.app.spage.news.common.data.NewsDetailInfo
import com.samsung.android.app.spage.news.common.deeplink.DeepLinkParam2
import com.samsung.android.app.spage.news.common.deeplink.DeeplinkSource
import com.samsung.android.app.spage.news.common.intent.IntentUtil
import com.samsung.android.app.spage.news.domain.config.repository.ConfigRepository
import com.samsung.android.app.spage.news.domain.onboarding.usecase.CheckAgreementUseCase
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Keeps no widget state of its own: refresh, dismiss and size-change requests all go to callback.
 */
class NewsWidgetReceiver(private val callback: NewsWidgetCallback) : KoinComponent {
    private val logger: DebugLog by lazy { createLogger() }
    private val configRepository: ConfigRepository by inject()
    private val onboardingUseCase: CheckAgreementUseCase by inject()
    private val contentObserver by lazy {
        // The Handler uses the looper of the thread that first touches this lazy property, or the
        // main looper if that thread has none, and onChange is delivered there.
        object : ContentObserver(Handler(Looper.myLooper() ?: Looper.getMainLooper())) {
            override fun onChange(selfChange: Boolean) {
                super.onChange(selfChange)
                Log.d(logger.tag, logger.prefix + LogUtils2.format("onChange", 0))
                callback.onRefresh()
            }
        }
    }

    private fun createLogger(): DebugLog {
        return DebugLog().apply {
            tag = "NewsWidget-EventReceiver"
        }
    }

    /**
     * Returns true when the client version, its news config or the cover flag is null, or when the
     * flag is true and equals is true. For example, flag true and equals true fails takeIf, gives
     * null and returns true. Flag true with equals false, or flag false with any equals, passes
     * takeIf and returns false. Only the first emitted client version is read.
     */
    suspend fun isNewsPageDisplayedOnCover(equals: Boolean): Boolean {
        val clientVersion = configRepository.observeClientVersion().first()
        val check =
            clientVersion
                ?.newsConfig
                ?.displayNewsPageOnCoverScreen
                ?.takeIf { it == false || !equals } == null
        return check
    }

    fun registerContentObserver2(context: Context, uri: Uri) {
        Log.d(logger.tag, logger.prefix + LogUtils2.format("registerContentObserver", 0))
        // With notifyForDescendants false, changes under child paths of uri do not reach the
        // observer.
        context.contentResolver.registerContentObserver(uri, false, contentObserver)
    }

    fun unregisterContentObserver2(context: Context) {
        Log.d(logger.tag, logger.prefix + LogUtils2.format("unregisterContentObserver", 0))
        context.contentResolver.unregisterContentObserver(contentObserver)
    }

    fun registerAutoTimeObserver(context: Context) {
        // Watches the global automatic date and time setting.
        val autoTimeUri = Settings.Global.getUriFor("auto_time")
        scheduleObserverReset(context, autoTimeUri)
    }

    fun scheduleObserverReset(context: Context, uri: Uri) {
        // Unregistering first keeps repeated calls from stacking registrations of the same
        // observer.
        unregisterContentObserver2(context)
        registerContentObserver2(context, uri)
        // Stop watching the setting again after one minute
        CoroutineScope(Dispatchers.Main).launch {
            delay(TimeUnit.MINUTES.toMillis(1))
            unregisterContentObserver2(context)
        }
    }

    fun handleDeleteError() {
        callback.onDismiss()
        SaLogger.logEvent(AnalyticsScreen3.NEWS_WIDGET_ERROR, SaEvent.NEWS_WIDGET_MINOR_ERROR_DELETE)
    }

    fun handleTargetIndexChange(intent: Intent) {
        val bundle = intent.extras
        if (bundle != null) {
            // getInt falls back to 0 for either key when it is missing.
            val targetIndex = bundle.getInt("key.TARGET_INDEX")
            val appWidgetId = bundle.getInt("key.APP_WIDGET_ID")
            callback.onSizeChanged(appWidgetId, targetIndex)
        }
    }

    fun reportRefreshError(bundle:Bundle) {
        // The refresh is requested whatever the error code, even when no event is logged for it.
        callback.onRefresh()
        val from = bundle.getInt("param.FROM")
        // Only codes 1, 2 and 4 map to an event. Any other value, including 3 or 0 from a missing
        // key, logs nothing.
        val event = when(from) {
            1 -> {
                SaEvent.NEWS_WIDGET_NO_NETWORK_REFRESH
            }

            2 -> {
                SaEvent.NEWS_WIDGET_NO_RESPONSE_REFRESH
            }

            4 -> {
                SaEvent.NEWS_WIDGET_REGION_ERROR_REFRESH
            }

            else -> {
                null
            }
        }?.also {
            SaLogger.logEvent(AnalyticsScreen3.NEWS_WIDGET_ERROR, it)
        }
    }

    fun handleGoToSettings(context: Context) {
        // If automatic time is already on, a refresh is enough. Otherwise the user is sent to the
        // date settings screen.
        if (DeviceUtil.isAutoTimeEnabled()) {
            callback.onRefresh()
        } else {
            val intent = Intent("android.settings.DATE_SETTINGS")
            // Required to start an activity from a context that is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
            // If the user turns automatic time on within the next minute, the observer's onChange
            // triggers onRefresh.
            registerAutoTimeObserver(context)
        }
        // The settings event is logged in both branches.
        SaLogger.logEvent(AnalyticsScreen3.NEWS_WIDGET_ERROR, SaEvent.NEWS_WIDGET_TIME_ERROR_SETTINGS)

    }

    fun handleNewsClick(context: Context, bundle: Bundle) {
        // Runs synchronously, so the activity launch is issued before any referrer or launch
        // analytics.
        launchNewsDetail(context, bundle)
        val widgetErrorReporter = WidgetErrorReporter()
        widgetErrorReporter.onWidgetReferrer(bundle)
        // Cover referrers map to the cover launch source, and the list cover maps to the 4x4 type.
        // An unknown or missing referrer logs no launch.
        when(bundle.getString(DeepLinkParam2.Referrer.key)) {
            DeeplinkSource.NewsWidget2X1Brief.value -> {
                SaLogger.logLaunch(LaunchSource.NEWS_BRIEF_WIDGET, AnalyticsSourceType.NEWS_WIDGET_2x1)
            }

            DeeplinkSource.NewsWidget2X1.value -> {
                SaLogger.logLaunch(LaunchSource.NEWS_WIDGET, AnalyticsSourceType.NEWS_WIDGET_2x1)
            }

            DeeplinkSource.NewsWidget2X2.value -> {
                SaLogger.logLaunch(LaunchSource.NEWS_WIDGET, AnalyticsSourceType.NEWS_WIDGET_2x2)
            }

            DeeplinkSource.NewsWidget4X2.value -> {
                SaLogger.logLaunch(LaunchSource.NEWS_WIDGET, AnalyticsSourceType.NEWS_WIDGET_4x2)
            }

            DeeplinkSource.NewsWidget2X2Cover.value -> {
                SaLogger.logLaunch(LaunchSource.NEWS_COVER_WIDGET, AnalyticsSourceType.NEWS_WIDGET_2x2)
            }

            DeeplinkSource.NewsWidget4X2Cover.value -> {
                SaLogger.logLaunch(LaunchSource.NEWS_COVER_WIDGET, AnalyticsSourceType.NEWS_WIDGET_4x2)
            }

            DeeplinkSource.NewsWidgetListCover.value -> {
                SaLogger.logLaunch(LaunchSource.NEWS_COVER_WIDGET, AnalyticsSourceType.NEWS_WIDGET_4x4)
            }

            else -> {

            }
        }
    }

    /**
     * Returns true only for the five recognised click types. An ADDED broadcast is reported but
     * still returns false, as do unknown clicks and other actions.
     */
    fun onReceive(context: Context, intent: Intent): Boolean {

        Log.i(logger.tag, logger.prefix + LogUtils2.format("onReceive : $intent", 0))

        var isHandled = false
        val action = intent.action

        val extras = intent.extras
        if (action == "com.samsung.android.app.spage.widget.action.CLICK") {
            val widgetActionType = extras?.getString("action.TYPE")
            Log.i(logger.tag, logger.prefix + LogUtils2.format("click action type : $widgetActionType", 0))
            when (widgetActionType) {
                "action.DISABLE" -> {
                    handleDeleteError()
                    isHandled = true
                }

                "action.PREV_NEWS_GLANCE", "action.NEXT_NEWS_GLANCE" -> {
                    handleTargetIndexChange(intent)
                    isHandled = true
                }

                "action.REFRESH" -> {
                    // REFRESH and NEWS_CLICK expect the intent to carry extras, because of the
                    // non-null assertion.
                    reportRefreshError(extras!!)
                    isHandled = true
                }

                "action.GO_TO_SETTINGS" -> {
                    handleGoToSettings(context)
                    isHandled = true
                }

                "action.NEWS_CLICK" -> {
                    handleNewsClick(context, extras!!)
                    isHandled = true
                }

                else -> Unit
            }
        } else if (intent.action == "com.samsung.android.app.spage.widget.action.ADDED") {
            reportWidgetAdded(extras)
        }

        return isHandled
    }

    /**
     * Report widget added event to analytics.
     */
    fun reportWidgetAdded(bundle: Bundle?) {
        // A null bundle reports nothing. A missing path reports 0, and a missing referrer reports
        // the Undefined source.
        bundle?.apply {
            val path: Int = getInt("key.PATH")
            AnalyticsReporter.report(
                "Widget",
                AnalyticsEvent.EVENT_8600_ADD_NEWS_WIDGET,
                AnalyticsItem(SaParamKey.TYPE, getString(DeepLinkParam2.Referrer.key, DeeplinkSource.Undefined.value)),
                AnalyticsItem(SaParamKey.PATH, path),
            )
        }
    }

    fun launchNewsDetail(context: Context, bundle: Bundle) {
        // Blocks the calling thread until the agreement check finishes, and on cover clicks also
        // until the config read finishes.
        runBlocking {
            val isAccepted = onboardingUseCase.checkAgreement()

            val newsDetailIntent = IntentUtil.newsDetailIntent(
                NewsDetailInfo(BundleAndUri(bundle, null),isAccepted)
            )
            // Without agreement, the main screen opens instead, carrying the detail intent as an
            // extra under pending_activity_intent.
            val launch = if (isAccepted) {
                newsDetailIntent
            } else {
                IntentUtil.mainIntent().apply {
                    putExtra("pending_activity_intent", newsDetailIntent)
                }
            }
            // CLEAR_TASK takes effect only together with NEW_TASK, which is added on the next
            // line. Any task already running for the target is cleared before it starts.
            launch.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

            var acceptFromCover = false
            // A missing FROM_COVER flag reads as false, so the activity starts directly.
            if (!bundle.getBoolean("key.FROM_COVER")) {
                context.startActivity(launch)
            } else {
                // The agreement result is passed as equals. With agreement given and the cover
                // flag true, this yields true; with no agreement it yields false.
                acceptFromCover = isNewsPageDisplayedOnCover(isAccepted)
                KeyguardUnlockLauncher.launchAfterUnlock(context, launch, acceptFromCover)
            }
        }
    }
}
