/*
 * Runs the startup splash: it waits on shared view-model state and then sends the user to the
 * error screen, the OOBE flow or the main tab. When the service check reports Idle, it refreshes
 * the token for a signed-in account. initSplash then loads the main tabs, refreshes notification
 * channels and waits for the first onboarding state other than NONE. routeOnBoardingState syncs
 * settings for terminal states, adjusts user type and onboarding data, and posts a navigation
 * action. A legal-state error at any time sends the user to the error screen instead.
 */
package com.samsung.android.app.spage.news.main.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.NavHostFragment
import com.samsung.android.app.spage.R
import com.samsung.android.app.spage.common.account.AccountRepository
import com.samsung.android.app.spage.common.ktx.lifecycle.launchWhenCreated
import com.samsung.android.app.spage.common.util.debug.indent
import com.samsung.android.app.spage.common.util.debug.toDebugString
import com.samsung.android.app.spage.common.util.idling.IdlingResourceManager
import com.samsung.android.app.spage.databinding.SplashBinding
import com.samsung.android.app.spage.news.common.analytics.BizUsageLogger
import com.samsung.android.app.spage.news.common.sync.DeviceSettingsSyncManager
import com.samsung.android.app.spage.news.domain.common.entity.Result
import com.samsung.android.app.spage.news.domain.onboarding.entitiy.OnBoardingState
import com.samsung.android.app.spage.news.domain.user.entity.RefreshPolicy
import com.samsung.android.app.spage.news.ui.common.base.BaseFragment
import com.samsung.android.app.spage.news.ui.notification.NotificationHub
import com.samsung.android.app.spage.news.ui.onboarding.ktx.obtainOnboardingViewModel
import com.samsung.android.app.spage.news.ui.onboarding.viewmodel.ConfigViewModel
import com.samsung.android.app.spage.news.ui.onboarding.viewmodel.OnBoardingViewModel
import com.samsung.android.app.spage.news.ui.onboarding.viewmodel.ServiceCheckState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.activityViewModel

class ConfigSplashFragment : BaseFragment() {

    /**
     * Activity-scoped, so its service check state is shared with the host activity and outlives
     * this fragment's view.
     */
    private val onboardingViewModel: ConfigViewModel by activityViewModel()

    /**
     * Resolved on first use, which must happen while the fragment is attached because
     * requireActivity throws otherwise.
     */
    private val activityViewModel: OnBoardingViewModel by lazy {
        requireActivity().obtainOnboardingViewModel()
    }

