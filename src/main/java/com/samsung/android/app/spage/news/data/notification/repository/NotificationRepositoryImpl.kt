/*
 * Loads the push notification history from the news API through a conditional cache and publishes
 * it to observers as a stream of results. refreshNotifications pushes Loading into a shared flow,
 * then pushes Success with the response body, or Error. observeNotifications hands out a wrapper
 * flow whose collector rewrites each Success before passing it on. The rewrite drops entries
 * without a type, marks each remaining entry with whether its publisher is syndicated, makes ids
 * unique, and turns an empty result into Empty.
 */
package com.samsung.android.app.spage.news.data.notification.repository

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.samsung.android.app.spage.common.account.AccountRepository
import com.samsung.android.app.spage.common.domain.system.repository.SystemRepository2
import com.samsung.android.app.spage.news.data.api.news.NewsApiService
import com.samsung.android.app.spage.news.domain.common.entity.Result
import com.samsung.android.app.spage.news.domain.edition.repository.EditionRepository
import com.samsung.android.app.spage.news.domain.notification.entity.NotificationHistoriesResponse
import com.samsung.android.app.spage.news.domain.notification.entity.NotificationHistoryItem
import com.samsung.android.app.spage.news.domain.notification.repository.NotificationRepository
import com.samsung.android.app.spage.news.domain.publisher.repository.PublisherRepository
import com.samsung.android.app.spage.news.domain.publisher.usecase.IsSyndicatedPublisherUseCase
import com.samsung.android.app.spage.news.domain.push.repository.PushStateRepository
import com.samsung.android.app.spage.newtrofit.internal.cache.ConditionalCacheCall
import com.samsung.android.app.spage.newtrofit.ktx.awaitResponseOrNull
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.abs
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.firstOrNull
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.mp.KoinPlatformTools
import retrofit2.Response

class NotificationRepositoryImpl : NotificationRepository, KoinComponent {
    private val editionRepository by inject<EditionRepository>()
    private val accountManager by inject<AccountRepository>()
    private val systemRepository by inject<SystemRepository2>()
    private val publisherRepository by inject<PublisherRepository>()
    private val publisherUseCase by inject<IsSyndicatedPublisherUseCase>()
    private val newsApi by inject<NewsApiService>()
    private val pushRepository by inject<PushStateRepository>()

    /**
     * With no replay or buffer, emit waits for the current subscribers and drops the value when
     * there are none. Observers must therefore be collecting before refreshNotifications runs, or
     * they miss that refresh's results.
     */
    private val historyChannel = MutableSharedFlow<Result<NotificationHistoriesResponse>>()
    private val historyFlow = NotificationHistoryFlow(historyChannel, this)

    override suspend fun refreshNotifications() {
        historyChannel.emit(Result.Loading)

        // Takes only the first channel list the push repository emits, so a list like [x, y]
        // becomes "x|y". A flow that ends without emitting gives null segIds.
        val channelIds = pushRepository.observeChannels().firstOrNull()?.joinToString(CHANNEL_SEPARATOR)
        val pid = publisherRepository.clearCache()

        // A body parsed from the response becomes Success, while a null response or a null body
        // becomes Error(null). The cache predicate uses the three-minute expiry with no forced
        // refresh.
        ConditionalCacheCall(
            newsApi.getPushHistories(
                bp = pid,
                gi = accountManager.userEmail,
                hi = systemRepository.getHashedProductName(),
                ed = editionRepository.getEditionId(),
                segIds = channelIds,
            ),
            CacheFreshnessPredicate(false, TimeUnit.MINUTES, HISTORY_CACHE_EXPIRE_DURATION),
            false,
            NotificationHistoriesParser,
        ).awaitResponseOrNull()?.body()
            ?.let { historyChannel.emit(Result.Success(it)) }
            ?: historyChannel.emit(Result.Error(null))
    }

    /**
     * Returns the same wrapper instance each time. Each collection subscribes anew to the shared
     * flow and applies the Success rewrite in its own collector.
     */
    override fun observeNotifications(): Flow<Result<NotificationHistoriesResponse>> {
        return historyFlow
    }

