/*
 * Hosts the notification center screen. A compose view inside the inflated binding renders
 * NotificationCenterMain from the view model's UI state. Once the view is ready, four collectors
 * run on the view lifecycle. A false edition-support value finishes the activity, view model
 * events go to a lazily built handler, each push-setting emission reloads the list, and template
 * events show a snackbar when the hidden-publisher limit is hit. Publisher hide requests
 * registered in onCreate go through the template view model, whose callback logs analytics.
 */
package com.samsung.android.app.spage.news.ui.notification.center.view

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.fragment.app.viewModels
import com.samsung.android.app.spage.common.util.debug.LogUtils2
import com.samsung.android.app.spage.databinding.NotificationCenterFragmentBinding
import com.samsung.android.app.spage.news.common.analytics.NewsEventLogger
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsScreen3
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsScreen4
import com.samsung.android.app.spage.news.common.analytics.sa.SaLogger
import com.samsung.android.app.spage.news.domain.publisher.entity.PublisherData
import com.samsung.android.app.spage.news.ui.common.base.BaseFragment
import com.samsung.android.app.spage.news.ui.common.dialog.PublishHideFailSnackbar
import com.samsung.android.app.spage.news.ui.common.ext.launchRepeatOnViewLifecycle
import com.samsung.android.app.spage.news.ui.common.ext.viewLifecycleProperty
import com.samsung.android.app.spage.news.ui.common.model.PageType
import com.samsung.android.app.spage.news.ui.notification.center.compose.NotificationCenterMain
import com.samsung.android.app.spage.news.ui.notification.center.vm.NotificationCenterViewModel
import com.samsung.android.app.spage.news.ui.template.theme.TemplateTheme
import com.samsung.android.app.spage.news.ui.template.util.registerPublisherHideListener
import com.samsung.android.app.spage.news.ui.template.viewmodel.PublisherActionResult
import com.samsung.android.app.spage.news.ui.template.viewmodel.TemplateViewModel
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class NotificationCenterFragment :
    BaseFragment() {
    val viewModel: NotificationCenterViewModel by viewModels()
    /**
     * Koin supplies this view model with PageType.NotificationCenter as its parameter, unlike the
     * androidx-scoped viewModel above.
     */
    private val templateViewModel: TemplateViewModel by viewModel { createParams() }
    /**
     * Assigned in onCreateView; showInfoDialog reads binding.root, so it relies on the view
     * existing.
     */
    var binding: NotificationCenterFragmentBinding by viewLifecycleProperty()

    /**
     * Built on the first event. The activity is passed as a lambda, so it is read at each use
     * rather than captured at construction.
     */
    val childHost: NotificationCenterEventHandler by lazy { createChildHost() }
    private val analyticsScreen = AnalyticsScreen3.NOTIFICATION_CENTER

    private fun createParams() = parametersOf(PageType.NotificationCenter)

    private fun createChildHost() =
        NotificationCenterEventHandler(viewModel, childFragmentManager) { activity }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = NotificationCenterFragmentBinding.inflate(inflater, container, false)
        binding.composeView.setContent {
            TemplateTheme {
                // The initial Loading value is what the first frame renders, before the flow
                // emits.
                val collectedState = viewModel.uiState.collectAsState(initial = NotificationCenterUiState.Loading)
                // remember keeps the first State instance across recompositions, so the delegate
                // keeps reading the same collected state.
                val uiState by remember { collectedState }
                NotificationCenterMain(uiState, viewModel)
            }
        }
        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate, before any view exists; the listener supplies the publisher id
        // and name.
        registerPublisherHideListener { id, name ->
            openPublisher(id, name)
        }
    }

    private fun openPublisher(id: String, name: String) {
        // blockPublisher decides when to call this lambda; it passes the publisher data and
        // edition straight to analytics.
        templateViewModel.blockPublisher(id, name) { publisherData, edition ->
            sendPublisherAnalytics(publisherData, edition)
        }
    }

    private fun sendPublisherAnalytics(publisherData: PublisherData, edition: String) {
        // Uses the AnalyticsScreen4 constant, not the AnalyticsScreen3 value used for screen
        // views.
        NewsEventLogger.logPublisherHide(
            AnalyticsScreen4.NOTIFICATION_CENTER,
            publisherData.publisherId,
            edition
        )
    }

    fun showInfoDialog() {
        PublishHideFailSnackbar().showFailure(binding.root)
    }

    fun handleEvent(event: PublisherActionResult) {
        // Only ExceededMaximumHiddenPublisher produces visible feedback; every other result is
        // dropped.
        when (event) {
            PublisherActionResult.ExceededMaximumHiddenPublisher -> {
                showInfoDialog()
            }
            else -> Unit
        }
    }

    override val logTag = "NotificationCenterFragment"

    override fun navigateBack() {
        // Goes through the back dispatcher so registered back callbacks still run; it does nothing
        // when the fragment is detached.
        activity?.onBackPressedDispatcher?.onBackPressed()
    }

    override fun onViewReady(
        view: View,
        savedInstanceState: Bundle?,
        isCached: Boolean,
    ) {
        actionBar?.setDisplayHomeAsUpEnabled(true)

        // Each collector gets its own launch, since collect suspends and would otherwise block the
        // ones after it.
        launchRepeatOnViewLifecycle {
            launch {
                viewModel.supportNotificationFlow.collect { isOpen ->
                    if (!isOpen) {
                        finishUnsupportedEdition()
                    }
                }
            }

            launch {
                viewModel.events.collect {
                    childHost.handleEvent(it)
                }
            }

            launch {
                // The emitted value is ignored, so every emission, repeated ones included, reloads
                // the list.
                viewModel.pushEnabledFlow.collect {
                    viewModel.loadNotificationList()
                }
            }

            launch {
                templateViewModel.eventFlow.collect { event ->
                    handleEvent(event)
                }
            }
        }
    }

    fun finishUnsupportedEdition() {
        val log = logger
        Log.w(log.tag, log.prefix + LogUtils2.format("Finish NotificationCenter due to not supported edition", 0))
        activity?.finish()
    }

    override fun onResume() {
        super.onResume()
        // Logged in onResume, so a screen view is recorded each time the fragment returns to the
        // foreground.
        SaLogger.logScreen(analyticsScreen)
    }
}
