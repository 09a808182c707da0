/*
 * Shows the following cover Compose UI and turns the ViewModel's one-time integer events into
 * screen actions. An event can finish the activity with a result, show a max-followings snackbar,
 * or report analytics about an already followed local. Events are collected from onCreate, and the
 * Compose content is built in onCreateView. The cover items are refreshed once the view exists.
 * Back presses do not finish the screen directly: they set isBackNavigation and call
 * syncFollowedItems. The summary logged by trackSelectionResults reads that flag to choose between
 * the BACK and NEXT events.
 */
package com.samsung.android.app.spage.news.ui.following.cover

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import com.google.android.material.snackbar.Snackbar
import com.samsung.android.app.spage.StringResources
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.debug.LogUtils2
import com.samsung.android.app.spage.databinding.FragmentFollowingCoverBinding
import com.samsung.android.app.spage.news.common.analytics.NewsEventLogger
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsEvent
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsFollowSource
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsItem
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsReporter
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsScreen3
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsScreen4
import com.samsung.android.app.spage.news.common.analytics.sa.SaEvent
import com.samsung.android.app.spage.news.common.analytics.sa.SaLogger
import com.samsung.android.app.spage.news.common.analytics.sa.SaParamKey
import com.samsung.android.app.spage.news.ui.following.cover.compose.FollowingCoverMain
import com.samsung.android.app.spage.news.ui.common.ext.launchRepeatOnLifecycle
import com.samsung.android.app.spage.news.ui.following.cover.viewmodel.FollowingCoverViewModel
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

class FollowingCoverFragment : Fragment() {

    companion object {
        fun newInstance(): FollowingCoverFragment {
            return FollowingCoverFragment()
        }
    }

    private var _binding: FragmentFollowingCoverBinding? = null
    /**
     * Non-null only between onCreateView and onDestroyView, and throws outside that span, so
     * showMaxAlert depends on the view being alive.
     */
    val binding get() = _binding!!

    /**
     * The Koin-provided ViewModel is scoped to this fragment and shared with FollowingCoverMain.
     */
    internal val viewModel: FollowingCoverViewModel by viewModel()

