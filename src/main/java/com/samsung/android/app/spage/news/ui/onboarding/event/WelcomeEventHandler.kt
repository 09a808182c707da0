package com.samsung.android.app.spage.news.ui.onboarding.event

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.lifecycleScope
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.news.common.analytics.OnBoardingAnalytics
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsScreen3
import com.samsung.android.app.spage.news.common.analytics.sa.SaEvent
import com.samsung.android.app.spage.news.common.analytics.sa.SaLogger
import com.samsung.android.app.spage.news.common.intent.IntentUtil
import com.samsung.android.app.spage.news.domain.onboarding.entitiy.ConsentSource
import com.samsung.android.app.spage.news.domain.onboarding.entitiy.ConsentType
import com.samsung.android.app.spage.news.ui.common.base.BaseFragment
import com.samsung.android.app.spage.news.ui.onboarding.consent.DeviceConsentLauncher
import com.samsung.android.app.spage.news.ui.onboarding.entity.SignInState
import com.samsung.android.app.spage.news.ui.onboarding.view.OnboardingDescriptionBinder
import com.samsung.android.app.spage.news.ui.onboarding.viewmodel.OnBoardingViewModel
import com.samsung.android.app.spage.news.ui.onboarding.viewmodel.OnBoardingWelcomeViewModel
import kotlinx.coroutines.launch

/**
 * Handles [WelcomeEvent]s raised by the onboarding welcome screen.
 *
 * Requests are received in [handle].
 * @param fragment                    Host fragment owning the lifecycle scope
 * @param onBoardingVm                Main onboarding ViewModel
 * @param welcomeVm                   Welcome ViewModel for UI state
 * @param consentLauncher             Launcher for device consent, whose result callbacks are wired here
 * @param samsungAccountLauncher      Launcher for the Samsung Account sign-in flow
 * @param screenId                    Screen reported with analytics events
 *
 * @see DeviceConsentLauncher
 */
class WelcomeEventHandler(
    private val fragment: BaseFragment,
    private val onBoardingVm: OnBoardingViewModel,
    private val welcomeVm: OnBoardingWelcomeViewModel,
    private val consentLauncher: DeviceConsentLauncher,
    private val samsungAccountLauncher: ActivityResultLauncher<Intent?>,
    private val screenId: AnalyticsScreen3 = AnalyticsScreen3.FULLSCREEN_ON_BOARDING,
) {
    private val logger: DebugLog by lazy { createLogger() }

    private val view: OnboardingDescriptionBinder by lazy { createView() }

    private fun createLogger() = DebugLog("OnBoardingWelcomeEventHandler")

    private fun createView() = OnboardingDescriptionBinder(fragment, ConsentSource.OOBE)

    /**
     * Wiring on construction replaces any callbacks already set on this launcher.
     */
    init {
        consentLauncher.setOnConsentGranted { onConsentGranted() }

        consentLauncher.setOnConsentDenied { onConsentDenied() }
    }

    /** Handles successful consent flow. */
    private fun onConsentGranted() {
        completeWelcome()
    }

    /**
     * Handles denied or failed consent flow.
     */
    private fun onConsentDenied() {
        logger.i { "isAppConsentDialogShown : ${welcomeVm.isSignInStarted}" }
        // Denial closes onboarding only after sign-in was started; otherwise the user stays on the
        // welcome screen.
        if (welcomeVm.isSignInStarted) {
            finishOnboarding()
        }
    }

    /** Logs the close event and finishes the host activity. */
    private fun finishOnboarding() {
        SaLogger.logEvent(screenId, SaEvent.OOBE_CLOSE)
        OnBoardingAnalytics.logCloseApp()
        // With no attached activity, only the close analytics are logged.
        fragment.activity?.finish()
    }

    /**
     * Marks the PN consent as accepted and refreshes onboarding state.
     */
    private fun completeWelcome() {
        // Reached from Continue, from consent granted and from a successful legal refresh after
        // sign-in.
        onBoardingVm.saveOptionChecked(ConsentType.PN, true)
        onBoardingVm.commitOptions()
    }

    /**
     * Dispatches a [WelcomeEvent] coming from the Welcome UI.
     */
    fun handle(event: WelcomeEvent) {
        logger.i { "handle $event" }
        when (event) {
            WelcomeEvent.OnCloseButtonClicked -> {
                finishOnboarding()
            }

            WelcomeEvent.OnContinueButtonClicked -> {
                completeWelcome()
                SaLogger.logEvent(screenId, SaEvent.OOBE_CONTINUE)
                OnBoardingAnalytics.onOptionResult()
            }

            is WelcomeEvent.OnSignInButtonClicked -> {
                val intent =
                    when (event.requireState) {
                        SignInState.SIGN_IN_REQUIRED -> IntentUtil.signInIntent()

                        SignInState.VALIDATION_REQUIRED -> IntentUtil.signInIntent(true)

                        else -> {
                            null
                        }
                    }
                SaLogger.logEvent(screenId, SaEvent.OOBE_SIGN_IN)
                OnBoardingAnalytics.logSignInButton()
                // Set before launching, so it stays true even if launch throws.
                welcomeVm.isSignedInByApp = true
                // A launch exception is swallowed; only markSignInButton is skipped, and the
                // earlier logging has already run.
                runCatching {
                    samsungAccountLauncher.launch(intent)
                }.onSuccess {
                    OnBoardingAnalytics.markSignInButton()
                }
            }

            WelcomeEvent.OnSignedIn -> {
                // refreshLegal suspends, so it runs in the fragment's lifecycleScope and is
                // cancelled when that lifecycle is destroyed.
                fragment.lifecycleScope.launch {
                    refreshLegal()
                }
            }

            is WelcomeEvent.OnLegalTextClicked -> {
                // Does nothing when the fragment has no context; the binder is first built here,
                // on the first click.
                fragment.context?.let { view.showMarketingMessage(it, event.type) }
            }
        }
    }

    /**
     * Refreshes legal consent status, logs a new-user entry and completes the welcome step.
     *
     * If legal information fails to refresh, it returns without logging or completing.
     */
    private suspend fun refreshLegal() {
        if (!onBoardingVm.fetchConsentStatus()) {
            logger.w { "8053 logging skipped: legal refresh failed" }
            return
        }

        // Only an explicit false counts as a new user; null is treated like true.
        val isTargetUser = onBoardingVm.checkPnConsent() == false
        if (isTargetUser) {
            OnBoardingAnalytics.logNewUserEntry()
        } else {
            logger.i { "8053 logging skipped: not a new user" }
        }
        // Runs for new and existing users alike once the fetch succeeds.
        completeWelcome()
    }
}
