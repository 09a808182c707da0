/*
 * Turns an incoming link into a screen launch plus launch analytics, as an abstract activity that
 * subclasses extend. onCreate asks Firebase Dynamic Links to resolve the launch intent. On
 * success, the link (or the intent's own data) has its query parameters copied into one shared
 * map, and onDeepLink dispatches on the "action" parameter to the launch, mini page, read,
 * notification center, settings or default-tab route. The routes read their options from that map
 * and pass them on as intent extras. When the Firebase task completes, whatever its outcome,
 * trackAppOpen logs analytics from the same map and the activity finishes.
 */
package com.samsung.android.app.spage.news.ui.deeplink

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.tasks.Task
import com.google.firebase.dynamiclinks.PendingDynamicLinkData
import com.google.firebase.dynamiclinks.ktx.dynamicLinks
import com.google.firebase.ktx.Firebase
import com.samsung.android.app.spage.ViewIdResources
import com.samsung.android.app.spage.common.domain.system.repository.SystemRepository2
import com.samsung.android.app.spage.common.ktx.activity.referrerHost
import com.samsung.android.app.spage.common.ktx.activity.referrerPackage
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.news.common.analytics.BizUsageLogger
import com.samsung.android.app.spage.news.common.analytics.NewsAnalytics
import com.samsung.android.app.spage.news.common.analytics.OnBoardingAnalytics
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsSourceType
import com.samsung.android.app.spage.news.common.analytics.sa.LaunchSource
import com.samsung.android.app.spage.news.common.analytics.sa.SaLogger
import com.samsung.android.app.spage.news.common.deeplink.DeepLinkLandingValue
import com.samsung.android.app.spage.news.common.deeplink.DeepLinkMapper
import com.samsung.android.app.spage.news.common.deeplink.DeepLinkParam2
import com.samsung.android.app.spage.news.common.deeplink.DeepLinkSpecValue
import com.samsung.android.app.spage.news.common.deeplink.DeeplinkSource
import com.samsung.android.app.spage.news.common.intent.IntentUtil
import com.samsung.android.app.spage.news.domain.common.entity.TopicType
import com.samsung.android.app.spage.news.domain.config.entity.TabType
import com.samsung.android.app.spage.news.domain.onboarding.repository.OnboardingLocalSource
import com.samsung.android.app.spage.news.main.MainActivity
import com.samsung.android.app.spage.news.ui.minipage.view.MiniPageActivity
import com.samsung.android.app.spage.news.ui.notification.NotificationHub
import com.samsung.android.app.spage.news.ui.notification.center.view.NotificationCenterActivity
import com.samsung.android.app.spage.news.ui.notification.news.NotificationIdHelper
import com.samsung.android.app.spage.news.ui.poll.pollhistory.view.PollHistoryActivity
import com.samsung.android.app.spage.news.ui.setting.view.SettingsActivity
import org.koin.android.ext.android.inject

abstract class DeepLinkActivity : AppCompatActivity() {

    private val onboardingRepository: OnboardingLocalSource by inject()

    private val systemRepository: SystemRepository2 by inject()

    /**
     * Set only by onDynamicLinkReceived. It stays null when neither the dynamic link nor the
     * launch intent carries a URI.
     */
    protected var deepLinkUri: Uri? = null
        private set
    private val logger by lazy {
        DebugLog().apply {
            tag = "DeepLinkReceiver"
        }
    }

    /**
     * Holds every query parameter of the received link, keyed by name. A parameter present without
     * a value is stored as "". All routing and analytics below read from this map.
     */
    private val deepLinkParams = mutableMapOf<String, String>()
    /**
     * Read-only view of deepLinkParams for subclasses.
     */
    protected val params: Map<String, String> get() = deepLinkParams

    /**
     * Created on first use. Only the news_open route in handleReadLink uses it, to decide whether
     * the detail screen opens directly and to build its intent.
     */
    protected val launcher by lazy { DeepLinkHandler() }

