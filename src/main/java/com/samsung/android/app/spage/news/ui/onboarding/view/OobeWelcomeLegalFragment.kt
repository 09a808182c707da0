/*
 * Hosts the onboarding welcome and legal screen as a Compose view inside a view-binding layout,
 * handing it a welcome view model and an onboarding view model taken from the host activity.
 * Events from the welcome view model go to a lazily built WelcomeEventHandler, which also gets the
 * consent launcher and an activity-result launcher. Results from that launcher come back as a
 * signed-in event or as a cleared sign-in flag. While resumed, the fragment watches UI state and
 * sends entry analytics for each collected state that is not loading, and onResume and onStop keep
 * the view model's sign-in flags in step.
 */
package com.samsung.android.app.spage.news.ui.onboarding.view

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.lifecycle.Lifecycle
import com.samsung.android.app.spage.common.ktx.lifecycle.launchWhenCreated
import com.samsung.android.app.spage.common.ktx.lifecycle.launchWhenState
import com.samsung.android.app.spage.databinding.FragmentOobeWelcomeLegalComposeBinding
import com.samsung.android.app.spage.news.common.analytics.OnBoardingAnalytics
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsScreen3
import com.samsung.android.app.spage.news.common.analytics.sa.SaLogger
import com.samsung.android.app.spage.news.ui.common.base.BaseFragment
import com.samsung.android.app.spage.news.ui.onboarding.consent.DeviceConsentLauncher
import com.samsung.android.app.spage.news.ui.onboarding.entity.SignInState
import com.samsung.android.app.spage.news.ui.onboarding.entity.WelcomeState
import com.samsung.android.app.spage.news.ui.onboarding.event.WelcomeEvent
import com.samsung.android.app.spage.news.ui.onboarding.event.WelcomeEventHandler
import com.samsung.android.app.spage.news.ui.onboarding.ktx.obtainOnboardingViewModel
import com.samsung.android.app.spage.news.ui.onboarding.view.compose.OobeWelcomeAndLegalScreen
import com.samsung.android.app.spage.news.ui.onboarding.view.compose.theme.OnBoardingTheme
import com.samsung.android.app.spage.news.ui.onboarding.viewmodel.OnBoardingViewModel
import com.samsung.android.app.spage.news.ui.onboarding.viewmodel.OnBoardingWelcomeViewModel
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import org.koin.android.ext.android.getKoin

class OobeWelcomeLegalFragment : BaseFragment() {
    private var binding: FragmentOobeWelcomeLegalComposeBinding? = null
    /**
     * Taken from the hosting activity through requireActivity, so it throws if first read while
     * the fragment is detached; the NONE lazy mode assumes reads happen on one thread.
     */
    private val sharedViewModel: OnBoardingViewModel by lazy(LazyThreadSafetyMode.NONE) { requireActivity().obtainOnboardingViewModel() }
    private val viewModel: OnBoardingWelcomeViewModel by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { getKoin().get(null, null) }

    init {
        debugLogEnabled = true
    }

    /**
     * Both launchers are created as field initializers during construction, because the Activity
     * Result API needs registration before the fragment reaches the created state.
     */
    private val consentManager = DeviceConsentLauncher.create(this)
    private val resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        onActivityResult(result)
    }
    /**
     * Lazy so that reading sharedViewModel, and so requireActivity, waits until the first event or
     * result needs the handler.
     */
    private val presenter by lazy { WelcomeEventHandler(this, sharedViewModel, viewModel, consentManager, resultLauncher) }

    /**
     * Only RESULT_OK counts as a sign-in and triggers OnSignedIn; a cancel or any other code sets
     * the flag to false and calls markSignedInByApp, the same call onResume makes.
     */
    private fun handleActivityResult(resultCode: Int) {
        if (resultCode == Activity.RESULT_OK) {
            viewModel.isSignedInByApp = true
            presenter.handle(WelcomeEvent.OnSignedIn)
        } else {
            viewModel.isSignedInByApp = false
            viewModel.markSignedInByApp()
        }
    }

    private fun onActivityResult(result: ActivityResult) {
        logger.d { "onResult: $result" }
        handleActivityResult(result.resultCode)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = FragmentOobeWelcomeLegalComposeBinding.inflate(inflater, container, false)
        // Both non-null assertions hold because binding was assigned on the line above.
        return binding!!.root.also {
            binding!!.composeView.apply {
                // Disposes the composition together with the view's lifecycle, so it does not
                // outlive onDestroyView while the fragment sits on the back stack.
                setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
                setContent {
                    OnBoardingTheme {
                        Box(modifier = Modifier.systemBarsPadding()) {
                            OobeWelcomeAndLegalScreen(
                                Modifier
                                    .fillMaxSize(),
                                viewModel,
                                sharedViewModel,
                                sharedViewModel.isSystemFlagEnabled()
                            )
                        }
                    }
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropped here so that no view references are held between onDestroyView and a later
        // onCreateView.
        binding = null
    }

    override fun onResume() {
        super.onResume()
        SaLogger.sendScreenLog(AnalyticsScreen3.FULLSCREEN_ON_BOARDING)
        viewModel.markSignedInByApp()
    }

    override fun onStop() {
        super.onStop()
        // Reset on every stop, so a started sign-in flag does not carry over into the next time
        // the fragment is shown.
        viewModel.isSignInStarted = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Events use the created-state helper, a wider window than the RESUMED one used for
        // uiState below.
        launchWhenCreated {
            launch {
                viewModel.events.collect(presenter::handle)
            }
        }

        launchWhenState(Lifecycle.State.RESUMED) {
            launch {
                // Null states are skipped, so the when below only sees WelcomeState values.
                viewModel.uiState.filterNotNull().collect { uiState ->
                    logger.i { "uiState: $uiState" }
                    when (uiState) {
                        is WelcomeState.PNRequired -> {
                            // Fires on each non-loading PNRequired state that is collected; for
                            // example, loading then loaded sends openEntry once, for the loaded
                            // state.
                            if (!uiState.isLoading) OnBoardingAnalytics.openEntry()
                        }

                        is WelcomeState.SignInRequired -> {
                            // Any SignInRequired state other than SIGN_IN_LOADING sends the
                            // sign-in entry event.
                            if (uiState.requiredState != SignInState.SIGN_IN_LOADING)
                                OnBoardingAnalytics.openSignInEntry()
                        }
                    }
                }
            }
        }
    }
}
