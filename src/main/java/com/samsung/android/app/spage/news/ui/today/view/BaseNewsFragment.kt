package com.samsung.android.app.spage.news.ui.today.view

import android.content.Intent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import com.samsung.android.app.spage.news.domain.common.entity.SessionState
import com.samsung.android.app.spage.news.ui.common.session.SessionListener
import com.samsung.android.app.spage.news.ui.common.widget.CustomSwipeRefreshLayout
import com.samsung.android.app.spage.news.ui.template.model.TemplateSectionEventData
import com.samsung.android.app.spage.news.ui.template.provider.LocalAdServiceType
import com.samsung.android.app.spage.news.ui.template.provider.LocalAppBarLayout
import com.samsung.android.app.spage.news.ui.template.provider.LocalAppConfig
import com.samsung.android.app.spage.news.ui.template.viewmodel.PublisherActionResult
import com.samsung.android.app.spage.news.ui.today.view.compose.NewsMain
import com.samsung.android.app.spage.news.ui.today.viewmodel.BriefingSectionEvent
import com.samsung.android.app.spage.news.ui.today.viewmodel.ViewModelEvent
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine

open class BaseNewsFragment {

    inner class TopPositionCollector {
        suspend fun collectAtTop(isAtTop: Boolean) {
            logger.d("isAtTopPosition $isAtTop")
            // Pull-to-refresh is enabled only while the combined top check is true.
            binding.swipeRefreshLayout.isEnabled = isAtTop
        }
    }

    inner class TodayEventCollector : FlowCollector<BriefingSectionEvent> {
        override suspend fun emit(
            event: BriefingSectionEvent,
        ) {
            logger.d("todayEvent $event")
            when (event) {
                is BriefingSectionEvent.FirstImpression -> {
                    scrollToTop()
                }
            }
        }
    }

    inner class SectionEventCollector {
        suspend fun collectSectionEvent(
            sectionEvent: TemplateSectionEventData,
        ) {
            logger.d("todaySectionEvent $sectionEvent")
            sessionCoordinator.send(sectionEvent)
        }
    }

    inner class IntentCollector : FlowCollector<Intent> {
        override suspend fun emit(
            intent: Intent,
        ) {
            logger.d("onNewIntent: $intent")
            handleNewIntent(intent)
        }
    }

    inner class SessionStateListener : SessionListener {
        override fun onSessionChanged(sessionType: SessionState) {
            logger.d("onSessionStateChanged: $sessionType")
            // The fragment sees the incoming state before the session is marked InUse.
            this@BaseNewsFragment.onSessionChanged(sessionType)
            // Runs after every change, so the session ends up InUse whatever state was reported.
            sessionManager.update(SessionState.InUse)
        }
    }

    inner class TemplateEventCollector : FlowCollector<PublisherActionResult> {
        override suspend fun emit(
            event: PublisherActionResult,
        ) {
            logger.d("templateEvent $event")
            when (event) {
                PublisherActionResult.ExceededMaximumFollowingPublisher -> {
                    onExceededMaxFollowing()
                }

                PublisherActionResult.ExceededMaximumHiddenPublisher -> {
                    getPublishHideFailSnackbar().showFailure(binding.root)
                }

                is PublisherActionResult.PublisherHideSuccess -> {
                    todayViewModel.sendEvent(ViewModelEvent.PublisherHidden)
                }

                else -> {}
            }
        }
    }

    // Stops the refresh indicator if no newer refresh request was started during the delay.
    inner class RefreshTimeoutJob(
        private val layout: CustomSwipeRefreshLayout,
    ) {
        suspend fun run() {
            val newRequestId = ++refreshCount
            // The tag marks the latest request, so only the newest timer acts when its delay ends.
            layout.tag = newRequestId
            logger.i("refresh startTimerJob newRequestId >> $newRequestId")
            refreshCount = newRequestId

            delay(refreshDelay)

            logger.i("${refreshDelay}ms passed ${layout.tag}/$newRequestId/$refreshCount")
            // An older timer finds a newer id in the tag and does nothing. For example, after
            // pulls 1 and 2, timer 1 reads tag 2 and skips, and only timer 2 can act.
            if (layout.isRefreshing &&
                layout.tag == newRequestId
            ) {
                logger.i("refresh >> progress bar cancelled automatically")
                showRefreshProgress(true)
            }
        }
    }

    inner class ProvidedContent {
        @Composable
        fun content() {
            CompositionLocalProvider(
                LocalAppBarLayout provides binding.appBarLayout,
                LocalAppConfig provides getDefaultAppConfig(),
                LocalAdServiceType provides adTag,
            ) {
                // Composed inside the provider so NewsMain and its children read these locals.
                ScreenCallbacks().composeContent()
            }
        }

        inner class ScreenCallbacks {
            @Composable
            fun composeContent() {
                NewsMain(
                    onSettingsClick = {
                        hideRefreshProgress()
                    },
                    onPullStateChanged = { isPullRefresh: Boolean ->
                        if (isPullRefresh) {
                            showRefreshProgress()
                        }
                    },
                    onTopRefresh = {
                        scrollToTop()
                    },
                    onBackClick = {
                        clearAds()
                    },
                    onRetryClick = {
                        onRetryClick()
                    },
                )
            }
        }
    }

    inner class SectionEventJob {

        suspend fun run() {
            // collectLatest cancels an unfinished send when a newer section event arrives, so an
            // event can be dropped mid-send.
            todayViewModel.sectionEvents.collectLatest(SectionEventCollector()::collectSectionEvent)
        }
    }

    inner class TodayEventJob {

        suspend fun run() {
            // Unlike section events, each today event is handled in turn and none is cancelled by
            // a later one.
            todayViewModel.todayEvents.collect(TodayEventCollector())
        }
    }

    inner class TemplateEventJob {

        suspend fun run() {
            templateEventHandler.events.collect(TemplateEventCollector())
        }
    }

    inner class TopPositionJob {

        suspend fun run() {
            combine(
                todayViewModel.isAtTop,
                feedViewModel.position,
                TopPositionCombiner()::combine,
            ).collectLatest(TopPositionCollector()::collectAtTop)
        }
    }

    inner class IntentCollectJob {

        suspend fun run() {
            activityViewModel.intents.collect(IntentCollector())
        }
    }
}

class TopPositionCombiner {
    /**
     * True only when both hold. For example, isAtTop true with headerItemPosition 3 gives false.
     */
    fun combine(isAtTop: Boolean, headerItemPosition: Int): Boolean = isAtTop && headerItemPosition == 0
}
