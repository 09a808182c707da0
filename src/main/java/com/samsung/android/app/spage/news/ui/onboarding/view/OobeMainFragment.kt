/*
 * Runs the onboarding screen. It puts a welcome/legal child fragment into its container, starts an
 * onboarding session, and then reacts to view model flows, sign-in changes and network loss by
 * navigating to the main screen, a config splash or an error screen. Collectors for completion
 * events and connection errors run while the view is STARTED; those for onboarding state and
 * account data run while it is RESUMED. Every completion path goes through completeOobe. The
 * network callback is registered in onResume and removed in onPause, so a lost network is only
 * reported while the fragment is resumed.
 */
package com.samsung.android.app.spage.news.ui.onboarding.view

import android.net.Network
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentContainerView
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.Navigation
import com.google.android.material.snackbar.Snackbar
import com.samsung.android.app.spage.R
import com.samsung.android.app.spage.common.account.AccountRepository
import com.samsung.android.app.spage.common.account.SamsungAccountData
import com.samsung.android.app.spage.common.ktx.fragment.transaction
import com.samsung.android.app.spage.common.ktx.lifecycle.launchWhenState
import com.samsung.android.app.spage.common.ktx.navigation.navigateSafely
import com.samsung.android.app.spage.common.ktx.uri.getQueryParameters
import com.samsung.android.app.spage.common.network.NetworkCallbackWrapper
import com.samsung.android.app.spage.common.network.NetworkUtil
import com.samsung.android.app.spage.news.common.analytics.OnBoardingAnalytics
import com.samsung.android.app.spage.news.common.analytics.ureca.UrecaAnalyticsManager
import com.samsung.android.app.spage.news.common.deeplink.DeepLinkParam2
import com.samsung.android.app.spage.news.common.deeplink.DeeplinkSource
import com.samsung.android.app.spage.news.common.indexsearch.IndexSearchHelper
import com.samsung.android.app.spage.news.domain.onboarding.entitiy.OnBoardingState
import com.samsung.android.app.spage.news.ui.common.base.BaseFragment
import com.samsung.android.app.spage.news.ui.onboarding.ktx.obtainOnboardingViewModel
import com.samsung.android.app.spage.news.ui.onboarding.viewmodel.OnBoardingViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class OobeMainFragment : BaseFragment(), KoinComponent {
    private val accountProvider: AccountRepository by inject()
    override val layoutResId: Int? = R.layout.layout_fragment_container_view

    /**
     * Resolved from the activity on first use, so it must not be read before the fragment is
     * attached.
     */
    private val onboardingViewModel: OnBoardingViewModel by lazy {
        requireActivity().obtainOnboardingViewModel()
    }
    /**
     * Reads through view, so it is null before the view exists and after it is destroyed.
     */
    val fragmentContainer: FragmentContainerView?
        get() = view?.findViewById(R.id.fragment_container_view)

    /**
     * Looks up the nav host on the activity; null once the fragment is detached.
     */
    val navController: NavController?
        get() = activity?.let { Navigation.findNavController(it, R.id.nav_host_fragment) }

    /**
     * True only when the launch intent's data URI has a referrer query parameter equal to the
     * weather app source value; a missing intent or URI gives false.
     */
    private fun isOpenedFromWeatherApp(): Boolean =
        activity?.intent?.data
            ?.let { it.getQueryParameters()[DeepLinkParam2.Referrer.key] == DeeplinkSource.WeatherApp.value }
            ?: false

    private fun navigateToMainScreen() =
        navController?.navigateSafely(R.id.oobe_fragment_dest, R.id.move_to_main_screen)

    private fun navigateToOobeError() =
        navController?.navigateSafely(R.id.oobe_fragment_dest, R.id.action_oobe_to_oobe_error)

    private fun onAccountDataChanged(
        newData: SamsungAccountData,
    ) {
        logger.i("onAccountDataChanged. recheck all config")
        // Posting defers navigation to the view's queue and is skipped if the view is gone;
        // signed-out data changes nothing here.
        view?.post {
            if (newData.isSignedIn) {
                navController?.navigateSafely(R.id.oobe_fragment_dest, R.id.action_move_to_config_splash)
            }
        }
    }

    private val networkCallback = object : NetworkCallbackWrapper() {
        override fun onNetworkLost(network: Network) {
            super.onNetworkLost(network)
            logger.i("onLost")
            // Navigation is moved to the main dispatcher because the network callback may be
            // invoked off the UI thread.
            lifecycleScope.launch(Dispatchers.Main) {
                navigateToOobeError()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        logger.i("onViewCreated")
        // Adds the child only when the container holds none, so a recreated view does not replace
        // an existing one.
        if (fragmentContainer?.getFragment<OobeWelcomeLegalFragment>() == null) {
            childFragmentManager.transaction {
                addFragmentContainer(this)
            }
        }

        onboardingViewModel.startSession()

        // A true value from eventChannel means onboarding finished; a true value from userFlow
        // means a connection error must be shown.
        viewLifecycleOwner.launchWhenState(Lifecycle.State.STARTED) {
            launch {
                onboardingViewModel.eventChannel.collect {
                    if (it) {
                        completeOobe()
                    }
                }
            }

            launch {
                onboardingViewModel.userFlow.collect {
                    if (it) {
                        showConnectionError()
                    }
                }
            }
        }

        viewLifecycleOwner.launchWhenState(Lifecycle.State.RESUMED) {
            launch {
                // collectLatest cancels handling of an older state when a newer one arrives.
                onboardingViewModel.optionsFlow.collectLatest { onboardingState: OnBoardingState ->
                    handleOnboardingState(onboardingState)
                }
            }

            launch {
                accountProvider.signInFlow.collect { t: SamsungAccountData? ->
                    onAccountChanged(t)
                }
            }
        }

        // Runs after the collectors are registered, so a supported system skips straight to
        // completion.
        context?.let { ctx ->
            if (onboardingViewModel.isSystemSupported(ctx)) {
                skipOnboarding()
            }
        }
    }

    private fun handleOnboardingState(onboardingState: OnBoardingState) {
        logger.i("onOnBoardingStateChanged: $onboardingState")
        // NEED_PN_UPDATE goes to the main screen without marking onboarding complete; COMPLETED
        // runs the full completion; other states are ignored.
        when (onboardingState) {
            OnBoardingState.NEED_PN_UPDATE -> {
                navigateToMainScreen()
            }

            OnBoardingState.COMPLETED -> { completeOobe() }
            else -> Unit
        }
    }

    private fun showConnectionError() {
        view?.let { view ->
            Snackbar
                .make(
                    view,
                    getString(R.string.error_page_cant_connect),
                    Snackbar.LENGTH_SHORT
                )
                .show()
        }
    }

    private fun completeOobe() {
        logger.i("onOobeSuccess")
        // Onboarding is marked complete before navigating, then search sync and analytics run.
        onboardingViewModel.completeOnboarding()
        navigateToMainScreen()

        IndexSearchHelper.syncIfNeeded()
        UrecaAnalyticsManager.getInstance().flush()
        OnBoardingAnalytics.sendMarketingId()

        // Hand control back to the weather app that launched the onboarding.
        if (isOpenedFromWeatherApp()) {
            activity?.finish()
        }
    }

    /**
     * Consent is reset before completion, so completion runs with cleared consent. The skipped
     * onboarding ends on the device as a finished one does (resetOnboardingData).
     */
    private fun skipOnboarding() {
        logger.w("skipOnBoarding")
        onboardingViewModel.resetConsent()
        onboardingViewModel.resetOnboardingData()
        completeOobe()
    }

    /**
     * Set after the first account update on this fragment instance; the guard against acting on
     * the initial emission.
     */
    private var accountSeen = false

    /**
     * The first emission only records the account, because no account has been seen yet then.
     * Later, only a switch to a different non-null account rechecks config; a sign-out (null) is
     * just stored.
     */
    private fun OnBoardingViewModel.handleAccountUpdate(newData: SamsungAccountData?) {
        if (accountSeen) {
            // Example: stored account A, new B gives a config recheck; new A or new null only
            // updates the stored value.
            if (accountManager != newData && newData != null) {
                onAccountDataChanged(newData)
            }
        }
        accountManager = newData
        accountSeen = true
    }

    private fun onAccountChanged(t: SamsungAccountData?) {
        onboardingViewModel.handleAccountUpdate(t)
    }

    override fun onResume() {
        super.onResume()
        // While signed in, PN consent is saved as granted on every resume.
        if (accountProvider.isLoggedIn()) {
            onboardingViewModel.savePnConsent(true)
        }
        NetworkUtil.run {
            registerNetworkCallback(networkCallback)
            // The callback reports losses after registration, so a network that is already
            // unvalidated at resume is handled here.
            if (!hasValidatedNetwork()) {
                navigateToOobeError()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Pairs with the registration in onResume so no callback outlives the resumed state.
        NetworkUtil.unregisterNetworkCallback(networkCallback)
    }

    private fun addFragmentContainer(
        fragTrans: FragmentTransaction,
    ) = with(fragTrans) {
        // replace clears whatever the container holds before adding the welcome fragment.
        replace(R.id.fragment_container_view, OobeWelcomeLegalFragment())
    }
}
