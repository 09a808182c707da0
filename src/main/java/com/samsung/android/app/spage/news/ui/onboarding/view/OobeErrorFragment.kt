/*
 * Shows the onboarding error screen for the current state of the activity-shared ConfigViewModel
 * and returns to the config splash once that state becomes Idle. The Compose UI renders the state
 * and offers a shortcut to the date settings. onViewReady collects non-null states, navigating
 * away on Idle and logging analytics for any other state. While the fragment is resumed, a network
 * callback is registered: a newly available network, or one already validated at resume, schedules
 * a config refresh after three seconds.
 */
package com.samsung.android.app.spage.news.ui.onboarding.view

import android.content.Intent
import android.net.Network
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.samsung.android.app.spage.R
import com.samsung.android.app.spage.common.ktx.navigation.navigateSafely
import com.samsung.android.app.spage.common.network.NetworkCallbackWrapper
import com.samsung.android.app.spage.common.network.NetworkUtil
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsItem
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsParamType
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsScreen3
import com.samsung.android.app.spage.news.common.analytics.sa.SaEvent
import com.samsung.android.app.spage.news.common.analytics.sa.SaLogger
import com.samsung.android.app.spage.news.common.network.NetworkErrorHelper
import com.samsung.android.app.spage.news.ui.common.base.BaseFragment
import com.samsung.android.app.spage.news.ui.common.ext.launchRepeatOnViewLifecycle
import com.samsung.android.app.spage.news.ui.compose.theme.OneUiTheme
import com.samsung.android.app.spage.news.ui.onboarding.view.compose.OnBoardingErrorScreen
import com.samsung.android.app.spage.news.ui.onboarding.viewmodel.ConfigViewModel
import com.samsung.android.app.spage.news.ui.onboarding.viewmodel.ServiceCheckState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.androidx.viewmodel.ext.android.activityViewModel

class OobeErrorFragment : BaseFragment() {

    override val logTag: String = "OobeErrorFragment"

