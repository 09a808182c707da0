/*
 * Passes the whole publisher list to the repository's subscribeAll and calls the user repository's
 * logout only when that reports true. The boolean result is logged and returned to the caller.
 */
package com.samsung.android.app.spage.news.domain.publisher.usecase

import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.news.domain.publisher.entity.NewsPublisherEntity
import com.samsung.android.app.spage.news.domain.publisher.repository.PublisherRepository
import com.samsung.android.app.spage.news.domain.user.repository.UserRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class UpdatePublishersUseCase : KoinComponent {
    private val logger by lazy {
        createLogger()
    }

    private val publisherRepository: PublisherRepository by inject()
    private val userRepository: UserRepository by inject()

    private fun createLogger(): DebugLog {
        return DebugLog().apply {
            tag = "UpdatePublishersUseCase"
        }
    }

    suspend fun updatePublishers(list: List<NewsPublisherEntity>): Boolean {
        // An empty list is only logged and does not return early, so subscribeAll still runs with
        // it and its result decides whether logout happens.
        if (list.isEmpty()) {
            logger.d("list is empty")
        }

        val result = publisherRepository.subscribeAll(list)
        if (result) {
            userRepository.logout()
        }
        logger.i("result : $result")

        return result
    }
}