    /**
     * Fetched from Koin only on first access; the synchronized lazy resolves it once even under
     * concurrent first access.
     */
    private val accountManager: AccountRepository by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        get()
    }

    private val syncManager: DeviceSettingsSyncManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        get()
    }

    override val logTag: String
        get() = "ConfigSplashFragment"

    lateinit var binding: SplashBinding

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Binding to the view lifecycle stops data-binding observers when the view is destroyed,
        // even if the fragment lives on.
        binding = SplashBinding.inflate(inflater).apply {
            lifecycleOwner = viewLifecycleOwner
        }
        return binding.root
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        reInflateLayout = true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with the decrement in onDestroy, so the counter stays raised for the whole
        // fragment lifetime.
        IdlingResourceManager.increment()
    }

    override fun onDestroy() {
        super.onDestroy()
        IdlingResourceManager.decrement()
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so returning to the splash re-requests config and may push a new
        // state to the collector in onViewCreated.
        onboardingViewModel.refreshConfigInBackground()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both children run concurrently, and either may call navigateToErrorScreen.
        viewLifecycleOwner.launchWhenCreated {
            launch {
                // The state flow skips repeated states, and null (still waiting) is skipped.
                // collectLatest cancels an unfinished initializeAccount when a new state arrives.
                // Only Idle continues startup, and every other state leads to the error screen.
                onboardingViewModel.combinedState.filterNotNull().collectLatest { errorCase ->
                    logger.i("errorCase $errorCase".indent())
                    if (errorCase == ServiceCheckState.Idle) initializeAccount() else navigateToErrorScreen()
                }
            }

            launch {
                // Each error result posts another error navigation.
                LegalErrorFlow(activityViewModel.legalState).collectLatest { result ->
                    logger.i("legal request error $result".indent())
                    navigateToErrorScreen()
                }
            }
        }
    }

    private fun initSplash() {
        logger.i("init ConfigSplash".indent())
        // Launched in viewLifecycleScope, so a later collectLatest cancellation in onViewCreated
        // does not stop this work; it ends only with the view.
        viewLifecycleScope.launch {
            // Tabs are collected first, so notification channels are refreshed before any routing.
            val tabs = onboardingViewModel.collectMainTab()
            NotificationHub.refreshChannels(tabs)
            launch {
                // Suspends until the first state other than NONE; first() throws
                // NoSuchElementException if the flow completes without one.
                val nextState = observeOnBoardingState()
                routeOnBoardingState(nextState)
            }
        }
    }

    private fun navigateTo(actionId: Int) {
        // Uses the fragment's lifecycleScope, not the view's, on the Main dispatcher, since
        // NavController must be used on the main thread.
        lifecycleScope.launch(Dispatchers.Main) {
            val navHostFragment = activity?.supportFragmentManager?.findFragmentById(R.id.nav_host_fragment) as? NavHostFragment
            logger.i("navigate from ${navHostFragment?.toDebugString()}".indent())
            if (navHostFragment != null) {
                // navigate throws when the action is not valid from the current destination, for
                // example after another navigation already left the splash; runCatching prints the
                // trace instead of crashing.
                navHostFragment.navController?.let { navController ->
                    val result = navController.runCatching { navigate(actionId) }
                    result.exceptionOrNull()?.printStackTrace()
                }
            }
        }
    }

    private fun navigateToErrorScreen() {
        logger.w("move to error".indent())
        navigateTo(R.id.action_splash_fragment_to_config_error_screen)
    }

    private fun navigateToMainTab() {
        // Onboarding is marked complete before navigation is posted, even if that navigation later
        // fails.
        activityViewModel.completeOnboarding()
        navigateTo(R.id.action_splash_fragment_to_main_tab_fragment_dest)
    }

    private fun navigateToOobe() {
        navigateTo(R.id.action_splash_fragment_to_oobe_fragment_dest)
    }

    private suspend fun observeOnBoardingState(): OnBoardingState =
        OnBoardingStateFlow(activityViewModel.optionsFlow).first()

    private suspend fun routeOnBoardingState(onBoardingState: OnBoardingState) {
        // Read once here; it affects only the COMPLETED branch.
        val deviceFirst = activityViewModel.onboardingStateFlow.first()

        logger.i("navigateToNext $onBoardingState, deviceFirst : $deviceFirst".indent())
        // syncUserData suspends until the sync returns, so settings are synced before any
        // navigation below.
        if (onBoardingState.isTerminalState()) {
            logger.i("sync user data before navigate to next".indent())
            syncUserData()
        }

        // Trace: COMPLETED with deviceFirst and permissionFlow both true syncs settings, clears
        // settings, sets user type 2, resets onboarding data, completes onboarding and opens the
        // main tab. An unlisted state only logs, leaving the splash shown.
        when (onBoardingState) {
            OnBoardingState.WELCOME -> {
                BizUsageLogger.setUserType(1)
                navigateToOobe()
            }
            // Onboarding data is kept here because clearHistory is false; NEED_PN_UPDATE was
            // synced above, NEED_ACCOUNT_SIGN_IN_DIALOG was not.
            OnBoardingState.NEED_ACCOUNT_SIGN_IN_DIALOG, OnBoardingState.NEED_PN_UPDATE -> {
                navigateAfterSignIn(clearHistory = false)
                navigateToMainTab()
            }

            OnBoardingState.COMPLETED -> {
                if (deviceFirst) {
                    logger.i("User who agreed to PN based on account entered from a new device.".indent())
                    activityViewModel.clearSettings()
                }
                navigateAfterSignIn(clearHistory = true)
                navigateToMainTab()
            }
            else -> logger.w("undefined OnBoardingState $onBoardingState".indent())
        }
    }

    /**
     * Exactly the two states that trigger a device settings sync before routing.
     */
    private fun OnBoardingState.isTerminalState(): Boolean {
        return this == OnBoardingState.NEED_PN_UPDATE || this == OnBoardingState.COMPLETED
    }

    private suspend fun initializeAccount() {
        // A signed-out user skips the token refresh and goes straight to initSplash.
        if (accountManager.isLoggedIn()) {
            accountManager.refreshToken()
        }

        initSplash()
    }

    private suspend fun syncUserData() {
        logger.i("syncUserData".indent())
        syncManager.syncDeviceSettings(RefreshPolicy(true, 0L))
    }

    private suspend fun navigateAfterSignIn(clearHistory: Boolean) {
        // Only the first permission value is read; when it is false the method changes nothing.
        val isRepeatTerms = activityViewModel.permissionFlow.first()
        if (isRepeatTerms) {
            BizUsageLogger.setUserType(2)
            // Only the COMPLETED branch passes true, so only it resets onboarding data.
            if (clearHistory) {
                activityViewModel.resetOnboardingData()
            }
        }
    }

    // Logs every state and lets only states other than NONE through.
    private inner class OnBoardingStateFlow(private val upstream: Flow<OnBoardingState>) : Flow<OnBoardingState> {

        override suspend fun collect(collector: FlowCollector<OnBoardingState>) {
            upstream.collect(OnBoardingStateCollector(collector))
        }

        /**
         * Inner so it can reach the fragment's logger; LegalErrorFlow logs nothing and is a plain
         * nested class.
         */
        private inner class OnBoardingStateCollector(
            private val downstream: FlowCollector<OnBoardingState>
        ) : FlowCollector<OnBoardingState> {

            override suspend fun emit(value: OnBoardingState) {
                logger.d("onBoardingState : $value".indent())
                // Dropping NONE is what makes first() in observeOnBoardingState wait for a real
                // state.
                if (value == OnBoardingState.NONE) return
                downstream.emit(value)
            }
        }
    }

    // Lets only error results through.
    private class LegalErrorFlow(private val upstream: Flow<Result<*>>) : Flow<Result<*>> {

        override suspend fun collect(collector: FlowCollector<Result<*>>) {
            upstream.collect(LegalErrorFilter(collector))
        }

        private class LegalErrorFilter(
            private val downstream: FlowCollector<Result<*>>
        ) : FlowCollector<Result<*>> {
            override suspend fun emit(value: Result<*>) {
                if (value is Result.Error) {
                    downstream.emit(value)
                }
            }
        }
    }
}
