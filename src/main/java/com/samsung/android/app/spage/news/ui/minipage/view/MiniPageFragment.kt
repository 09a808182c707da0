/*
 * Shows one mini page as a fragment whose content is a Compose tree inside an inflated view
 * binding with a swipe-to-refresh container. onCreateView seeds MiniPageViewModel with a
 * MiniPageProperty built from the fragment arguments, then renders MiniPageMain. onViewCreated
 * starts collectors that pass view-model action events to MiniPageSectionEventHandler, position
 * and enable the refresh indicator, and show a snackbar when hiding a publisher fails. A
 * pull-to-refresh turns the spinner on, and it stays on until the Compose content calls
 * onRefreshFinished.
 */
package com.samsung.android.app.spage.news.ui.minipage.view

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.graphics.Color
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import com.samsung.android.app.spage.common.util.DensityUtils
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.debug.LogUtils2
import com.samsung.android.app.spage.databinding.MiniPageV2Binding
import com.samsung.android.app.spage.news.common.analytics.NewsEventLogger
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsScreen4
import com.samsung.android.app.spage.news.domain.adservice.entity.AdPlacement
import com.samsung.android.app.spage.news.domain.minipage.entity.MiniPageProperty
import com.samsung.android.app.spage.news.domain.minipage.entity.MiniPageType
import androidx.compose.runtime.CompositionLocalProvider
import com.samsung.android.app.spage.news.ui.template.provider.AdServiceTypeKt.LocalAdServiceType
import com.samsung.android.app.spage.news.ui.common.dialog.FollowStatusSnackbar
import com.samsung.android.app.spage.news.ui.common.dialog.PublishHideFailSnackbar
import com.samsung.android.app.spage.news.ui.common.ext.launchRepeatOnViewLifecycle
import com.samsung.android.app.spage.news.ui.common.model.PageType
import com.samsung.android.app.spage.news.ui.minipage.view.compose.MiniPageMain
import com.samsung.android.app.spage.news.ui.minipage.viewmodel.MiniPageViewModel
import com.samsung.android.app.spage.news.ui.template.util.registerPublisherHideListener
import com.samsung.android.app.spage.news.ui.template.viewmodel.PublisherActionResult
import com.samsung.android.app.spage.news.ui.template.viewmodel.TemplateViewModel
import com.samsung.android.app.spage.news.ui.toolbar.util.StatusBarColors
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class MiniPageFragment : Fragment() {

    private val logger by lazy { DebugLog().apply { tag = "MiniPageFragment" } }

    /**
     * Null until onCreateView assigns it, so every use goes through safe calls.
     */
    var binding: MiniPageV2Binding? = null
        private set

    private val viewModel: MiniPageViewModel by viewModel()

    /**
     * Created with PageType.MiniPagePublisher as its Koin parameter; it blocks publishers and
     * emits the PublisherActionResult events handled below.
     */
    private val templateViewModel: TemplateViewModel by viewModel(parameters = {
        parametersOf(PageType.MiniPagePublisher)
    })

    /**
     * anchorView is captured once, at first access. The first access is in collectFlows, after
     * binding is set, so the anchor is the inflated root. context is a lambda, so the activity is
     * looked up at each call.
     */
    private val helper: MiniPageSectionEventHandler by lazy {
        MiniPageSectionEventHandler(
            vm = viewModel,
            fragmentManager = childFragmentManager,
            anchorView = binding?.root,
            context = { activity },
        )
    }

    private fun setupSwipeRefresh() {
        binding?.swipeRefresh?.apply {
            // The listener sets the spinner itself before forwarding, so the indicator shows even
            // before the view model reacts.
            setOnRefreshListener {
                isRefreshing = true
                onRefresh()
            }
        }
    }

    private fun showDialog() {
        binding?.let {
            PublishHideFailSnackbar().showFailure(it.root)
        }
    }

    private fun handleEvent(event: PublisherActionResult) {
        // Only this result shows the failure snackbar; every other result is ignored here.
        if (event == PublisherActionResult.ExceededMaximumHiddenPublisher) {
            showDialog()
        }
    }

    /**
     * Sends the pull-to-refresh event, resets the title and clears the impressions recorded by the
     * helper.
     */
    private fun onRefresh() {
        viewModel.onRefreshEvent(MiniPageRefreshEvent.PullToRefresh)
        viewModel.resetTitle()
        helper.clearImpressions()
    }

    private fun applyToolbarColor(color: Color, view: View) {
        activity?.apply {
            StatusBarColors.applyToolbarColors(this, view, color)
        }
    }

    private fun collectFlows() {
        // The collectors are tied to the view lifecycle at the RESUMED state.
        launchRepeatOnViewLifecycle(Lifecycle.State.RESUMED) {
            launch {
                // collectLatest cancels handling of an earlier event when a newer one arrives;
                // null events are skipped by returning from the lambda.
                viewModel.actionEventFlow.collectLatest { state ->
                    Log.d(logger.tag, logger.prefix + LogUtils2.format("miniPageSectionEvent $state", 0))
                    helper.dispatchEvent(state ?: return@collectLatest)
                }
            }
            launch {
                viewModel.pageIndexFlow.collect { state ->
                    Log.d(logger.tag, logger.prefix + LogUtils2.format("toolbarMaxHeight : $state", 0))
                    // The collected value is converted from dp to pixels before it sets the
                    // refresh indicator's vertical offset.
                    binding?.swipeRefresh?.setProgressViewVerticalOffset(DensityUtils.dpToPx(state))
                }
            }
            launch {
                viewModel.loadingStateFlow.collect { state ->
                    Log.d(logger.tag, logger.prefix + LogUtils2.format("isRefreshAvailable : $state", 0))
                    // While the state is false the swipe gesture is disabled, so no new refresh
                    // can start.
                    binding?.swipeRefresh?.isEnabled = state
                }
            }

            launch {
                templateViewModel.eventFlow.collect { event ->
                    handleEvent(event)
                }
            }
        }
        // The observer goes on the fragment lifecycle, not the view lifecycle; adding an observer
        // already registered has no further effect.
        lifecycle.addObserver(helper.pageLogHelper)
    }

    /**
     * Called from MiniPageMain when loading ends; it clears the view model's loading state and
     * hides the spinner.
     */
    fun onRefreshFinished() {
        Log.d(logger.tag, logger.prefix + LogUtils2.format("onRefreshFinished", 0))
        viewModel.resetLoading()
        binding?.swipeRefresh?.isRefreshing = false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // When a publisher hide is requested, it is blocked through templateViewModel; the
        // callback then logs the hide for the MINI_PAGE screen with the publisher id and edition.
        registerPublisherHideListener { publisherId, publisherName ->
            templateViewModel.blockPublisher(publisherId, publisherName) { publisherData, edition ->
                NewsEventLogger.logPublisherHide(
                    AnalyticsScreen4.MINI_PAGE,
                    publisherData.publisherId,
                    edition,
                )
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        Log.d(logger.tag, logger.prefix + LogUtils2.format("onCreateView", 0))

        // The view model can outlive this view, so the arguments are read only while no property
        // id is set; otherwise the existing property is kept.
        if (viewModel.propertyState.value.propertyId.isEmpty()) {
            val args = arguments
            // The type is matched by its string value, and a missing or unknown value falls back
            // to CATEGORY. A missing id or name becomes an empty string, and a missing poll flag
            // becomes false.
            val miniPageType = MiniPageType.entries.firstOrNull {
                it.value == args?.getString("key_extras_mini_page_type")
            } ?: MiniPageType.CATEGORY
            val id = args?.getString("key_extras_mini_page_id") ?: ""
            val name = args?.getString("key_extras_mini_page_name") ?: ""
            val isPoll = args?.getBoolean("key_extras_mini_page_is_poll") ?: false
            viewModel.setProperty(MiniPageProperty(miniPageType, id, name, isPoll))
        }


        return MiniPageV2Binding.inflate(inflater, container, false).apply {
            composeView.setTag(viewModel.propertyState.value.type)
            composeView.setContent {
                // Every composable under MiniPageMain reads AdPlacement.MINI_PAGE from
                // LocalAdServiceType.
                CompositionLocalProvider(LocalAdServiceType provides AdPlacement.MINI_PAGE) {
                    MiniPageMain(
                        onRefreshFinished = ::onRefreshFinished,
                        onBackClick = {
                            activity?.onBackPressedDispatcher?.onBackPressed()
                        },
                        onColorChanged = {
                            applyToolbarColor(it, this.root)
                        },
                    )
                }
            }
        }.also {
            // Stored before the root is returned, so callbacks and collectors started later can
            // reach the views.
            binding = it
        }.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        collectFlows()
        setupSwipeRefresh()
        // The last argument is true only for publisher pages. The key is then removed, so a
        // recreated view does not show the snackbar again.
        if (arguments?.getBoolean("key_is_to_be_followed") == true) {
            FollowStatusSnackbar.showFollowStatus(
                view,
                viewModel.propertyState.value.propertyName,
                true,
                viewModel.propertyState.value.type == MiniPageType.PUBLISHER,
            )
            arguments?.remove("key_is_to_be_followed")
        }
    }

    companion object {

        /**
         * The intent extras become the arguments, so the key_extras_* and key_is_to_be_followed
         * values must come on the intent.
         */
        fun newInstance(intent: Intent) = MiniPageFragment().apply {
            arguments = intent.extras
        }
    }
}
