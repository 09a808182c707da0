/*
 * Measures how long each analytics screen is in use and reports app usage events through
 * AnalyticsReporter. Each AnalyticsScreen2 target owns a UsageTimer in usageTimers, indexed by
 * target.index. startTargetTimer and logTargetTime add up per-target totals, and onResume stamps
 * lastResumeTime. onPause sends event 8000 with those totals and the time since resume, then
 * resetTimers clears everything for the next foreground period. launchUsageCheck runs on a
 * background scope and sends event 8100 after refreshing user state and checking the region flag,
 * while sendDeeplinkEvent reports deep-link openings on its own.
 */
package com.samsung.android.app.spage.news.common.analytics

import android.os.SystemClock
import android.util.Log
import com.samsung.android.app.spage.common.util.Throttle
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.debug.LogUtils2
import com.samsung.android.app.spage.news.common.analytics.property.PropertyManager
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsEvent
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsItem
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsReporter
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsScreen2
import com.samsung.android.app.spage.news.common.analytics.sa.PersonalizedNewsType
import com.samsung.android.app.spage.news.common.analytics.session.SessionIdProvider
import com.samsung.android.app.spage.news.common.deeplink.DeepLinkParam2
import com.samsung.android.app.spage.news.domain.adservice.repository.AdServiceStatusSource
import com.samsung.android.app.spage.news.domain.developer.repository.DeveloperRepository
import com.samsung.android.app.spage.news.domain.onboarding.repository.OnboardingLocalSource
import com.samsung.android.app.spage.news.domain.onboarding.usecase.UpdateUserStateUseCase
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.mp.KoinPlatformTools
import java.util.concurrent.TimeUnit

object BizUsageLogger : KoinComponent {
    /**
     * Gates only the lifecycle trace logs in onPause, onResume and onEnter; the other logs in this
     * object are written regardless.
     */
    private val debugEnabled = false

    private val loggerLazy: Lazy<DebugLog> = lazy { createLogger() }

    private fun createLogger(): DebugLog =
        DebugLog().apply {
            setTag(TAG)
            prefix = "Logging >"
        }

    private const val TAG = "SABizUsageLogger"
    /**
     * Zero means no resume time has been recorded since the last reset; sendEvent8000 then reports
     * ATIME as 0, and startTargetTimer calls onResume to record one.
     */
    private var lastResumeTime: Long = 0L
    /**
     * Sent as user_type in the next 8000 event and cleared to 0 right after that event is
     * reported.
     */
    private var userType: Int = 0

    /**
     * Accumulates use time for one target; a startTime of 0 marks a stopped timer.
     */
    private class UsageTimer {
        private var startTime: Long = 0L
        private var totalTime: Long = 0L

        /**
         * Calling start twice without a stop in between discards the first start time.
         */
        fun start() {
            startTime = SystemClock.elapsedRealtime()
        }

        /**
         * Returns the length of the current run and adds it to the total, e.g. start at 1000 and
         * stop at 4000 returns 3000; stopping an idle timer returns 0 and leaves the total
         * unchanged.
         */
        fun stop(): Long {
            if (startTime == 0L) return 0L
            val time = SystemClock.elapsedRealtime() - startTime
            totalTime += time
            startTime = 0L
            return time
        }

        fun getTotalTime(): Long = totalTime
    }

    // One timer per target, indexed by the target's index
    private var usageTimers = MutableList(AnalyticsScreen2.entries.size) { UsageTimer() }

    /**
     * Builds a new list rather than clearing each timer, so every total and any running start time
     * is dropped.
     */
    private fun resetTimers() {
        usageTimers = MutableList(AnalyticsScreen2.entries.size) { UsageTimer() }
        lastResumeTime = 0L
    }

    private fun getOpenType() = AppOpenTracker.openType

    private fun getOpenState() = AppOpenTracker.openState

    private val logger: DebugLog
        get() = loggerLazy.value

    /**
     * After a reset, the first target started also stamps the resume time, so ATIME is measured
     * even when onResume was never called.
     */
    fun startTargetTimer(target: AnalyticsScreen2) {
        usageTimers[target.index].start()
        if (lastResumeTime == 0L) onResume()
    }

    /**
     * Logs only the length of this run; sendEvent8000 reports the running total instead.
     */
    fun logTargetTime(target: AnalyticsScreen2) {
        val delta = usageTimers[target.index].stop()
        Log.d(logger.getTag(), logger.getPrefix() + LogUtils2.format("[$target] time-of-use : $delta ", 0))
    }

    /**
     * The event must be sent before resetTimers, otherwise the totals and resume time it reports
     * would already be zero.
     */
    suspend fun onPause() {
        if (debugEnabled) Log.i(logger.getTag(), logger.getPrefix() + LogUtils2.format("onPause", 0))
        sendEvent8000()
        resetTimers()
    }

    fun onResume() {
        if (debugEnabled) Log.i(logger.getTag(), logger.getPrefix() + LogUtils2.format("onResume", 0))
        lastResumeTime = SystemClock.elapsedRealtime()
    }

    fun onEnter() {
        if (debugEnabled) Log.i(logger.getTag(), logger.getPrefix() + LogUtils2.format("onEnter", 0))
    }

    private val developerRepository by lazy(KoinPlatformTools.defaultLazyMode()) {
        getKoin().get<DeveloperRepository>()
    }

