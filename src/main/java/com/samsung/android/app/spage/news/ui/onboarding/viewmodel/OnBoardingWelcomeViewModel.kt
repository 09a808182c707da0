/*
 * Drives the onboarding welcome screen by merging a local signed-in flag with the onboarding state
 * flow. Each combined emission goes through suspend checks on the developer server config, login
 * status and token validation, and comes out as a WelcomeState in uiState. One-shot UI events are
 * emitted into events through notifyEvent. Calling markSignedInByApp re-runs that mapping, but the
 * SIGN_IN_LOADING branch reads the isSignedInByApp field rather than the flow value, so that field
 * must be set before the re-run.
 */
package com.samsung.android.app.spage.news.ui.onboarding.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.samsung.android.app.spage.common.account.AccountException
import com.samsung.android.app.spage.common.account.AccountRepository
import com.samsung.android.app.spage.common.account.AccountResult
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.flow.stateInWhileSubscribed
import com.samsung.android.app.spage.news.domain.developer.repository.DeveloperRepository
import com.samsung.android.app.spage.news.domain.onboarding.entitiy.OnBoardingState
import com.samsung.android.app.spage.news.domain.onboarding.usecase.GetOnBoardingStateFlowUseCase
import com.samsung.android.app.spage.news.domain.onboarding.usecase.LegalRegionUseCase
import com.samsung.android.app.spage.news.ui.onboarding.entity.SignInState
import com.samsung.android.app.spage.news.ui.onboarding.entity.WelcomeState
import com.samsung.android.app.spage.news.ui.onboarding.event.WelcomeEvent
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class OnBoardingWelcomeViewModel(application: Application) : AndroidViewModel(application), KoinComponent {

    private val logger by lazy { createLogger() }

    private val accountManager: AccountRepository by inject()

    /**
     * No replay and no buffer, so emit suspends until current collectors take the event, and an
     * event emitted while nothing collects is lost.
     */
    private val _events: MutableSharedFlow<WelcomeEvent> = MutableSharedFlow()
    val events: SharedFlow<WelcomeEvent> = _events.asSharedFlow()

    /**
     * Built once, on first access, from the application context, so later reads return the strings
     * resolved at that moment.
     */
    val benefits: List<WelcomeBodyContent> by lazy { WelcomeBenefitsFactory.create(getApplication()) }

    var isSignInStarted = false
    var isSignedInByApp = false

    /**
     * Starts false, and a StateFlow skips equal values, so only the first change to true makes the
     * combine below emit again; repeated markSignedInByApp calls trigger at most one
     * re-evaluation.
     */
    private val signedInState = MutableStateFlow(false)

    private val signInStatusUseCase: GetOnBoardingStateFlowUseCase by inject()
    private val onboardingStateUseCase: LegalRegionUseCase by inject()
    private val developerRepository: DeveloperRepository by inject()

    /**
     * Null until the first combined value is mapped; every emission of either source re-runs
     * combineState, which awaits server config, token refresh and the sign-out flow before
     * producing a state.
     */
    val uiState: StateFlow<WelcomeState?> by lazy {
        combine(
            signedInState,
            signInStatusUseCase.getOnBoardingStateFlow()
        ) { signedInByApp, onBoardingState ->
            combineState(onBoardingState)
        }.stateInWhileSubscribed(viewModelScope, null)
    }

    private fun createLogger() = DebugLog().apply {
        tag = "OnBoardingWelcomeViewModel"
    }

    /**
     * Suspends until the server config emits once; the answer comes from isLoggedIn unless skipSignIn is set.
     */
    suspend fun checkSignInRequired(): Boolean {
        val skipSignIn = developerRepository.observeServerConfig().first().skipSignIn

        if (skipSignIn) {
            logger.w("Dev Mode!! - skip sign in")
            return false
        }

        return !accountManager.isLoggedIn()
    }

    suspend fun checkValidationRequired(): Boolean {
        // The refresh runs before the first signOutFlow value is awaited; only a Failure whose
        // error is NeedVerificationException yields true, while success or any other failure
        // yields false.
        accountManager.refreshToken()
        return accountManager.signOutFlow.first().let { result ->
            result is AccountResult.Failure &&
                    result.error is AccountException.NeedVerificationException
        }
    }

    fun notifyEvent(event: WelcomeEvent) {
        logger.i("notifyEvent $event")
        // Launched in viewModelScope so that callers without a coroutine can emit; the launch ends
        // when the scope is cancelled.
        viewModelScope.launch {
            _events.emit(event)
        }
    }

    fun markSignedInByApp() {
        viewModelScope.launch {
            signedInState.emit(true)
        }
    }

    // Sign-in and account validation take precedence over the onboarding progress.
    private suspend fun combineState(onBoardingState: OnBoardingState): WelcomeState {
        // Resolved before any branch is chosen, so every resulting state carries the same region.
        val region = onboardingStateUseCase.resolveRegion()

        val uiState = when {
            checkSignInRequired() -> WelcomeState.SignInRequired(
                SignInState.SIGN_IN_REQUIRED,
                region
            )

            // Reached only when logged in or when sign-in is skipped in dev mode.
            checkValidationRequired() -> WelcomeState.SignInRequired(
                SignInState.VALIDATION_REQUIRED,
                region
            )

            // Example: logged in, no verification needed and isSignedInByApp true gives
            // SIGN_IN_LOADING whatever the onboarding state is.
            isSignedInByApp -> {
                logger.i("signedInByApp true, loading from sign in layout")
                WelcomeState.SignInRequired(SignInState.SIGN_IN_LOADING, region)
            }

            // Any onboarding state other than WELCOME yields PNRequired(true); WELCOME itself
            // falls through to PNRequired(false).
            onBoardingState != OnBoardingState.WELCOME -> WelcomeState.PNRequired(true, region)

            else -> WelcomeState.PNRequired(false, region)
        }

        logger.i("onBoardingState: $onBoardingState --> uiState:$uiState")
        return uiState
    }
}
