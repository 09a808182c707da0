/*
 * Tracks which onboarding screen or step is current and turns later user actions (back, home,
 * close, sign-in, continue) into the analytics event that belongs to that screen. The open methods
 * go through openScreen, which records currentEvent and logs the screen with an OPEN parameter
 * built from AppOpenTracker. The action methods then switch on currentEvent to pick the matching
 * event, and most of them clear it afterwards. Every event passes through logEvent, which appends
 * the test and segment ids from the stored OnBoardingConfig. It then reports the event
 * synchronously to AnalyticsReporter and asynchronously to UrecaAnalyticsLogger. All state lives
 * in plain vars of this singleton, and only the home-press timestamp is guarded by synchronized.
 */
package com.samsung.android.app.spage.news.common.analytics

import android.util.Log
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.debug.LogUtils2
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsEvent
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsItem
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsReporter
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsSourceType
import com.samsung.android.app.spage.news.common.analytics.sa.ExtraParamKey
import com.samsung.android.app.spage.news.common.analytics.sa.LaunchSource
import com.samsung.android.app.spage.news.common.analytics.sa.OptValue
import com.samsung.android.app.spage.news.common.analytics.sa.SaParamKey
import com.samsung.android.app.spage.news.common.analytics.ureca.UrecaAnalyticsLogger
import com.samsung.android.app.spage.news.common.deeplink.DeepLinkParam
import com.samsung.android.app.spage.news.domain.config.entity.OnBoardingConfig
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent

object OnBoardingAnalytics : KoinComponent {
    /**
     * Created on first use and read only by logD, for its tag and prefix.
     */
    private val logger by lazy { createLogger() }
    private fun createLogger(): DebugLog {
        return DebugLog("SABizOnBoardingLogger").apply { prefix = "Logging >" }
    }

    /**
     * Used only by logToScope, and not cancelled anywhere in this object, so launched sends are
     * not tied to any screen's lifecycle.
     */
    private val scope = CoroutineScope(Dispatchers.Default + CoroutineName("SABizOnBoardingLogger"))

    /**
     * The screen most recently opened, or the sign-in button step after markSignInButton. While it
     * is null, every action method that switches on it logs nothing.
     */
    private var currentEvent: AnalyticsEvent? = null
    /**
     * Zero means no home press has been logged yet, which disables the duplicate check for the
     * first press.
     */
    private var lastHomePressTime: Long = 0L
    /**
     * Replaced as a whole by setDeeplinkParams. sendMarketingId nulls its marketing id entry after
     * sending, so that id is reported once per set.
     */
    private var deeplinkParams = mutableMapOf<String, String?>()
    private var onBoardingConfig: OnBoardingConfig? = null
    /**
     * Set by onSignedInByApp when sign-in finishes while no sign-in-related screen is current.
     * openEntry reports it as the SA_SIGN_IN extra.
     */
    private var pendingSignIn = false

    private fun logD(message: String) {
        Log.d(logger.tag, logger.prefix + LogUtils2.format(message, 0))
    }

    fun openEntry() {
        // The extra value is "1" if a sign-in was recorded as pending before the entry screen
        // opened, otherwise "0".
        val extra = AnalyticsItem(ExtraParamKey.SA_SIGN_IN, if (pendingSignIn) "1" else "0")
        openScreen(AnalyticsEvent.SCREEN_EVENT_8007_ON_BOARDING_ENTRY, extra)
    }

    fun openSignInEntry() {
        openScreen(AnalyticsEvent.SCREEN_EVENT_8034_ON_BOARDING_SIGN_IN_ENTRY)
    }

    fun openAdsConsentDialog() {
        openScreen(AnalyticsEvent.SCREEN_EVENT_8024_ON_BOARDING_ADS_CONSENT_DIALOG)
    }

    fun openFreeUserPnUpdatePopup() {
        openScreen(AnalyticsEvent.SCREEN_EVENT_8020_ON_BOARDING_FREE_USER_PN_UPDATE_POPUP)
    }

    fun openAccountPnReAgree() {
        openScreen(AnalyticsEvent.SCREEN_EVENT_8050_ACCOUNT_PN_RE_AGREE)
    }