    /**
     * Scoped to the activity, so this fragment reads the same ConfigViewModel instance as the
     * other onboarding destinations of that activity.
     */
    private val viewModel by activityViewModel<ConfigViewModel>()

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(inflater.context).apply {
            setContent {
                OneUiTheme {
                    // Recomposes on every state change; the value may be null, and the screen
                    // receives it unfiltered.
                    val errorCase by viewModel.combinedState.collectAsStateWithLifecycle()
                    OnBoardingErrorScreen(
                        state = errorCase,
                        onClickGoToSettings = { openDateSettings() },
                    )
                }
            }
        }
    }

    override fun onViewReady(view: View, savedInstanceState: Bundle?, isCached: Boolean) {
        super.onViewReady(view, savedInstanceState, isCached)
        (activity as? AppCompatActivity)?.supportActionBar?.setDisplayHomeAsUpEnabled(false)

        launchRepeatOnViewLifecycle {
            launch {
                // Null states are skipped, and collectLatest cancels handling of an older state
                // when a newer one arrives.
                viewModel.combinedState.filterNotNull().collectLatest { errorCase ->
                    withContext(Dispatchers.Main) {
                        handleErrorCase(errorCase)
                    }
                }
            }
        }
    }

    /**
     * Calls are not merged: a resume and a network-available callback each launch their own
     * delayed refresh in the fragment's lifecycleScope.
     */
    private fun scheduleRetry() {
        lifecycleScope.launch(Dispatchers.Default) {
            delay(3_000)
            viewModel.refreshConfig()
        }
    }

    override fun onResume() {
        super.onResume()
        // Paired with the unregister in onPause, so the callback only fires while the fragment is
        // resumed.
        NetworkUtil.registerNetworkCallback(networkCallback)

        lifecycleScope.launch(Dispatchers.IO) {
            val errorCase = viewModel.combinedState.first()
            // Idle means the fragment is about to navigate away, so no screen view is logged.
            if (errorCase == ServiceCheckState.Idle) return@launch

            // Only LimitedAge gets the age-specific screen name; every other error state uses the
            // generic error page.
            val screen = if (errorCase is ServiceCheckState.LimitedAge) {
                AnalyticsScreen3.ERROR_PAGE_AGE
            } else {
                AnalyticsScreen3.ERROR_PAGE
            }
            SaLogger.logScreen(screen)
        }

        // The callback reports changes only, so a network that is already validated when the
        // fragment resumes would never trigger a retry without this check.
        if (NetworkUtil.hasValidatedNetwork()) {
            scheduleRetry()
        }
    }

    override fun onPause() {
        super.onPause()
        NetworkUtil.unregisterNetworkCallback(networkCallback)
    }

    private fun openDateSettings() {
        // Any exception from startActivity is swallowed, and the analytics event is logged only if
        // the launch did not throw.
        runCatching {
            val intent = Intent(Settings.ACTION_DATE_SETTINGS)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
            SaLogger.logEvent(
                AnalyticsScreen3.ERROR_PAGE,
                SaEvent.ERR_TIMESET_GO_TO_SETTINGS,
            )
        }
    }

    private fun handleErrorCase(errorCase: ServiceCheckState) {
        when (errorCase) {
            // Idle is the only state that leaves this destination; all others stay on the screen
            // and are only logged.
            ServiceCheckState.Idle -> exitErrorDestination()
            else -> logErrorCase(errorCase)
        }
    }

    private fun exitErrorDestination() {
        logger.i(::exitErrorDestination.name)
        lifecycleScope.launch(Dispatchers.Main) {
            val navController = findNavController()
            // navigateSafely needs the current destination id; if the controller has no current
            // destination, nothing happens.
            val id = navController.currentDestination?.id ?: return@launch
            navController.navigateSafely(
                destinationId = id,
                actionId = R.id.action_oobe_error_to_config_splash,
            )
        }
    }

    private fun logErrorCase(errorCase: ServiceCheckState) {
        val screen = AnalyticsScreen3.ERROR_PAGE
        // LimitedAge and Idle log nothing here, while NoNetwork logs whatever error NetworkUtil
        // reports at this moment.
        when (errorCase) {
            is ServiceCheckState.LimitedAge -> {} // Do nothing
            ServiceCheckState.Idle -> {} // Do nothing
            ServiceCheckState.NoNetwork -> {
                NetworkErrorHelper.logErrorAnalytics(NetworkUtil.getNetworkError())
            }

            else -> {
                // Maps the remaining states to an event and an optional item. For example,
                // ServerError with message "x" gives ERR_SERVER with a DETAIL item "x", while a
                // null message gives no item. Any other state type throws
                // NoWhenBranchMatchedException.
                val (event, item) = when (errorCase) {
                    is ServiceCheckState.ServerError -> SaEvent.ERR_SERVER to errorCase.errorMessage?.let {
                        AnalyticsItem(AnalyticsParamType.DETAIL, it)
                    }

                    ServiceCheckState.UnsupportedCountry -> SaEvent.ERR_COUNTRY to null
                    ServiceCheckState.TimePollution -> SaEvent.ERR_TIMESET to null

                    else -> throw NoWhenBranchMatchedException()
                }
                // The overload with an item is used only when an item exists; otherwise the event
                // is logged with just screen and event.
                item?.let {
                    SaLogger.logEvent(
                        screen,
                        event,
                        it,
                    )
                } ?: SaLogger.logEvent(
                    screen,
                    event,
                )
            }
        }
    }

    private val networkCallback = object : NetworkCallbackWrapper() {
        override fun onNetworkAvailable(network: Network) {
            super.onNetworkAvailable(network)
            scheduleRetry()
        }

        override fun onNetworkLost(network: Network) {
            super.onNetworkLost(network)
            // A lost network does not schedule a retry; it only calls notifyConfigUpdate on the
            // shared view model.
            viewModel.notifyConfigUpdate()
        }
    }
}
