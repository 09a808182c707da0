/*
 * Routes an incoming deep link URI to the matching app screen. onDeepLink first sends links that
 * need a newer app to the store and drops links whose TargetEdition differs from the stored
 * edition. It then dispatches the link through shouldHandleDeepLink and dispatchDeepLink, and
 * anything still unhandled goes to super.onDeepLink. News links build a first intent (news detail
 * or main) that may carry a second intent under "pending_activity_intent". Settings links open a
 * settings fragment or activity. Every decision reads the inherited params map, and the news path
 * also asks the inherited launcher.
 */
package com.samsung.android.app.spage.news.ui.deeplink

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import com.samsung.android.app.spage.R
import com.samsung.android.app.spage.common.ktx.activity.referrerHost
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.news.common.deeplink.DeepLinkMapper
import com.samsung.android.app.spage.news.common.deeplink.DeepLinkAction
import com.samsung.android.app.spage.news.common.deeplink.DeepLinkDestination
import com.samsung.android.app.spage.news.common.deeplink.DeepLinkLandingValue
import com.samsung.android.app.spage.news.common.deeplink.DeepLinkParam2
import com.samsung.android.app.spage.news.common.deeplink.DeepLinks
import com.samsung.android.app.spage.news.common.deeplink.DeeplinkSource
import com.samsung.android.app.spage.news.common.deeplink.MiniPageParam
import com.samsung.android.app.spage.news.common.deeplink.NewsTab
import com.samsung.android.app.spage.news.common.deeplink.NoticeParam
import com.samsung.android.app.spage.news.common.deeplink.SettingPage
import com.samsung.android.app.spage.news.common.deeplink.SettingParam
import com.samsung.android.app.spage.news.common.deeplink.isPollUrl
import com.samsung.android.app.spage.news.common.deeplink.isNewsHost
import com.samsung.android.app.spage.news.common.deeplink.toConfigFeedTab
import com.samsung.android.app.spage.news.common.deeplink.toMiniPageEntityType
import com.samsung.android.app.spage.news.common.intent.IntentUtil
import com.samsung.android.app.spage.news.domain.edition.usecase.EditionIdUseCase
import com.samsung.android.app.spage.news.ui.deeplink.galaxystore.GalaxyStoreLauncher
import com.samsung.android.app.spage.news.ui.minipage.view.MiniPageActivity
import com.samsung.android.app.spage.news.ui.notification.NotificationHub
import com.samsung.android.app.spage.news.ui.notification.center.view.NotificationCenterActivity
import com.samsung.android.app.spage.news.ui.poll.pollhistory.view.PollHistoryActivity
import com.samsung.android.app.spage.news.ui.setting.view.SettingsActivity
import com.samsung.android.app.spage.news.ui.specialevent.election.view.CandidateProfileDetailActivity
import kotlinx.coroutines.runBlocking
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class DeepLinkReceiverV2 : DeepLinkActivity(), KoinComponent {

    private val logger by lazy { DebugLog().apply { setTag("DeepLinkV2") } }
    /**
     * Injected through Koin and read only in onDeepLink, where its edition id is compared with the
     * TargetEdition parameter.
     */
    val editionUseCase by inject<EditionIdUseCase>()

    /**
     * Maps the Landing parameter to a second screen that the first intent carries; null means no
     * second screen. For NewsDetail it returns null when isNewsDetailLanding is true, because
     * buildFirstIntent has then already targeted news detail.
     */
    private fun buildSecondIntent(): Intent? = when (DeepLinkLandingValue.from(paramOf(DeepLinkParam2.Landing))) {
        DeepLinkLandingValue.NewsDetail -> {
            // Written onto the incoming intent itself, before that intent is handed to
            // buildNewsDetailIntent; it is added even when the branch then returns null.
            intent.putExtra(
                "caller_package",
                "v2 / ${referrerHost}",
            )
            if (!isNewsDetailLanding()) {
                logger.i("> 2nd Intent: NewsDetailActivity")
                launcher.buildNewsDetailIntent(intent)
            } else {
                null
            }
        }
        DeepLinkLandingValue.Notice -> {
            // Arguments are null when no NoticeId parameter exists; otherwise a Bundle holds the
            // id under the same key it was read from.
            IntentUtil.settingsIntent(
                fragment = R.id.notice_fragment_dest,
                arguments = params.get(NoticeParam.NoticeId.value)?.let { Bundle().apply { putString(NoticeParam.NoticeId.value, it) } },
            )
        }
        DeepLinkLandingValue.Mini -> {
            logger.i("> 2nd Intent: MiniPageActivity")
            buildMiniPageIntent()
        }
        DeepLinkLandingValue.PreviousPolls -> {
            logger.i("> 2nd Intent: PollHistoryActivity")
            // copyParamsToIntent passes the deep link parameters on to the target activity; the
            // two branches below do the same.
            Intent(this, PollHistoryActivity::class.java).apply { copyParamsToIntent(this) }
        }
        DeepLinkLandingValue.NotiCenter -> {
            logger.i("> 2nd Intent: NotificationCenterActivity")
            Intent(this, NotificationCenterActivity::class.java).apply { copyParamsToIntent(this) }
        }
        DeepLinkLandingValue.ProfileDetail -> {
            logger.i("> 2nd Intent: CandidateProfileDetailActivity")
            Intent(this, CandidateProfileDetailActivity::class.java).apply { copyParamsToIntent(this) }
        }
        else -> {
            // A missing Landing is silent; an unrecognised value is logged. Both yield no second
            // intent.
            paramOf(DeepLinkParam2.Landing)?.let { logger.i("> 2nd Intent: not supported $it") }
            null
        }
    }

    /**
     * Resolves the SettingScreen parameter through DeepLinkDestination and DeepLinkMapper to a
     * preference key. If either step gives null it returns false; otherwise it opens the common
     * settings fragment with that key as the scroll-and-click target.
     */
    fun handleSettingScreenDeepLink(): Boolean {
        val target = DeepLinkDestination.from(params[SettingParam.SettingScreen.value])
        val targetKey = target?.let { DeepLinkMapper.INSTANCE.mapPrefKey(it.value) }
        if (targetKey != null) {
            with(logger) { i("handleSettingDeepLinkV2: setting screen: $target") }
            val settingsDestination = R.id.common_settings_fragment_dest
            val args = Bundle().apply {
                putString("extra_scroll_click_preference", targetKey)
            }
            startOptions(settingsDestination, args)
            return true
        }
        return false
    }

    /**
     * runBlocking blocks the calling thread until checkOnboardingState returns. The result is true
     * only when Landing is NewsDetail and that check passes; putFastPendingExtra calls this while
     * buildFirstIntent runs.
     */
    fun isFastPendingIntentAvailable(): Boolean = runBlocking {
        val isFeedRequested = paramOf(DeepLinkParam2.Landing) == DeepLinkLandingValue.NewsDetail.value
        (isFeedRequested && launcher.checkOnboardingState()).also {
            logger.i(">> FastPendingIntentAvailable: $it")
        }
    }

    fun buildFirstIntent(): Intent {
        if (isNewsDetailLanding()) {
            logger.i("> 1st Intent: NewsDetailActivity")
            // The second argument marks this as the first intent. buildSecondIntent then returns
            // null for NewsDetail, so no pending intent is nested.
            return launcher.buildNewsDetailIntent(intent, true)
        }
        logger.i("> 1st Intent: MainActivity")
        // The main intent gets the tab and fast-pending extras here; handleNewsDeepLink adds the
        // pending intent and parameters later.
        return IntentUtil.mainIntent(true).also { mainIntent ->
            mainIntent.putMainTabExtra()
            mainIntent.putFastPendingExtra()
        }
    }

    /**
     * MiniId and MiniName are required, and either one missing returns null, so no mini page is
     * nested. The type may be null when MiniType does not resolve, and it is then put as a null
     * extra.
     */
    fun buildMiniPageIntent(): Intent? {
        val type = params[MiniPageParam.MiniType.value].toMiniPageEntityType()
            ?.value
        val id = params[MiniPageParam.MiniId.value] ?: return null
        val name = params[MiniPageParam.MiniName.value] ?: return null
        val referrer = referrerSource
        return Intent(this, MiniPageActivity::class.java).also {
            it.putExtra(DeepLinkParam2.Referrer.value, referrer.value)
            it.putExtra("key_extras_mini_page_type", type)
            it.putExtra("key_extras_mini_page_id", id)
            it.putExtra("key_extras_mini_page_name", name)
        }
    }

    fun paramOf(param: DeepLinkParam2): String? = params[param.value]

    /**
     * Recomputed from the Referrer parameter on every access.
     */
    val referrerSource: DeeplinkSource
        get() = DeeplinkSource.from(paramOf(DeepLinkParam2.Referrer))

    /**
     * Poll URLs relaunch this activity with DeepLinks.listenLink. They count as handled even if
     * the relaunch fails, since relaunchWithUri only logs errors.
     */
    fun handleAppLinks(uri: Uri): Boolean {
        val handled = when {
            uri.isPollUrl() -> {
                relaunchWithUriString(DeepLinks.listenLink)
                true
            }
            else -> false
        }
        logger.d("handleAppLinksBy handled:$handled uri:$uri")
        return handled
    }

    /**
     * App links are checked before the Action parameter. Read and News share the news path, and an
     * absent or unknown action returns false so onDeepLink falls back to super.
     */
    fun dispatchDeepLink(uri: Uri): Boolean {
        if (handleAppLinks(uri)) return true

        val action = params[DeepLinkParam2.Action.value]
        return when (action) {
            DeepLinkAction.Read.value, DeepLinkAction.News.value -> handleNewsDeepLink()
            DeepLinkAction.Setting.value -> handleSettingDeepLink()

            else -> {
                false
            }
        }
    }

    /**
     * Returns true only if startActivity did not throw; on false, onDeepLink falls back to super.
     */
    fun handleNewsDeepLink(): Boolean {
        logger.d("handleNewsDeepLinkV2")
        val mainIntent = buildFirstIntent()
        val settingIntent = buildSecondIntent()
        if (settingIntent != null) {
            // The second screen rides inside the first intent rather than being started here.
            mainIntent.putExtra("pending_activity_intent", settingIntent)
        }
        copyParamsToIntent(mainIntent)
        // Notification logging runs before the launch and happens whether or not the launch
        // succeeds.
        handleNotificationId()
        return runCatching {
            startActivity(mainIntent)
        }.onFailure { ex ->
            logger.w("failed to handle deeplink: ${ex.message}")
        }.isSuccess
    }

    /**
     * Runs only when NotificationId is present; a missing history id is passed as an empty string.
     */
    fun handleNotificationId() {
        params[DeepLinkParam2.NotificationId.value]?.let { strId ->
            val hId = params[DeepLinkParam2.NotificationHistoryId.value] ?: ""
            // A malformed notification id is ignored
            runCatching {
                val id = strId.toInt()
                NotificationHub.notifyLogWithExtras(id, hId, intent.extras)
            }
        }
    }

    /**
     * A null SettingPage tries preference highlighting, Main opens SettingsActivity, PreviousPolls
     * opens poll history, and any other page tries the screen mapping. Exceptions from these
     * branches are caught, logged and reported as false.
     */
    fun handleSettingDeepLink(): Boolean {
        val settingPage = SettingPage.from(params[SettingParam.SettingScreen.value])
        logger.i("handleSettingDeepLinkV2 $settingPage")

        return runCatching {
            handleNotificationId()

            when (settingPage) {
                // runCatching is inline, so this return leaves handleSettingDeepLink directly with
                // the helper's boolean instead of going through isSuccess.
                null -> return handleSettingPreferenceHighlight()
                SettingPage.Main -> startClassActivity(SettingsActivity::class.java)
                SettingPage.PreviousPolls -> openPollHistory()
                else -> return handleSettingScreenDeepLink()
            }
        }.onFailure { ex ->
            logger.w("failed to handle deeplink: ${ex.message}")
        }.isSuccess
    }

    /**
     * Accepts poll URLs and any news-host URI outright. Other links need a tab, landing or setting
     * parameter and no "target" parameter; for example, target=x plus a tab on another host
     * returns false.
     */
    fun shouldHandleDeepLink(): Boolean {
        val isPoll = deepLinkUri.isPollUrl()
        val isPollLink = deepLinkUri.isNewsHost()
        val hasTarget = !params.get("target").isNullOrEmpty()
        val hasNewsAction = hasTab() || hasLanding() || hasSettingExtra()
        return isPoll || isPollLink || (!hasTarget && hasNewsAction)
    }

    fun hasLanding(): Boolean = !paramOf(DeepLinkParam2.Landing).isNullOrEmpty()

    fun hasSettingExtra(): Boolean = hasSettingScreen() || hasSettingPreference()

    /**
     * Both conditions must hold: Landing equals NewsDetail, and the launcher reports that these
     * parameters and this referrer can open directly.
     */
    fun isNewsDetailLanding() =
        paramOf(DeepLinkParam2.Landing) == DeepLinkLandingValue.NewsDetail.value &&
            launcher.canOpenDirectly(params, referrerSource.value)

    fun hasSettingPreference() = !params[SettingParam.SettingPreference.value].isNullOrEmpty()

    fun hasSettingScreen() = !params[SettingParam.SettingScreen.value].isNullOrEmpty()

    fun hasTab() = !paramOf(DeepLinkParam2.Tab).isNullOrEmpty()

    /**
     * Adds nothing when the Tab parameter does not map to a NewsTab; otherwise it stores the
     * config feed tab name under "change_tab".
     */
    fun Intent.putMainTabExtra() {
        NewsTab.from(paramOf(DeepLinkParam2.Tab))?.let { targetTab ->
            logger.i(">> mainTab: $targetTab")
            putExtra("change_tab", targetTab.toConfigFeedTab().name)
        }
    }

    override fun onDeepLink(uri: Uri) {
        logger.i("handleDeepLink caller : ${referrerHost}, referrer : $referrer")

        // A link that needs a newer app version is sent to the store
        paramOf(DeepLinkParam2.MinAppVersion)?.toIntOrNull()?.let { minVersion ->
            if (minVersion > 710011000) {
                // Versions up to and including 710011000 pass this check, and non-numeric values
                // are ignored.
                logger.i("minVersion=$minVersion")
                // The method returns here whether or not the store opened; the result is only
                // logged.
                val redirected = with(GalaxyStoreLauncher) { openInGalaxyStore() }
                logger.i("result: $redirected")
                return
            }
        }

        // An empty TargetEdition is treated as absent. The comparison ignores case, so "en_US"
        // matches "en_us".
        paramOf(DeepLinkParam2.TargetEdition)?.takeIf { it.isNotEmpty() }?.let { targetEdition ->
            val lastEditionLocale = editionUseCase.fetchEditionId()
            logger.i("lastEditionLocale=$lastEditionLocale")
            if (lastEditionLocale.equals(targetEdition, ignoreCase = true).not()) {
                logger.i("skipped due to mismatched edition. ")
                // A mismatch ends handling completely, without the super fallback.
                return
            }
        }

        if (shouldHandleDeepLink()) {
            if (dispatchDeepLink(uri)) {
                logger.i("deeplink handled")
                return
            }
        }

        logger.i("super.handleDeepLinkUri")

        // Reached when the link is not accepted or dispatch returns false.
        super.onDeepLink(uri)
    }

    /**
     * Adds the flag only when isFastPendingIntentAvailable returns true; its runBlocking call
     * happens here.
     */
    fun Intent.putFastPendingExtra() {
        if (isFastPendingIntentAvailable()) {
            putExtra("request_fast_pending_intent", true)
        }
    }

    /**
     * Appends the news spec to the URI and restarts this same activity with it. Any exception,
     * including one from startActivity, is only logged.
     */
    fun relaunchWithUri(newUri: Uri) {
        runCatching {
            val resolvedUri = with(IntentUtil) { newUri.appendNewsSpec() }
            val intent = Intent(this, DeepLinkReceiverV2::class.java).apply {
                data = resolvedUri
            }
            // The current instance finishes before the new one starts, so only one receiver
            // remains.
            finish()
            startActivity(intent) // recreate activity internally
        }.onFailure {
            logger.e("error while rethrowing")
        }
    }

    fun relaunchWithUriString(newUriString: String) {
        runCatching {
            // Parse errors are caught and logged here, since relaunchWithUri only guards its own
            // steps.
            val uri = Uri.parse(newUriString)
            relaunchWithUri(uri)
        }.onFailure {
            logger.e("error while rethrowing")
        }
    }

    /**
     * Mirrors handleSettingScreenDeepLink but reads SettingPreference and passes the key as the
     * highlight target. handleSettingDeepLink uses it when no SettingPage resolves.
     */
    fun handleSettingPreferenceHighlight(): Boolean {
        val target = DeepLinkDestination.from(params[SettingParam.SettingPreference.value])
        val targetKey = target?.let { DeepLinkMapper.INSTANCE.mapPrefKey(it.value) }
        if (targetKey != null) {
            with(logger) { i("handleSettingDeepLinkV2: setting highlight: $target") }
            val settingsDestination = R.id.common_settings_fragment_dest
            val args = Bundle().apply {
                putString("extra_scroll_highlight_preference", targetKey)
            }
            startOptions(settingsDestination, args)
            return true
        }
        return false
    }
}