    // Flag to track if we are navigating back (for analytics SA log)
    private var isBackNavigation: Boolean = false
    // Back press callback, created lazily and reused
    val backCallback: OnBackPressedCallback by lazy {
        // Enabled from creation, so while registered it takes every back press and the system
        // default of finishing the activity does not run.
        object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                isBackNavigation = true
                // The flag is set before the sync so that any later summary log reports BACK
                // instead of NEXT.
                viewModel.syncFollowedItems()
            }
        }
    }

    private val logger: DebugLog by lazy { createLogger() }

    private fun createLogger(): DebugLog = DebugLog().apply { tag = "FollowingCoverFragment" }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.i(logger.tag, logger.prefix + LogUtils2.indent("onCreate", 0))

        // 1. Initialize handlers
        collectEvents()

        // 2. Register back press handler
        registerBackCallback()
    }

    /**
     * Collection is tied to the lifecycle by launchRepeatOnLifecycle, and each emitted code is
     * routed through handleEvent.
     */
    private fun collectEvents() {
        // Collect One-time Events
        launchRepeatOnLifecycle {
            launch {
                viewModel.events.collect { event ->
                    handleEvent(event)
                }
            }
        }
    }

    /**
     * The fragment is passed as the lifecycle owner. If the fragment is not yet attached to an
     * activity, no callback is registered.
     */
    fun registerBackCallback() {
        // Register the back press handler as class property
        activity?.onBackPressedDispatcher?.addCallback(this, backCallback)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentFollowingCoverBinding.inflate(inflater)

        binding.composeView.apply {
            // The composition is disposed when the view detaches from the window, which matches
            // the binding release in onDestroyView.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnDetachedFromWindowOrReleasedFromPool)
            setContent {
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center,
                ) {
                    FollowingCoverMain(
                        vm = viewModel,
                    )
                }
            }
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The load is requested after the Compose content is set, so FollowingCoverMain observes
        // the result.
        viewModel.refreshCoverItems()
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.i(logger.tag, logger.prefix + LogUtils2.indent("onDestroy", 0))

        // Remove the back press handler as class property
        removeBackCallback()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding stops the fragment from holding on to a destroyed view hierarchy.
        _binding = null
    }

    /**
     * Handles one-time event codes emitted by the ViewModel.
     *
     * @param event The event code to be processed.
     */
    private fun handleEvent(event: Int) {
        // Codes not listed here are ignored.
        when (event) {
            // Finish the cover screen
            FollowingCoverViewModel.EVENT_FOLLOW_CHANGED -> finishWithResult()
            // Too many local followings
            FollowingCoverViewModel.EVENT_FOLLOW_LOCAL_MAX_LIMITED -> showMaxAlert(false)
            // Too many local followings, one already followed
            FollowingCoverViewModel.EVENT_FOLLOW_LOCAL_MAX_EXCLUDING_ALREADY_FOLLOWED_LIMITED -> showMaxAlert(true)
            // Report the already followed local
            FollowingCoverViewModel.EVENT_LOAD_ALREADY_FOLLOWED_LOCAL_COMPLETED -> trackAlreadyFollowed()
        }
    }

    override fun onResume() {
        super.onResume()
        SaLogger.logScreen(AnalyticsScreen3.FOLLOWING_COVER)
    }

    /**
     * Selection analytics are logged before finishing, while the ViewModel lists and
     * isBackNavigation are still readable. Without an activity, neither the result nor finish is
     * applied.
     */
    fun finishWithResult() {
        trackSelectionResults()

        activity?.run {
            setResult(1)
            finish()
        }
    }

    fun removeBackCallback() {
        // Remove the back press handler as class property
        backCallback.remove()
    }

    /**
     * The source integer is sent as a string TYPE parameter: 0 when a local was already followed,
     * 1 when none was.
     */
    fun trackAlreadyFollowedEvent(source: Int) {
        AnalyticsReporter.report(
            "FOLLOWING",
            AnalyticsEvent.EVENT_8615_HAS_ALREADY_FOLLOWED_LOCAL,
            AnalyticsItem(SaParamKey.TYPE, source.toString())
        )
    }

    fun trackAlreadyFollowed() {
        val followedLocal = viewModel.alreadyFollowedLocal
        // For example, with an already followed local whose id is "L1", this reports TYPE "0" and
        // then ID "L1". With null, it reports only TYPE "1".
        if (followedLocal != null) {
            trackAlreadyFollowedEvent(0)
            AnalyticsReporter.report(
                "FOLLOWING",
                AnalyticsEvent.EVENT_8616_ALREADY_FOLLOWED_LOCAL_ID,
                AnalyticsItem(SaParamKey.ID, followedLocal.id)
            )
        } else {
            trackAlreadyFollowedEvent(1)
        }
    }

    /**
     * True shows the message variant that includes the already followed local's name, and null is
     * passed through if there is none. In both branches, 3 serves as both the plural quantity and
     * the first format argument.
     */
    fun showMaxAlert(isAlreadyFollowedNotRecommended: Boolean) {
        if (isAlreadyFollowedNotRecommended) {
            val followedLocal = viewModel.alreadyFollowedLocal
            Snackbar.make(
                binding.root,
                binding.root.context.resources.getQuantityString(
                    StringResources.local_news_max_following_alert_message_already_followed,
                    3,
                    3,
                    followedLocal?.name
                ),
                Snackbar.LENGTH_SHORT
            ).show()

            // Each snackbar is paired with its own screen event, so the two alert variants can be
            // told apart in analytics.
            SaLogger.log(AnalyticsScreen3.FOLLOWING_COVER, SaEvent.FOLLOWING_COVER_DISPLAY_MAX_LOCAL_MSG_ALREADY_SELECTED)
        } else {
            Snackbar.make(
                binding.root,
                binding.root.context.resources.getQuantityString(
                    StringResources.local_news_over_followings_alert_message,
                    3,
                    3
                ),
                Snackbar.LENGTH_SHORT
            ).show()

            SaLogger.log(AnalyticsScreen3.FOLLOWING_COVER, SaEvent.FOLLOWING_COVER_DISPLAY_MAX_LOCAL_MSG)
        }
    }

    /**
     * Builds the count as local ids other than the already followed one, plus every category and
     * publisher id. For example, locals [A, B] with A already followed, two categories and one
     * publisher give 1 + 2 + 1 = 4, sent as "4" in the summary event.
     */
    fun trackSelectionResults() {
        // Local: Count only changed items.
        var changedCount = 0
        viewModel.localRegionFollowedList.forEach { newId ->
            val alreadyFollowedLocal = viewModel.alreadyFollowedLocal

            // Skip the already followed local.
            if (newId != alreadyFollowedLocal?.id) {
                SaLogger.log(
                    AnalyticsScreen3.FOLLOWING_COVER,
                    SaEvent.FOLLOWING_COVER_LOCAL_CLICK,
                    AnalyticsItem(AnalyticsFollowSource.TEXT, newId)
                )
                changedCount++
            }
        }
        // Categories & Publishers : All currently selected items are logged
        viewModel.categoryFollowedList.forEach { id ->
            SaLogger.log(
                AnalyticsScreen3.FOLLOWING_COVER,
                SaEvent.FOLLOWING_COVER_CATEGORY_CLICK,
                AnalyticsItem(AnalyticsFollowSource.TEXT, id)
            )

            // Categories and publishers are also logged through NewsEventLogger under the
            // onboarding screen, unlike locals.
            NewsEventLogger.logCategoryFollow(
                AnalyticsScreen4.FOLLOWING_TAB_ONBOARDING,
                id
            )

            changedCount++
        }

        viewModel.publisherFollowedList.forEach { id ->
            SaLogger.log(
                AnalyticsScreen3.FOLLOWING_COVER,
                SaEvent.FOLLOWING_COVER_PUBLISHER_CLICK,
                AnalyticsItem(AnalyticsFollowSource.TEXT, id)
            )

            NewsEventLogger.logPublisherFollow(
                AnalyticsScreen4.FOLLOWING_TAB_ONBOARDING,
                id
            )

            changedCount++
        }

        // Log a summary back/next action with the total number of changed items
        // Distinguish whether it's Back or Next from [backCallback]'s flag ( isBackNavigation )
        SaLogger.log(
            AnalyticsScreen3.FOLLOWING_COVER,
            if (isBackNavigation) SaEvent.FOLLOWING_COVER_BACK else SaEvent.FOLLOWING_COVER_NEXT,
            AnalyticsItem(AnalyticsFollowSource.DETAIL, changedCount.toString())
        )
    }
}