    fun openNonAccountSignInDialog() {
        openScreen(AnalyticsEvent.SCREEN_EVENT_8033_NON_ACCOUNT_USER_SIGN_IN_DIALOG)
    }

    fun openOptionsEntry() {
        openScreen(AnalyticsEvent.SCREEN_EVENT_8012_ON_BOARDING_OPTIONS_ENTRY)
    }

    fun openRumTimePermission() {
        openScreen(AnalyticsEvent.EVENT_8017_ON_BOARDING_RUM_TIME_PERMISSION)
    }

    fun openPnUpdate() {
        openScreen(AnalyticsEvent.SCREEN_EVENT_8046_PN_UPDATE)
    }

    /**
     * Each recognised screen maps to its own back-key event and then clears currentEvent, so a
     * second back press logs nothing. Any other state, including the runtime-permission step and
     * the sign-in button step, logs nothing and keeps currentEvent.
     */
    fun logBackKey() {
        when (currentEvent) {
            AnalyticsEvent.SCREEN_EVENT_8007_ON_BOARDING_ENTRY -> {
                logEvent(AnalyticsEvent.EVENT_8011_ON_BOARDING_BACK_KEY)
                clearCurrentEvent()
            }

            AnalyticsEvent.SCREEN_EVENT_8012_ON_BOARDING_OPTIONS_ENTRY -> {
                logEvent(AnalyticsEvent.EVENT_8015_ON_BOARDING_OPTIONS_BACK_KEY)
                clearCurrentEvent()
            }

            AnalyticsEvent.SCREEN_EVENT_8020_ON_BOARDING_FREE_USER_PN_UPDATE_POPUP -> {
                logEvent(AnalyticsEvent.EVENT_8023_ON_BOARDING_FREE_USER_PN_UPDATE_BACK_KEY)
                clearCurrentEvent()
            }

            AnalyticsEvent.SCREEN_EVENT_8046_PN_UPDATE -> {
                logEvent(AnalyticsEvent.EVENT_8048_PN_UPDATE_BACK_KEY)
                clearCurrentEvent()
            }

            AnalyticsEvent.SCREEN_EVENT_8034_ON_BOARDING_SIGN_IN_ENTRY -> {
                logEvent(AnalyticsEvent.EVENT_8037_ON_BOARDING_SIGN_IN_BACK_KEY)
                clearCurrentEvent()
            }

            AnalyticsEvent.SCREEN_EVENT_8024_ON_BOARDING_ADS_CONSENT_DIALOG -> {
                logEvent(AnalyticsEvent.EVENT_8026_ON_BOARDING_ADS_CONSENT_DIALOG_BACK_KEY)
                clearCurrentEvent()
            }

            AnalyticsEvent.SCREEN_EVENT_8033_NON_ACCOUNT_USER_SIGN_IN_DIALOG -> {
                logEvent(AnalyticsEvent.EVENT_8041_NON_ACCOUNT_USER_SIGN_IN_DIALOG_STOP)
                clearCurrentEvent()
            }

            else -> {}
        }
    }