    private val adServiceRepository by lazy(KoinPlatformTools.defaultLazyMode()) {
        getKoin().get<AdServiceStatusSource>()
    }

    /**
     * Joins the open state code and the open type code with '&', reading AppOpenTracker afresh on
     * each call.
     */
    private fun buildOpenFrom() =
        "${getOpenState().code}&${getOpenType().code}"

    // Any failure while reading the developer settings counts as not consented
    private fun isConsented(): Boolean = runCatching {
        // Both the logging switch and the usage test mode must be on.
        developerRepository.isLoggingEnabled() && developerRepository.getLocalConfig().usageTestMode
    }.getOrDefault(false)

    fun setUserType(userType: Int) {
        this.userType = userType
    }

    /**
     * Flattens the params into one comma-separated DLINK value: the Action key contributes only
     * its value, and every other entry contributes its key and then its value, e.g. Action mapped
     * to "x" plus "id" mapped to "5" gives "x,id,5", in the map's iteration order.
     */
    fun sendDeeplinkEvent(appName: String, pkgName: String, params: Map<String, String>) {
        val values = mutableListOf<Any?>()
        for ((key, value) in params) {
            if (key == DeepLinkParam2.Action.key) {
                values.add(value)
                continue
            }

            values.add(key)
            values.add(value)
        }

        AnalyticsReporter.report(
            "APP",
            AnalyticsEvent.EVENT_9900_DEEPLINK,
            AnalyticsItem("APP", appName),
            AnalyticsItem("PACK", pkgName),
            AnalyticsItem("DLINK", values.joinToString(","))
        )
    }

    private val scope = CoroutineScope(Dispatchers.Default + CoroutineName("SABizUsageLogger"))

    private val throttler = Throttle(TimeUnit.MINUTES, 10)

    fun launchUsageCheck() = scope.launch {
        // Because of the ||, isConsented is evaluated only when the throttle refuses, so a
        // consented developer setup bypasses the ten-minute throttle.
        if (throttler.tryAcquire() || isConsented()) {
            // User state is refreshed before the region flag is read.
            onboardingUseCase.updateUserState()
            // A null region flag blocks the event just as false does.
            if (onboardingRepository.observeRegion().first() != true) {
                Log.w(
                    logger.getTag(),
                    logger.getPrefix() + LogUtils2.format("8100 blocked - User need to Agree SamsungNews PN)", 0)
                )
                return@launch
            }
            val params = mapOf("OPEN" to buildOpenFrom())
            AnalyticsReporter.reportEvent(
                "NEWS",
                AnalyticsEvent.EVENT_8100_APP_USAGE,
                params = params
            )
        }
    }

    private val onboardingRepositoryLazy = lazy(KoinPlatformTools.defaultLazyMode()) { getKoin().get<OnboardingLocalSource>() }
    private val onboardingRepository get() = onboardingRepositoryLazy.value

    private val onboardingUseCaseLazy = lazy(KoinPlatformTools.defaultLazyMode()) { getKoin().get<UpdateUserStateUseCase>() }
    private val onboardingUseCase get() = onboardingUseCaseLazy.value

    /**
     * Nothing is sent when PN is not agreed or the agreement flag is true; onPause still resets
     * the timers in both cases.
     */
    private suspend fun sendEvent8000() {
        if (!PropertyManager.isPnAgreed()) return
        val oldVersionUser = onboardingRepository.observeAgreement().first()
        if (oldVersionUser == true) {
            Log.w(
                logger.getTag(),
                logger.getPrefix() + LogUtils2.format("block 8000 logging for old version user $oldVersionUser", 0)
            )
            return
        }
        val dTimes = usageTimers.map { it.getTotalTime() }
        val delta = SystemClock.elapsedRealtime()
        // Totals are joined in list order, which follows target.index, e.g. totals 1200, 0 and 300
        // give "1200&0&300".
        val dTime = dTimes.joinToString("&")
        val openFrom = buildOpenFrom()
        // Time since the last resume, e.g. resumed at 50000 and paused at 110000 gives 60000 ms; 0
        // if no resume was recorded.
        val openTime = if (lastResumeTime == 0L) 0L else delta - lastResumeTime
        val pConsented = adServiceRepository.isAdServiceReady()

        val message = buildString {
            append(
                """send8000
                aTime: $openTime
                openFrom: $openFrom
                pConsented: $pConsented
                dTime:
        """.trimIndent()
            )
            for (target in AnalyticsScreen2.entries) {
                val time = dTimes[target.index]
                append("\n$target: $time")
            }
        }
        Log.d(logger.getTag(), logger.getPrefix() + LogUtils2.format(message, 0))

        val params = listOf(
            AnalyticsItem("DTIME", dTime),
            AnalyticsItem("OPEN", openFrom),
            AnalyticsItem("ATIME", openTime),
            AnalyticsItem("session_id", SessionIdProvider.getDeviceId()),
            AnalyticsItem("user_type", userType),
            AnalyticsItem("personalized_news", PersonalizedNewsType.from(pConsented).code)
        )
        AnalyticsReporter.report(
            "APP",
            AnalyticsEvent.EVENT_8000_APP,
            *params.toTypedArray()
        )
        // Cleared only after a sent event; the early returns keep the previous user type for the
        // next attempt.
        userType = 0
    }
}
