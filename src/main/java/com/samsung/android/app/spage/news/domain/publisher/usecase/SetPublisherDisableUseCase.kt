/*
 * Turns a publisher disable request into an IncreaseRequestResult by checking, in order, the
 * publisher data, the count of unread items from the repository's flow, and the outcome of the
 * repository's applyChanges. When applyChanges reports true, UserRepository is also asked to fetch
 * marketing data. Every path except invalid data logs its result before returning.
 */
package com.samsung.android.app.spage.news.domain.publisher.usecase

import android.util.Log
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.debug.LogUtils2
import com.samsung.android.app.spage.news.domain.common.entity.IncreaseRequestResult
import com.samsung.android.app.spage.news.domain.common.entity.PublisherCategory2
import com.samsung.android.app.spage.news.domain.publisher.entity.PublisherData
import com.samsung.android.app.spage.news.domain.publisher.repository.PublisherRepository
import com.samsung.android.app.spage.news.domain.user.repository.UserRepository
import kotlinx.coroutines.flow.first
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class SetPublisherDisableUseCase : KoinComponent {
    private val logger by lazy {
        DebugLog().apply {
            tag = "SetPublisherDisableUseCase"
        }
    }

    private val publisherRepository: PublisherRepository by inject()
    private val userRepository: UserRepository by inject()

    /**
     * Disables the given publisher, unless 20 or more items are already present.
     *
     * @param newsPublisher The publisher to disable.
     */
    suspend fun disable(
        newsPublisher: PublisherData,
        category: PublisherCategory2 = PublisherCategory2.ETC,
    ): IncreaseRequestResult {
        Log.d(logger.tag, logger.prefix + LogUtils2.format("newsPublisher : $newsPublisher", 0))
        if (!newsPublisher.isValid()) {
            Log.e(logger.tag, logger.prefix + LogUtils2.format("data is invalid", 0))
            // Invalid data returns Accepted, the same value as a failed applyChanges below, so
            // callers cannot tell these two cases apart by the result alone.
            return IncreaseRequestResult.Accepted
        }

        // first() suspends for one emission of the unread flow and then stops collecting, so the
        // count is a snapshot taken at this moment.
        val unreadItems = publisherRepository.observeUnread().first()
        // With 20 or more unread items the result is Pending and no change is made. Otherwise,
        // applyChanges with false returning false gives Accepted, and returning true gives
        // Rejected after fetchMarketing. For example, 19 unread items and an apply that returns
        // true give Rejected.
        val result =
            if (unreadItems.size >= 20) IncreaseRequestResult.Pending
            else {
                if (!publisherRepository.applyChanges(newsPublisher, false, category))
                    IncreaseRequestResult.Accepted
                else {
                    userRepository.fetchMarketing()
                    IncreaseRequestResult.Rejected
                }
            }

        Log.i(logger.tag, logger.prefix + LogUtils2.format("result : $result", 0))

        return result
    }
}
