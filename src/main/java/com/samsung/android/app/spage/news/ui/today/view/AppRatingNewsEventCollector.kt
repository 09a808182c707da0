/*
 * Watches the Today screen's follow counts and the app rating signal while the view lifecycle is
 * at least CREATED. Calling observeDialogEvents starts both watchers, and repeatOnLifecycle
 * restarts them each time the view reaches CREATED and cancels them when it falls below. One
 * watcher sums followed publishers and categories and passes each new total to the app rating
 * repository. The other waits for a ready rating signal and a live context, asks the rating view
 * model to open the store review, and reports an impression event only if that call returns true.
 */
package com.samsung.android.app.spage.news.ui.today.view

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsEvent
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsItem
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsReporter
import com.samsung.android.app.spage.news.common.analytics.sa.ExtraParamKey
import com.samsung.android.app.spage.news.data.apprating.repository.AppRatingRepositoryImpl
import com.samsung.android.app.spage.news.domain.apprating.entity.AppRatingEvent
import com.samsung.android.app.spage.news.ui.apprating.AppRatingViewModel
import com.samsung.android.app.spage.news.ui.today.viewmodel.TodayViewModel
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class AppRatingNewsEventCollector(
    private val lifecycleScope: LifecycleCoroutineScope,
    private val viewLifecycleOwner: LifecycleOwner,
    private val vm: TodayViewModel,
) : KoinComponent {
    private val logger: DebugLog by lazy { DebugLog().apply { tag = "AppRatingNewsEventCollector" } }
    /**
     * Koin's inject() resolves the view model lazily, on first access inside a collector.
     */
    private val appRatingViewModel: AppRatingViewModel by inject()

    /**
     * The context is passed as a function so it is read again on every rating emission; a null
     * result skips that emission.
     */
    fun observeDialogEvents(context: () -> Context?) {
        lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
                // Each collector runs in its own child coroutine because a collect does not return
                // by itself and would otherwise block the other.
                launch {
                    observeFollowedCounts()
                }

                launch {
                    appRatingViewModel.ratingFlow.collect { isReady ->
                        if (!isReady || context() == null) return@collect
                        // Counts are reported only when openStoreInAppReview returns true, so a
                        // false result sends no analytics event.
                        if (appRatingViewModel.openStoreInAppReview(context() as Context)) {
                            reportImpressionCounts()
                        }
                    }
                }
            }
        }
    }

    /**
     * combine emits the latest publisher and category lists whenever either flow emits, for
     * example 3 publishers and 2 categories give 5. drop(1) discards the first combined value, and
     * distinctUntilChanged removes repeats, so emissions 5, 5, 6 forward 5 and then 6.
     */
    private suspend fun observeFollowedCounts() {
        combine(vm.publisherFlow, vm.categoryUpdateFlow) { publishers, categories ->
            val counts = publishers.size + categories.size
            logger.d("publishers:${publishers.size} categories:${categories.size}")
            counts
        }
            .drop(1)
            .distinctUntilChanged()
            .collect { counts ->
                logger.d("followedCounts:$counts")
                AppRatingRepositoryImpl.followPublisherOrCategory(counts)
            }
    }

    /**
     * Takes a one-time snapshot of each count with first() rather than observing them. The visit
     * and click counts are converted with toInt() before they are reported.
     */
    private suspend fun reportImpressionCounts() {
        val followCount = vm.publisherFlow.first().size +
            vm.categoryUpdateFlow.first().size
        val visitCount = appRatingViewModel.getRatingFlowFor(AppRatingEvent.Visit).first().toInt()
        val consumeCount = appRatingViewModel.getRatingFlowFor(AppRatingEvent.ClickArticle).first().toInt()

        logger.d("8265 ($followCount/$visitCount/$consumeCount)")

        // All three counts are sent in a single event under the "NEWS" screen name.
        AnalyticsReporter.report(
            "NEWS",
            AnalyticsEvent.EVENT_8265_REVIEW_POPUP_IMPRESSION,
            AnalyticsItem(ExtraParamKey.VISIT_COUNT, visitCount),
            AnalyticsItem(ExtraParamKey.CONSUME_COUNT, consumeCount),
            AnalyticsItem(ExtraParamKey.FOLLOW_COUNT, followCount),
        )
    }
}
