/*
 * Works out whether the news service can be entered during onboarding by folding four streams
 * (config result, server legal result, account sign-out result and a refresh counter) into one
 * nullable ServiceCheckState. Config results are first reduced to a LoadState, then checked
 * together with network, login, account, age and legal state in a fixed order. A null state means
 * a needed result is still loading. The refresh functions fetch config, sync legal only for a
 * logged-in user, and then bump the counter so the checks run again.
 */
package com.samsung.android.app.spage.news.ui.onboarding.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.samsung.android.app.spage.common.account.AccountRepository
import com.samsung.android.app.spage.common.account.AccountResult
import com.samsung.android.app.spage.common.network.NetworkUtil
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.device.DeviceUtil
import com.samsung.android.app.spage.common.util.flow.stateInWhileSubscribed
import com.samsung.android.app.spage.news.domain.age.repository.AgeRepository
import com.samsung.android.app.spage.news.domain.common.entity.Result
import com.samsung.android.app.spage.news.domain.config.entity.ConfigContent
import com.samsung.android.app.spage.news.domain.config.repository.ConfigRepository
import com.samsung.android.app.spage.news.domain.maintab.usecase.ObserveMainTabConfigUseCase
import com.samsung.android.app.spage.news.domain.onboarding.repository.OnboardingRepository
import java.util.concurrent.TimeUnit
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ConfigViewModel(
    val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
) : ViewModel(),
    KoinComponent {
    /**
     * Dependencies below are resolved through Koin on first access, not at construction.
     */
    private val logger by lazy { DebugLog("ConfigViewModel") }
    private val configRepository by inject<ConfigRepository>()
    private val ageRepository: AgeRepository by inject()
    private val onboardingRepository: OnboardingRepository by inject()
    private val accountManager: AccountRepository by inject()
    private val mainTabUseCase: ObserveMainTabConfigUseCase by inject()

    /**
     * Stream of config result
     */
    val configFlow by lazy { configRepository.observeConfig() }

    /**
     * Stream of onboarding legal
     */
    private val onboardingStateFlow by lazy {
        // Seeded with Result.Empty, which combinedState treats as still loading, so it yields null
        // until a legal result arrives.
        onboardingRepository
            .observeLegal()
            .stateInWhileSubscribed(viewModelScope, Result.Empty)
    }

    /**
     * Signal to trigger re-evaluation of combinedState
     */
    private val refreshSignal by lazy { MutableStateFlow(0L) }

    /**
     * Map Result<ConfigContent> to LoadState
     */
    private val configState by lazy {
        // A successful config counts as supported only when supportSamsungNews is exactly true; a
        // null or false flag both become Unsupported.
        configFlow
            .map {
                when (it) {
                    Result.Empty -> LoadState.Idle
                    Result.Loading -> LoadState.Loading
                    is Result.Error -> LoadState.Failure(it.exception)
                    is Result.Success -> if (it.data.supportSamsungNews == true) LoadState.Success else LoadState.Unsupported
                }
            }.stateInWhileSubscribed(viewModelScope, LoadState.Idle)
    }

    /**
     * Combined onboarding + prepare state
     */
    internal val combinedState by lazy {
        // Re-runs on every emission of any source. The counter's value is ignored; it only forces
        // a re-run, so network and login, which are not streams, get checked again.
        combine(
            configState,
            onboardingStateFlow,
            accountManager.signOutFlow,
            refreshSignal,
        ) { loadState, boarding, accountResult, _ ->
            if (!NetworkUtil.hasValidatedNetwork()) {
                // Checked before every other case, so being offline hides any config or legal
                // result.
                return@combine ServiceCheckState.NoNetwork
            }

            // State Machine Start
            val state =
                when {
                    // 1. Handle Config Loading / Empty / Error
                    loadState is LoadState.Idle ||
                        loadState is LoadState.Loading -> {
                        // Config is busy, wait for result
                        null
                    }

                    loadState is LoadState.Unsupported -> {
                        ServiceCheckState.UnsupportedCountry
                    }

                    loadState is LoadState.Failure -> {
                        logger.w("config err: $loadState")
                        // The " C" suffix marks a config error, and " L" marks a legal error.
                        buildErrorState(loadState.exception, " C")
                    }

                    // 2. Config Success -> Check Login
                    !accountManager.isLoggedIn() -> {
                        // A signed-out user gets Idle as soon as config succeeds, without waiting
                        // on legal state.
                        ServiceCheckState.Idle
                    }

                    // 3. Check Account Async
                    accountResult !is AccountResult.Success -> {
                        // Any latest sign-out result other than Success also gives Idle.
                        ServiceCheckState.Idle
                    }
                    // 4. Check Age Verification
                    ageRepository.isAgeVerified() -> {
                        // Checked before legal state, so a verified age gives LimitedAge even
                        // while legal is loading or failed.
                        ServiceCheckState.LimitedAge(ageRepository.age)
                    }

                    // 5. Check Onboarding / Legal
                    boarding is Result.Empty || boarding is Result.Loading -> {
                        // Onboarding is busy, wait
                        null
                    }

                    boarding is Result.Error -> {
                        logger.w("legal err: $boarding")
                        buildErrorState(boarding.exception, " L")
                    }

                    // 6. Success
                    else -> {
                        // Same Idle value as the signed-out cases, so callers cannot tell them
                        // apart from this state alone.
                        ServiceCheckState.Idle
                    }
                }

            // Null means config or legal is still loading; it is also the initial value.
            state
        }.stateInWhileSubscribed(viewModelScope, null)
    }

    private fun buildErrorState(
        exception: Exception?,
        suffix: String,
    ): ServiceCheckState {
        // With automatic time turned off, every error becomes TimePollution and the exception is
        // dropped.
        return if (!DeviceUtil.isAutoTimeEnabled()) {
            ServiceCheckState.TimePollution
        } else {
            // A null exception or message still yields text, for example "null C".
            ServiceCheckState.ServerError(exception?.message + suffix)
        }
    }

    /**
     * Suspends until the use case emits its first tab config.
     */
    suspend fun collectMainTab() = mainTabUseCase.observeConfig().first()

    /**
     * The cacheHours default converts hours to hours, so it is simply 12.
     */
    suspend fun fetchConfig(
        forceRefresh: Boolean = true,
        cacheHours: Long = TimeUnit.HOURS.toHours(12L),
    ): ConfigContent? {
        return configRepository.refreshConfig(forceRefresh, cacheHours)
    }

    suspend fun syncOnboarding(forceRefresh: Boolean) {
        onboardingRepository.loadServerLegal(forceRefresh)
    }

    /**
     * Fire-and-forget on ioDispatcher; the work is cancelled with viewModelScope.
     */
    fun refreshConfigInBackground(forceRefresh: Boolean = true) {
        viewModelScope.launch(ioDispatcher) {
            refreshConfig(forceRefresh)
        }
    }

    /**
     * Unlike refreshConfigInBackground, this only refreshes config; it neither syncs legal nor
     * bumps the refresh counter.
     */
    fun fetchConfigAsync(
        forceRefresh: Boolean = true,
        cacheHours: Long = TimeUnit.HOURS.toHours(12L),
    ) {
        viewModelScope.launch(ioDispatcher) {
            configRepository.refreshConfig(forceRefresh, cacheHours)
        }
    }

    suspend fun refreshConfig(forceRefresh: Boolean = true) {
        val result = fetchConfig(forceRefresh)
        // If cancelled during the fetch, this stops here, so there is no legal sync and no signal.
        if (!coroutineContext.isActive) return
        // Legal is synced only when config returned a value and the user is logged in.
        if (result != null && accountManager.isLoggedIn()) {
            syncOnboarding(forceRefresh)
        }
        // Sent even when the fetch returned null, so combinedState still rechecks network and
        // login.
        notifyConfigUpdate()
    }

    fun notifyConfigUpdate() {
        viewModelScope.launch {
            // Each call stores a new value, for example 0 to 1, so the StateFlow emits; setting an
            // equal value would not.
            refreshSignal.update { it + 1 }
        }
    }
}