    // Repeated ids get a running "_<n>" suffix so every item stays unique.
    private fun dedupeHistoryIds(history: List<NotificationHistoryItem>): List<NotificationHistoryItem> {
        val ids = mutableSetOf<String>()
        // One counter serves the whole list, so suffixes keep rising across different ids: a, a,
        // b, b becomes a, a_0, b, b_1. Generated ids go into the set too, so a, a, a_0 becomes a,
        // a_0, a_0_1.
        val suffixCounter = AtomicInteger(0)

        return history.map { item ->
            if (ids.contains(item.id).not()) {
                ids.add(item.id)
                item
            } else {
                val newId = "${item.id}_${suffixCounter.getAndIncrement()}"
                ids.add(newId)
                item.copy(id = newId)
            }
        }
    }

    private suspend fun markFollowablePublishers(
        history: List<NotificationHistoryItem>,
    ): List<NotificationHistoryItem> {
        // Items whose type is null are left out. The others are added in order after
        // isFollowablePublisher is set on the same object, so the items held in the emitted
        // Success are changed in place.
        val marked = buildList(history.size) {
            history.mapNotNull { notification ->
                if (notification.type == null) return@mapNotNull null
                notification.also {
                    it.isFollowablePublisher = publisherUseCase.isSyndicated(notification.publisherId)
                    add(it)
                }
            }
        }
        // Dedupe runs after filtering, so dropped entries never claim an id.
        return dedupeHistoryIds(marked)
    }

    private class NotificationHistoryFlow(
        private val source: Flow<Result<NotificationHistoriesResponse>>,
        private val repository: NotificationRepositoryImpl,
    ) : Flow<Result<NotificationHistoriesResponse>> {
        override suspend fun collect(collector: FlowCollector<Result<NotificationHistoriesResponse>>) {
            source.collect(NotificationHistoryCollector(collector, repository))
        }
    }

    private class NotificationHistoryCollector(
        private val collector: FlowCollector<Result<NotificationHistoriesResponse>>,
        private val repository: NotificationRepositoryImpl,
    ) : FlowCollector<Result<NotificationHistoriesResponse>> {
        override suspend fun emit(value: Result<NotificationHistoriesResponse>) {
            // Only Success is rewritten, and Loading, Error and other values pass through
            // unchanged. A Success whose list is empty after filtering becomes Empty, and
            // durationInHours is carried over as is.
            collector.emit(
                if (value is Result.Success) {
                    repository.markFollowablePublishers(value.data.histories).let {
                        if (it.isNotEmpty()) {
                            Result.Success(
                                NotificationHistoriesResponse(
                                    histories = it,
                                    durationInHours = value.data.durationInHours,
                                ),
                            )
                        } else {
                            Result.Empty
                        }
                    }
                } else {
                    value
                },
            )
        }
    }

    // Tells whether a cached response is too old to be used again.
    private class CacheFreshnessPredicate(
        private val forceRefresh: Boolean,
        private val unit: TimeUnit,
        private val duration: Long,
    ) : (Response<NotificationHistoriesResponse>) -> Boolean {
        override fun invoke(response: Response<NotificationHistoriesResponse>): Boolean {
            val lastUpdateAt = response.raw().receivedResponseAtMillis
            val currentTime = System.currentTimeMillis()
            // The abs counts a gap in either direction. With the three-minute setting the limit is
            // 180000 ms, so a response received 200 s ago gives 200000 >= 180000 and returns true.
            // One received 60 s ago returns false unless forceRefresh is set.
            return forceRefresh || abs(lastUpdateAt - currentTime) >= unit.toMillis(duration)
        }
    }

    private object NotificationHistoriesParser : (String) -> NotificationHistoriesResponse {
        override fun invoke(value: String): NotificationHistoriesResponse {
            // Parses the raw body string with a new Gson instance, and the TypeToken gives Gson
            // the full target type.
            return Gson().fromJson(value, object : TypeToken<NotificationHistoriesResponse>() {}.type)
        }
    }

    private companion object {
        /**
         * Counted in minutes, because the predicate is built with TimeUnit.MINUTES.
         */
        const val HISTORY_CACHE_EXPIRE_DURATION = 3L

        const val CHANNEL_SEPARATOR = "|"
    }
}