    fun logHomePressed() {
        // Repeated home presses within 500 ms are logged only once.
        synchronized(this) {
            // Example: a press at 10,000 ms is logged. A press at 10,300 is ignored because 10,000
            // + 500 > 10,300, and one at 10,600 is logged. Ignored presses do not move the
            // timestamp, so the window runs from the last logged press.
            if (lastHomePressTime != 0L && lastHomePressTime + 500 > System.currentTimeMillis()) {
                logD("ignore duplicated home pressed")
                return
            }
            lastHomePressTime = System.currentTimeMillis()
        }

        // Unlike back and close, home leaves currentEvent as it is, so a later action on the same
        // screen is still attributed to it.
        when (currentEvent) {
            AnalyticsEvent.SCREEN_EVENT_8007_ON_BOARDING_ENTRY -> {
                logEvent(AnalyticsEvent.EVENT_8010_ON_BOARDING_HOME)
            }

            AnalyticsEvent.SCREEN_EVENT_8012_ON_BOARDING_OPTIONS_ENTRY -> {
                logEvent(AnalyticsEvent.EVENT_8014_ON_BOARDING_OPTIONS_HOME)
            }

            AnalyticsEvent.SCREEN_EVENT_8020_ON_BOARDING_FREE_USER_PN_UPDATE_POPUP -> {
                logEvent(AnalyticsEvent.EVENT_8022_ON_BOARDING_FREE_USER_PN_UPDATE_HOME)
            }

            AnalyticsEvent.SCREEN_EVENT_8046_PN_UPDATE -> {
                logEvent(AnalyticsEvent.EVENT_8049_PN_UPDATE_HOME)
            }

            AnalyticsEvent.SCREEN_EVENT_8034_ON_BOARDING_SIGN_IN_ENTRY -> {
                logEvent(AnalyticsEvent.EVENT_8036_ON_BOARDING_SIGN_IN_HOME)
            }

            AnalyticsEvent.SCREEN_EVENT_8024_ON_BOARDING_ADS_CONSENT_DIALOG -> {
                logEvent(AnalyticsEvent.EVENT_8025_ON_BOARDING_ADS_CONSENT_DIALOG_HOME)
            }

            AnalyticsEvent.SCREEN_EVENT_8033_NON_ACCOUNT_USER_SIGN_IN_DIALOG -> {
                logEvent(AnalyticsEvent.EVENT_8041_NON_ACCOUNT_USER_SIGN_IN_DIALOG_STOP)
            }

            AnalyticsEvent.EVENT_8017_ON_BOARDING_RUM_TIME_PERMISSION -> {
                logEvent(AnalyticsEvent.EVENT_8019_ON_BOARDING_RUM_TIME_PERMISSION_HOME)
            }

            AnalyticsEvent.EVENT_8035_ON_BOARDING_SIGN_IN_BUTTON -> {
                logEvent(AnalyticsEvent.EVENT_8038_ON_BOARDING_SA_LOGIN_HOME)
            }

            else -> {}
        }
    }

    /**
     * Only the non-account sign-in dialog and the sign-in button step have a cancel event.
     * Otherwise nothing is logged and currentEvent is kept.
     */
    fun logSignInCancel() {
        when (currentEvent) {
            AnalyticsEvent.SCREEN_EVENT_8033_NON_ACCOUNT_USER_SIGN_IN_DIALOG -> {
                logEvent(AnalyticsEvent.EVENT_8041_NON_ACCOUNT_USER_SIGN_IN_DIALOG_STOP)
                clearCurrentEvent()
            }

            AnalyticsEvent.EVENT_8035_ON_BOARDING_SIGN_IN_BUTTON -> {
                logEvent(AnalyticsEvent.EVENT_8039_ON_BOARDING_SA_LOGIN_CANCEL)
                clearCurrentEvent()
            }

            else -> {}
        }
    }

    /**
     * Logs the button tap without touching currentEvent. markSignInButton is the separate call
     * that makes later cancel, home and completion events recognise the sign-in step.
     */
    fun logSignInButton() {
        logEvent(AnalyticsEvent.EVENT_8035_ON_BOARDING_SIGN_IN_BUTTON)
    }

    /**
     * Sets state without logging anything. A later openScreen with another event replaces it.
     */
    fun markSignInButton() {
        currentEvent = AnalyticsEvent.EVENT_8035_ON_BOARDING_SIGN_IN_BUTTON
    }

    fun onSignedInByApp() {
        logD("onSignedInByApp  screen[$currentEvent]")

        // The entry screen, the sign-in entry and the sign-in button step share one completion
        // event. The dialog has its own. In any other state nothing is logged and the sign-in is
        // only remembered for the next openEntry. currentEvent is not cleared on any path.
        when (currentEvent) {
            AnalyticsEvent.SCREEN_EVENT_8007_ON_BOARDING_ENTRY,
            AnalyticsEvent.SCREEN_EVENT_8034_ON_BOARDING_SIGN_IN_ENTRY,
            AnalyticsEvent.EVENT_8035_ON_BOARDING_SIGN_IN_BUTTON,
                -> logEvent(AnalyticsEvent.EVENT_8042_ON_BOARDING_SIGN_IN_COMPLETED)
            AnalyticsEvent.SCREEN_EVENT_8033_NON_ACCOUNT_USER_SIGN_IN_DIALOG -> logEvent(AnalyticsEvent.EVENT_8040_NON_ACCOUNT_USER_SIGN_IN_DIALOG_SIGN_IN_COMPLETE)
            else -> pendingSignIn = true
        }
    }

