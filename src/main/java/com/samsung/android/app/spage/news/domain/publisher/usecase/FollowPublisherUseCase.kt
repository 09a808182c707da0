/*
 * Turns a follow request for one publisher into an IncreaseRequestResult. It checks the id, gets
 * the favorite count from PublisherRepository, and then either stops at the limit or asks the
 * repository to update the subscription.
 */
package com.samsung.android.app.spage.news.domain.publisher.usecase

import android.util.Log
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.debug.LogUtils
import com.samsung.android.app.spage.news.domain.common.entity.IncreaseRequestResult
import com.samsung.android.app.spage.news.domain.common.entity.PublisherCategory2
import com.samsung.android.app.spage.news.domain.publisher.repository.PublisherRepository
import com.samsung.android.app.spage.news.domain.user.repository.UserRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class FollowPublisherUseCase : KoinComponent {
    /**
     * Created on the first log call, so the tag is set once before any use.
     */
    private val logger by lazy { DebugLog().apply { setTag("FollowPublisherUseCase") } }
    private val publisherRepository: PublisherRepository by inject()
    private val userRepository: UserRepository by inject()

    suspend fun followPublisher(
        publisherId: String,
        category: PublisherCategory2 = PublisherCategory2.ETC
    ): IncreaseRequestResult {
        // An empty id returns Accepted and never calls either repository.
        if (publisherId.isEmpty()) {
            Log.e(logger.getTag(), logger.getPrefix() + LogUtils.format("data is invalid", 0))
            return IncreaseRequestResult.Accepted
        }

        // Its result is the only input to the limit check below.
        val favoriteCount = publisherRepository.refreshFavorites()

        // No more publishers can be followed once the limit of 60 is reached
        val result = when {
            favoriteCount >= 60 -> IncreaseRequestResult.Pending
            // Branches are tried in order, so updateSubscription runs only below the limit: a
            // count of 59 reaches it, while 60 returns Pending. A true result logs the user out
            // and gives Rejected, and false gives Accepted.
            publisherRepository.updateSubscription(publisherId, category) -> {
                userRepository.logout()
                IncreaseRequestResult.Rejected
            }

            else -> IncreaseRequestResult.Accepted
        }

        Log.i(logger.getTag(), logger.getPrefix() + LogUtils.format("result : $result", 0))
        return result
    }
}