    override fun onCreate(savedInstanceState: Bundle?) {
        logger.i { "onCreate" }
        super.onCreate(savedInstanceState)

        // Resolution is asynchronous, so routing happens in the listeners and not in onCreate. The
        // complete listener runs after success, failure or cancel alike, so trackAppOpen and
        // finish() run in every case.
        Firebase.dynamicLinks.getDynamicLink(intent)
            .addOnSuccessListener { data ->
                onDynamicLinkReceived(data)
            }
            .addOnFailureListener { exception ->
                onDynamicLinkFailure(exception)
            }
            .addOnCanceledListener {
                onDynamicLinkCancel()
            }
            .addOnCompleteListener { task ->
                onDynamicLinkComplete(task)
            }
    }

    /**
     * Subclasses may override this to intercept a URI before the built-in action routing.
     */
    protected open fun onDeepLink(uri: Uri) {
        handleDeepLink(uri)
    }

    private fun handleDeepLink(uri: Uri?) {
        logger.i { "handleDeepLink : ${uri?.scheme}, ${uri?.host} " }
        // Fills the same map that collectQueryParams already filled for this URI, so each value is
        // written again unchanged. For a repeated name, getQueryParameter returns the first value.
        uri?.queryParameterNames?.forEach { name ->
            deepLinkParams[name] = uri.getQueryParameter(name) ?: ""
        }
        logger.i { "deep link action name is : ${deepLinkParams["action"]}" }

        // A missing or unrecognised action, including a null map entry, falls through to the
        // default tab. For example, action=news and action=read both take the read route.
        when (deepLinkParams["action"]) {
            "launch" -> handleLaunchLink()
            "mini" -> handleMiniLink()
            "news", "read" -> handleReadLink()
            "notifications" -> openNotificationCenter()
            "setting" -> handleSettingLink()
            else -> openDefaultTab()
        }
    }

    private fun onDynamicLinkCancel() {
        logger.e { "getDynamicLink:onCancel" }
        // The complete listener also calls finish(), so the activity finishes whether or not
        // routing ran.
        finish()
    }

    private fun onDynamicLinkComplete(task: Task<PendingDynamicLinkData>) {
        // Reads deepLinkParams, which stays empty when the dynamic link failed or carried no URI.
        // In that case only the analytics with no parameters are sent.
        trackAppOpen()

        finish()
    }

    /**
     * Handle the return of a dynamic link.
     */
    private fun onDynamicLinkReceived(data: PendingDynamicLinkData?) {
        // Falls back to the launch intent's data when Firebase returns no dynamic-link data, so
        // ordinary deep-link URIs are routed too.
        deepLinkUri = data?.link ?: intent.data
        logger.d { "received:$deepLinkUri" }

        deepLinkUri?.let { uri ->
            collectQueryParams(uri)
            onDeepLink(uri)
        }
    }

    private fun trackAppOpen() {
        // referrerPackage goes to the business log. The referrer host is what sendAppOpenAnalytics
        // compares against the app's package name.
        val packageName = referrerPackage
        val host = referrerHost

        // track app open, except for internal news links
        if (deepLinkParams[DeepLinkParam2.NewsSpec.key] != DeepLinkSpecValue.NewsSpecInternal.value) {
            // Only links whose NewsSpec parameter differs from the internal value reach this line,
            // so internal news links send no open analytics at all.
            OnBoardingAnalytics.setDeeplinkParams(deepLinkParams)

            BizUsageLogger.sendDeeplinkEvent(packageName, host, deepLinkParams)
            sendAppOpenAnalytics(host)
        }
    }

    /**
     * Handle the failure of a dynamic link.
     */
    private fun onDynamicLinkFailure(exception: Exception) {
        logger.e { "getDynamicLink:onFailure $exception" }
    }

    private fun collectQueryParams(uri: Uri) {
        uri.queryParameterNames?.forEach { name ->
            deepLinkParams[name] = uri.getQueryParameter(name) ?: ""
        }
    }

    /**
     * Every collected parameter becomes a String extra under its own query name.
     */
    protected fun copyParamsToIntent(intent: Intent) {
        deepLinkParams.forEach { (key, value) ->
            intent.putExtra(key, value)
        }
    }

