/*
 * Records Samsung Analytics page views and events through the injected AnalyticsService and ties
 * logging to the app's lifecycle. start must run first, because it initializes AnalyticsSender on
 * a dedicated looper and registers a leave handler that clears sender data. Event helpers all go
 * through log or logEvent, and screen logs go through logScreen, which skips repeats by checking
 * lastPage. logLaunch and onPause bracket a visit. logLaunch starts usage tracking, sends policies
 * and stores the open source, and onPause ends tracking, resets the open state and forgets the
 * last page.
 */
package com.samsung.android.app.spage.news.common.analytics.sa

import android.app.Application
import android.os.HandlerThread
import android.util.Log
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.debug.LogUtils2
import com.samsung.android.app.spage.news.common.analytics.AnalyticsLogInfo
import com.samsung.android.app.spage.news.common.analytics.AnalyticsSender
import com.samsung.android.app.spage.news.common.analytics.AnalyticsService
import com.samsung.android.app.spage.news.common.analytics.AppOpenTracker
import com.samsung.android.app.spage.news.common.analytics.BizUsageLogger
import com.samsung.android.app.spage.news.common.leave.LeaveHandler
import com.samsung.android.app.spage.news.common.leave.LeaveServiceManager
import com.samsung.android.app.spage.news.common.leave.LeaveServiceResult
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

object SaLogger : KoinComponent {
    /**
     * Holds the screen id of the last page logged by logScreen, and null means the next screen is
     * always logged.
     */
    private var lastPage: String? = null

    private val analyticsService: AnalyticsService by inject()

    private val logger: DebugLog by lazy {
        DebugLog().apply { tag = "SALogger" }
    }

    /**
     * Read anew on each access, so the default from item in logScreen reflects the open state at
     * call time.
     */
    private val openState get() = AppOpenTracker.openState

    fun start(app: Application) {
        // The thread is started before its looper is read, because a HandlerThread has no looper
        // until it runs.
        HandlerThread("SALogger").apply { start() }.run {
            AnalyticsSender.initialize(app, looper)
        }

        LeaveServiceManager.addListener(SaLeaveCleaner())
    }

    fun logEvent(event: String, map: Map<String, String>? = null) {
        analyticsService.log(
            AnalyticsLogInfo.SamsungAnalyticsLogInfo(
                event = event,
                page = AnalyticsScreen3.SA_DEV_LOG_SCREEN.screenId,
                eventType = 10,
                customDimensions = map,
                saLogType = AnalyticsSender.SaLogType.EVENT
            )
        )
    }

    /**
     * With no items, the custom dimensions are null rather than an empty map.
     */
    fun log(page: AnalyticsScreen3, event: SaEvent, vararg items: AnalyticsItem) {
        analyticsService.log(
            AnalyticsLogInfo.SamsungAnalyticsLogInfo(
                page = page.screenId,
                event = event.eventId,
                customDimensions = items.takeIf { it.isNotEmpty() }?.let { AnalyticsItem.toParams(*items) },
                policy = event.policy,
                saLogType = AnalyticsSender.SaLogType.EVENT
            )
        )
    }

    /**
     * For example, logging screens A, A, B, A sends A, B, A, because the repeated A is dropped.
     * lastPage is set before sending, and the from item goes out only when includeFrom is true.
     */
    fun logScreen(page: AnalyticsScreen3, includeFrom: Boolean = false, from: AnalyticsItem = AnalyticsItem(key = SaParamKey.DETAIL, value = openState.code)) {
        page.screenId.also { title ->
            if (lastPage == title) return
            lastPage = title

            analyticsService.log(
                AnalyticsLogInfo.SamsungAnalyticsLogInfo(
                    policy = page.policy,
                    page = title,
                    customDimensions = (if (includeFrom) from else null)?.let { AnalyticsItem.toParams(it) },
                    saLogType = AnalyticsSender.SaLogType.PAGE
                )
            )
        }
    }

    fun logEvent(page: AnalyticsScreen3, event: SaEvent, vararg items: AnalyticsItem) = log(page, event, *items)

    fun sendEvent(page: AnalyticsScreen3, event: SaEvent, vararg items: AnalyticsItem) = log(page, event, *items)

    fun sendEventLog(page: AnalyticsScreen3, event: SaEvent, vararg items: AnalyticsItem) = log(page, event, *items)

    fun sendScreenLog(page: AnalyticsScreen3) = logScreen(page)

    fun clearLastPage() {
        lastPage = null
    }

    fun clearData() {
        AnalyticsSender.clear()
    }

    private class SaLeaveCleaner : LeaveHandler {
        override suspend fun awaitLeave(): LeaveServiceResult {
            Log.i(logger.tag, logger.prefix + LogUtils2.indent("remove SA logger data", 0))

            clearData()
            return LeaveServiceResult.Success(name = "SALogger")
        }
    }

    /**
     * Clearing lastPage here makes the first screen after resume log even if it matches the last
     * one.
     */
    suspend fun onPause() {
        BizUsageLogger.onPause()
        AppOpenTracker.resetAppOpen()
        clearLastPage()
    }

    /**
     * 앱이 열렸을 때의 오픈상태를 저장합니다.
     */
    fun logSource(open: LaunchSource, type: AnalyticsSourceType = AnalyticsSourceType.APP) = logLaunch(open, type)

    fun logAppOpen(open: LaunchSource) = logLaunch(open, AnalyticsSourceType.APP)

    /**
     * Policy sending runs asynchronously, so this returns before it finishes.
     */
    fun logLaunch(open: LaunchSource, type: AnalyticsSourceType) {
        Log.i(logger.tag, logger.prefix + LogUtils2.indent("open=$open(${open.code}), tab=$type", 0))

        BizUsageLogger.onEnter()
        AnalyticsReporter.launchSendPolicy()

        AppOpenTracker.setAppOpen(open, type)
    }
}
