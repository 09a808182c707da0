/*
 * Watches the main activity's lifecycle and records how the app was launched. After
 * observeLifecycle registers it, onCreate collects the onboarding agreement flow and passes each
 * changed value to the Braze client as the push-enabled flag. handleIntent and handleDeepLink sort
 * incoming intents into launch sources and log them through SaLogger; deep links also report a
 * referrer. Koin dependencies and the logger are resolved lazily on first use.
 */
package com.samsung.android.app.spage.news.main

import android.content.Intent
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.samsung.android.app.spage.common.ktx.lifecycle.whenCreated
import com.samsung.android.app.spage.common.ktx.uri.getQueryParameters
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.news.analytics.braze.BrazeClient
import com.samsung.android.app.spage.news.common.analytics.OnBoardingAnalytics
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsSourceType
import com.samsung.android.app.spage.news.common.analytics.sa.LaunchSource
import com.samsung.android.app.spage.news.common.analytics.sa.SaLogger
import com.samsung.android.app.spage.news.common.deeplink.DeepLinkParam2
import com.samsung.android.app.spage.news.common.deeplink.DeeplinkSource
import com.samsung.android.app.spage.news.domain.onboarding.repository.OnboardingLocalSource
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.mp.KoinPlatformTools

class MainActivityObserver : DefaultLifecycleObserver, KoinComponent {
    /**
     * Resolved from Koin only on first access, which means the first onCreate or later.
     */
    private val analyticsLazy =
        lazy(KoinPlatformTools.defaultLazyMode()) { getKoin().get<BrazeClient>() }
    private val onboardingRepositoryLazy =
        lazy(KoinPlatformTools.defaultLazyMode()) { getKoin().get<OnboardingLocalSource>() }
    /**
     * Holds the currently observed owner, so that registering a new one first detaches from the
     * old one.
     */
    private var lifecycleOwner: LifecycleOwner? = null
    /**
     * Created without synchronization on first access.
     */
    private val loggerLazy = lazy(LazyThreadSafetyMode.NONE) { createLogger() }

    private val analytics: BrazeClient by analyticsLazy
    private val logger: DebugLog by loggerLazy
    private val onboardingRepository: OnboardingLocalSource by onboardingRepositoryLazy

    /**
     * Forwards changes of the Samsung News user state to analytics
     */
    override fun onCreate(owner: LifecycleOwner) {
        logger.d("onCreate")
        owner.whenCreated {
            launch {
                // distinctUntilChanged drops repeated values, so setPushEnabled runs only when
                // agreement flips. collectLatest cancels an unfinished handler if a newer value
                // arrives.
                onboardingRepository.observeAgreement().distinctUntilChanged().collectLatest {
                    logger.d("isSamsungNewsUser changed >> $it")
                    analytics.setPushEnabled(it)
                }
            }
        }
    }

    fun observeLifecycle(lifecycleOwner: LifecycleOwner) {
        // Detaching from the previous owner first keeps the observer from receiving callbacks from
        // two lifecycles.
        this.lifecycleOwner?.lifecycle?.removeObserver(this)
        lifecycleOwner.lifecycle.addObserver(this)
        this.lifecycleOwner = lifecycleOwner
    }

    override fun onStart(owner: LifecycleOwner) {
        logger.d("onStart")
    }

    override fun onResume(owner: LifecycleOwner) {
        logger.d("onResume")
    }

    private fun createLogger(): DebugLog {
        return DebugLog().apply { tag = "MainActivityAnalyticsLogger" }
    }

    fun handleIntent(intent: Intent) {
        handleLaunchIntent(intent)
    }

    fun handleDeepLink(intent: Intent) {
        // Deep-link query parameters reach onboarding analytics before launch classification, so
        // they are recorded even when the intent counts as an icon or history launch.
        OnBoardingAnalytics.setDeeplinkParams(intent.data?.getQueryParameters())
        val isDefaultIntent = handleLaunchIntent(intent)
        // If a launcher or history source was already logged, the referrer is skipped, so one
        // intent never logs two sources.
        if (isDefaultIntent) return
        intent.data?.let { data ->
            logger.d("intent.data : $data")
            val queryParameters = data.getQueryParameters()
            val referrer =
                DeeplinkSource.fromValue(
                    queryParameters[DeepLinkParam2.Referrer.value] as String?
                )
            // A missing or unrecognized referrer matches no branch, and nothing is logged.
            when (referrer) {
                DeeplinkSource.BrazeEmail -> {
                    SaLogger.logSource(LaunchSource.BRAZE, AnalyticsSourceType.BRAZE_EMAIL)
                }

                DeeplinkSource.BrazePush -> {
                    SaLogger.logSource(LaunchSource.BRAZE, AnalyticsSourceType.BRAZE_PUSH)
                }

                DeeplinkSource.ShareNews -> {
                    SaLogger.logSource(LaunchSource.SHARE, AnalyticsSourceType.NEWS)
                }

                else -> {}
            }
        }
    }

    /**
     * Returns true only when it logged a launch source; handleDeepLink relies on this to decide
     * whether to look at the referrer.
     */
    private fun handleLaunchIntent(intent: Intent): Boolean {
        return when {
            // A launcher intent that carries extras fails this branch and is then tested as a
            // history launch.
            intent.action == Intent.ACTION_MAIN &&
                intent.categories?.contains(Intent.CATEGORY_LAUNCHER) == true &&
                intent.extras == null -> {
                SaLogger.logSource(LaunchSource.APP_ICON)
                true
            }

            // This branch comes after the icon case. A launcher intent with no extras that also
            // has the history flag is therefore logged as APP_ICON, not LAUNCHED_FROM_HISTORY.
            intent.action == Intent.ACTION_MAIN &&
                intent.flags and Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY != 0 -> {
                SaLogger.logSource(LaunchSource.LAUNCHED_FROM_HISTORY)
                true
            }

            else -> {
                false
            }
        }
    }
}