    /**
     * The "change_tab" extra must be written before startActivity runs. startClassActivity copies
     * the extras of getIntent(), which is the default target here, so the tab travels to the new
     * activity.
     */
    private fun setTabAndStartActivity(tab: TabType, intent: Intent = getIntent(), startActivity: () -> Unit) {
        intent.putExtra("change_tab", tab.name)
        startActivity()
    }

    private fun startTabActivity(tab: TabType) {
        setTabAndStartActivity(tab) {
            // MainActivity receives the tab name through the "change_tab" extra, together with all
            // other extras of the launch intent.
            startClassActivity(MainActivity::class.java)
        }
    }

    protected fun startClassActivity(cls: Class<*>) {
        // Copies the launch intent's extras and data URI, including anything routes added with
        // intent.putExtra, then finishes this activity.
        val newIntent = Intent(this, cls)
        intent.extras?.apply { newIntent.putExtras(this) }
        newIntent.data = intent.data
        startActivity(newIntent)
        finish()
    }

    protected fun startOptions(destinationId: Int, args: Bundle? = null) {
        val optionsIntent = IntentUtil.settingsIntent(destinationId, args)
        // The settings screen is reached through the main-with-pending-intent helper rather than
        // started directly.
        IntentUtil.startMainWithPendingIntent(baseContext, optionsIntent)

        finish()
    }

    private fun openDefaultTab() {
        startTabActivity(TabType.AppConfigDefaults.defaultTab())
    }

    private fun openCommonSettings() {
        val target = deepLinkParams["target"]
        val destination = ViewIdResources.common_settings_fragment_dest
        // When the target maps to no preference key, args is null and the common settings screen
        // opens without a highlighted preference.
        val args = DeepLinkMapper.INSTANCE.mapPrefKey(target)?.let {
            Bundle().apply {
                putString("extra_scroll_highlight_preference", it)
            }
        }
        startOptions(destination, args)
    }

    /**
     * Does not call finish() itself. The activity is finished by the completion listener.
     */
    protected fun openPollHistory() {
        val pollHistoryIntent = Intent(baseContext, PollHistoryActivity::class.java)
        IntentUtil.startMainWithPendingIntent(baseContext, pollHistoryIntent, true)
    }

    private fun handleSettingLink() {
        logger.i { "handleSettingDeepLink ${deepLinkParams["target"]}" }
        // Unknown or missing targets open the common settings screen, where openCommonSettings
        // tries to highlight a preference for the target.
        when (deepLinkParams["target"]) {
            "contactus" -> {
                startOptions(ViewIdResources.help_fragment_dest)
            }

            "notice" -> {
                // The notice_id argument is optional: without it the Bundle is null.
                startOptions(ViewIdResources.notice_fragment_dest, deepLinkParams["notice_id"]?.let {
                    Bundle().apply { putString("notice_id", it) }
                })
            }

            "main" -> {
                startClassActivity(SettingsActivity::class.java)
            }

            "promotion" -> {
                startOptions(ViewIdResources.account_marketing_consent_fragment_dest)
            }

            "manage_local" -> {
                startOptions(ViewIdResources.news_manage_locations_fragment_dest)
            }

            "previous_polls" -> {
                openPollHistory()
            }

            else -> {
                openCommonSettings()
            }
        }
    }

    private fun handleMiniLink() {
        logger.i { "handleMiniDeepLink ${deepLinkParams["target"]}" }

        val target = deepLinkParams["target"]
        val referrer = deepLinkParams["referrer"] ?: "undefined"

        val intent = Intent(baseContext, MiniPageActivity::class.java)
        // When the target maps to no mini page type, none of the extras are set, and
        // MiniPageActivity is still started with a bare intent.
        DeepLinkMapper.INSTANCE.mapMiniPageType(target)?.let {
            intent.putExtra("referrer", referrer)
            intent.putExtra("key_extras_mini_page_type", it)
            intent.putExtra("key_extras_mini_page_id", deepLinkParams["mini_id"])
            intent.putExtra("key_extras_mini_page_name", deepLinkParams["mini_name"])
        }
        IntentUtil.startMainWithPendingIntent(baseContext, intent)
    }