    fun setDeeplinkParams(params: Map<String, String?>?) {
        // A null map becomes an empty one. toMutableMap copies the entries, so sendMarketingId's
        // write does not reach the caller's map.
        this.deeplinkParams = params?.toMutableMap() ?: mutableMapOf()
        logD("deeplinkParams: $deeplinkParams")
    }

    fun setOnBoardingConfig(config: OnBoardingConfig?) {
        onBoardingConfig = config
    }

    fun sendMarketingId() {
        // Sends only when the marketing id entry is present with a non-null value.
        deeplinkParams[DeepLinkParam.MarketingId.key]?.let {
            logEvent(
                AnalyticsEvent.EVENT_8030_BECOME_A_NEWS_SERVICE_USER,
                AnalyticsItem(SaParamKey.MARKETING_ID, it)
            )
            deeplinkParams[DeepLinkParam.MarketingId.key] = null
        }
    }

    fun logCloseApp() {
        // Only the entry and sign-in entry screens have a close-app event, but currentEvent is
        // cleared in every case.
        when (currentEvent) {
            AnalyticsEvent.SCREEN_EVENT_8007_ON_BOARDING_ENTRY -> {
                logEvent(AnalyticsEvent.EVENT_8009_ON_BOARDING_CLOSE_APP)
            }

            AnalyticsEvent.SCREEN_EVENT_8034_ON_BOARDING_SIGN_IN_ENTRY -> {
                logEvent(AnalyticsEvent.EVENT_8055_ON_BOARDING_SIGN_IN_CLOSE_APP)
            }

            else -> {}
        }

        clearCurrentEvent()
    }

    fun onOptionResult() {
        logD("onOptionResult [$currentEvent]")
        when (currentEvent) {
            AnalyticsEvent.SCREEN_EVENT_8007_ON_BOARDING_ENTRY -> {
                // Continuing from the first entry screen also logs the new-user entry, which
                // carries the OPEN parameter.
                logEvent(AnalyticsEvent.EVENT_8008_ON_BOARDING_CONTINUE)
                logNewUserEntry()
                clearCurrentEvent()
            }

            AnalyticsEvent.SCREEN_EVENT_8012_ON_BOARDING_OPTIONS_ENTRY -> {
                logEvent(AnalyticsEvent.EVENT_8013_ON_BOARDING_OPTIONS_CONTINUE)
                clearCurrentEvent()
            }

            AnalyticsEvent.SCREEN_EVENT_8020_ON_BOARDING_FREE_USER_PN_UPDATE_POPUP -> {
                logEvent(AnalyticsEvent.EVENT_8021_ON_BOARDING_FREE_USER_PN_UPDATE_CONTINUE)
                clearCurrentEvent()
            }

            AnalyticsEvent.SCREEN_EVENT_8046_PN_UPDATE -> {
                logEvent(AnalyticsEvent.EVENT_8047_PN_UPDATE_CONTINUE)
                clearCurrentEvent()
            }

            else -> {}
        }
    }

    /**
     * Logs and clears regardless of which screen is current.
     */
    fun logAccountPnReAgreeResult(accept: Boolean) {
        if (accept) {
            logEvent(AnalyticsEvent.EVENT_8051_ACCOUNT_PN_RE_AGREE_COMPLETE)
        } else {
            logEvent(AnalyticsEvent.EVENT_8052_ACCOUNT_PN_RE_AGREE_CANCEL)
        }

        clearCurrentEvent()
    }

    fun logNewUserEntry() {
        logOpenEvent(AnalyticsEvent.EVENT_8053_NEW_USER_ENTRY)
    }

    fun logRumTimePermissionAgree() {
        logEvent(AnalyticsEvent.EVENT_8018_ON_BOARDING_RUM_TIME_PERMISSION_AGREE)
        clearCurrentEvent()
    }