    private fun handleLaunchLink() {
        logger.i { "handleLaunchDeepLink ${deepLinkParams["target"]}}" }

        // An unmapped or missing target starts MainActivity with no "change_tab" extra, instead of
        // the default tab.
        DeepLinkMapper.INSTANCE.mapFeedType(deepLinkParams["target"])?.let { tab ->
            startTabActivity(tab)
        } ?: run {
            startClassActivity(MainActivity::class.java)
        }
    }

    private fun handleReadLink() {
        // The tab parameter falls back to the configured default tab, so every branch below has a
        // tab to open.
        val tab = DeepLinkMapper.INSTANCE.mapFeedType(deepLinkParams[DeepLinkParam2.Tab.key]) ?: TabType.AppConfigDefaults.defaultTab()
        val callingHost = referrerHost

        logger.d { "READ_TAB : $callingHost, tab[$tab]" }

        // Each branch adds its extra to the activity's own intent before starting MainActivity,
        // because startClassActivity copies those extras.
        when (deepLinkParams["target"]) {
            "section" -> {
                logger.i { "READ_SECTION : ${deepLinkParams["section"]}" }

                intent.putExtra("section", deepLinkParams["section"])
                // Only the section and news_open-via-main paths mark the notification read. The
                // category path and the direct news_open path do not.
                markNotificationRead()

                startTabActivity(tab)
            }

            "category" -> {
                logger.i { "READ_CATEGORY : ${deepLinkParams["category"]}" }

                intent.putExtra("category", deepLinkParams["category"])

                startTabActivity(tab)
            }

            "news_open" -> {
                val referrer = deepLinkParams["referrer"]

                // Records the caller as "v1 / " followed by the referrer host. For example, host
                // "example" gives "v1 / example".
                intent.putExtra("caller_package", "v1 / $callingHost")

                logger.i { "READ_NEWS_OPEN : $callingHost, referrer : $referrer" }
                logger.d { "extras : ${intent.extras}" }
                logger.d { "data : ${intent.data}" }

                // The direct path starts the detail intent from this activity. The other path goes
                // through main with a pending intent and marks the notification read first.
                if (launcher.canOpenDirectly(deepLinkParams, referrer)) {
                    logger.i { "launch L2 directly" }
                    val targetIntent = launcher.buildNewsDetailIntent(intent, true)
                    startActivity(targetIntent)
                } else {
                    logger.i { "launch L2 via main" }
                    markNotificationRead()
                    val targetIntent = launcher.buildNewsDetailIntent(intent)
                    IntentUtil.startMainWithPendingIntent(baseContext, targetIntent, true)
                }
            }

            else -> {
                logger.e { "unknown target: ${deepLinkParams["target"]}" }
                startTabActivity(tab)
            }
        }
    }

    private fun openNotificationCenter() {
        val intent = Intent(baseContext, NotificationCenterActivity::class.java)
        copyParamsToIntent(intent)
        IntentUtil.startMainWithPendingIntent(baseContext, intent, true)
    }

    private fun markNotificationRead() {
        // Does nothing without noti_id. A non-numeric noti_id makes toInt() throw, and runCatching
        // swallows that, so no log is sent. A missing history_id is sent as "".
        deepLinkParams["noti_id"]?.let { notiId ->
            val bid = deepLinkParams["history_id"] ?: ""
            runCatching {
                NotificationHub.notifyLogWithExtras(notiId.toInt(), bid, intent.extras)
            }
        }
    }

    protected fun resolveSourceType(): AnalyticsSourceType {
        val sourceName = deepLinkParams[DeepLinkParam2.Landing.key]
        // The landing parameter takes priority: only the Olympic landing value maps here, and any
        // other value yields null so the action and target checks below decide.
        val resolvedSourceType = when (sourceName) {
            DeepLinkLandingValue.Olympic.value -> {
                AnalyticsSourceType.Olympic
            }

            else -> {
                null
            }
        } ?: when (deepLinkParams["action"]) {
            "read", "news" -> AnalyticsSourceType.NEWS
            else -> {
                // For example, action=launch with target=following gives FOLLOWING. Action=launch
                // with no target gives APP.
                when (deepLinkParams["target"]) {
                    "news",
                    "read" -> AnalyticsSourceType.NEWS
                    "following" -> AnalyticsSourceType.FOLLOWING
                    else -> AnalyticsSourceType.APP
                }
            }
        }

        return resolvedSourceType
    }

    private fun sendAppOpenAnalytics(packageName: String?) {
        // The notification center check applies only when the referrer matches none of the named
        // cases below.
        val isNotiCenter = deepLinkParams["action"] == "notifications"

        // The value passed in is the referrer host from trackAppOpen. That host is compared with
        // the app's own package name to tell launches from the app's notifications apart from
        // other callers.
        val isApp = packageName == "com.samsung.android.app.spage"

        logger.i { "sendAppOpen / app=$isApp $deepLinkParams" }

        // Referrer values are checked before the action, so a notification center link with
        // referrer SMP is logged as a promotion launch.
        when (deepLinkParams["referrer"]) {
            "SMP" -> {
                val sourceType = resolveSourceType()
                SaLogger.logLaunch(LaunchSource.PROMOTION_NOTI, sourceType)
            }

            "braze-email" -> {
                SaLogger.logLaunch(LaunchSource.BRAZE, AnalyticsSourceType.BRAZE_EMAIL)
            }

            "braze-push" -> {
                SaLogger.logLaunch(LaunchSource.BRAZE, AnalyticsSourceType.BRAZE_PUSH)
            }

            DeeplinkSource.WeatherApp.value -> {
                SaLogger.logLaunch(LaunchSource.WEATHER, AnalyticsSourceType.APP)
            }

            DeeplinkSource.WeatherWidget.value -> {
                SaLogger.logLaunch(LaunchSource.WEATHER, AnalyticsSourceType.WIDGET)
            }

            DeeplinkSource.ShareNews.value -> {
                SaLogger.logLaunch(LaunchSource.SHARE, AnalyticsSourceType.NEWS)
            }

            DeeplinkSource.AiBrief.value -> {
                SaLogger.logLaunch(LaunchSource.AI_BRIEF, AnalyticsSourceType.APP)
            }

            else -> {
                if (isNotiCenter) {
                    // Both quick poll start and end topics log as Poll. Unknown or missing topic
                    // types log as APP.
                    val sourceType = when (deepLinkParams["topic_type"]) {
                        TopicType.BREAKING.value -> AnalyticsSourceType.BreakingNews
                        TopicType.HEADLINE.value -> AnalyticsSourceType.Headlines
                        TopicType.FOR_YOU.value -> AnalyticsSourceType.ForYou
                        TopicType.SPOTLIGHT.value -> AnalyticsSourceType.Spotlight
                        TopicType.QUICK_POLL_START.value -> AnalyticsSourceType.Poll
                        TopicType.QUICK_POLL_END.value -> AnalyticsSourceType.Poll
                        else -> AnalyticsSourceType.APP
                    }
                    SaLogger.logLaunch(LaunchSource.NOTI_CENTER, sourceType)
                } else {
                    if (!isApp) {
                        // Launches from outside the app log only an app open, with no source type.
                        SaLogger.logAppOpen(LaunchSource.OTHERS)
                    } else {
                        // A missing or non-numeric noti_id looks up notification id 0.
                        val sourceType = NotificationIdHelper.findNotificationType(deepLinkParams["noti_id"]?.toIntOrNull() ?: 0)

                        // non-news notifications are logged with the deep link's own source type
                        SaLogger.logLaunch(
                            LaunchSource.APP_NOTI,
                            if (sourceType == AnalyticsSourceType.NotNewsAppNoti) resolveSourceType() else sourceType,
                        )
                        // This call receives the looked-up notification type even when the launch
                        // log above used resolveSourceType() for a non-news notification.
                        NewsAnalytics.logHeadlineL2Type(sourceType)
                    }
                }
            }
        }
    }
}