    fun logOptionsDim() {
        logEvent(AnalyticsEvent.EVENT_8016_ON_BOARDING_OPTIONS_DIM)
        clearCurrentEvent()
    }

    fun logPersonalizedNewsOptChange(opt: Boolean, from: String) {
        logEvent(
            AnalyticsEvent.EVENT_8054_PERSONALIZED_NEWS_OPT_CHANGE,
            AnalyticsItem(SaParamKey.OPT, if (opt) OptValue.ON.value else OptValue.OFF.value),
            AnalyticsItem(SaParamKey.LOCATION, from)
        )
    }

    fun clearCurrentEvent() {
        currentEvent = null
    }

    fun getTestId(): String? {
        return onBoardingConfig?.testId
    }

    fun getSegmentId(): String? {
        return onBoardingConfig?.segmentId
    }

    fun getSessionInfo(): AnalyticsSourceType = AppOpenTracker.openType

    fun getAppInfo(): LaunchSource = AppOpenTracker.openState

    /**
     * Shared entry point for all open methods. It logs the event and records it as currentEvent.
     */
    fun openScreen(event: AnalyticsEvent, vararg extras: AnalyticsItem) {
        // Reopening the screen that is already current logs nothing. For example, two openEntry
        // calls in a row produce one event, but after clearCurrentEvent the same screen logs
        // again.
        if (currentEvent == event) return

        currentEvent = event
        // The OPEN value joins the launch source and session type values with "&". It always comes
        // before the caller's extras.
        val extraParams: MutableList<AnalyticsItem> =
            mutableListOf(
                AnalyticsItem(
                    "OPEN",
                    "${getAppInfo().value}&${getSessionInfo().value}"
                )
            )
        extraParams.addAll(extras)
        logEvent(event, *extraParams.toTypedArray())
    }

    /**
     * Same OPEN parameter as openScreen, but with no repeat check and without changing
     * currentEvent.
     */
    fun logOpenEvent(event: AnalyticsEvent, vararg extras: AnalyticsItem) {
        val extraParams: MutableList<AnalyticsItem> =
            mutableListOf(
                AnalyticsItem(
                    "OPEN",
                    "${getAppInfo().value}&${getSessionInfo().value}"
                )
            )
        extraParams.addAll(extras)
        logEvent(event, *extraParams.toTypedArray())
    }

    fun logEvent(event: AnalyticsEvent, vararg extras: AnalyticsItem) {
        // Parameter order is the caller's extras first, then TEST_ID and SEGMENT_ID, each added
        // only when the config is set and the value is non-null.
        val params: MutableList<AnalyticsItem> = extras.toMutableList()
        getTestId()?.let { params.add(AnalyticsItem(ExtraParamKey.TEST_ID, it)) }
        getSegmentId()?.let { params.add(AnalyticsItem(ExtraParamKey.SEGMENT_ID, it)) }
        val paramMap = AnalyticsItem.toParams(params)
        // Both destinations receive the same parameter map. The direct report runs on the caller's
        // thread, and the second is launched on the coroutine scope.
        sendToAnalytics(event, paramMap)
        logToScope(event, paramMap)
    }

    fun sendToAnalytics(event: AnalyticsEvent, paramMap: Map<String, String>) {
        // Events in the diagnostic-only onboarding category are sent with log type 11, and every
        // other event uses 10.
        val logType = when (event.category) {
            AnalyticsCategory.POLICY_BIZ_ONBOARDING_DIAGNOSTIC_ONLY -> 11
            else -> 10
        }
        AnalyticsReporter.sendEvent("Onboarding", event, logType, paramMap)
    }

    fun logToScope(event: AnalyticsEvent, paramMap: Map<String, String>) {
        // Copies the map before launching, so the coroutine works on its own copy rather than on
        // the map shared with sendToAnalytics.
        val logData = paramMap.toMutableMap()
        scope.launch(Dispatchers.Default) {
            UrecaAnalyticsLogger.sendAnalyticsEvent("Onboarding", event, logData, true)
        }
    }
}
