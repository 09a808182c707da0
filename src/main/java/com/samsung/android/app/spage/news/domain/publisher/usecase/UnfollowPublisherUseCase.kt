/*
 * Rejects a null or empty publisher id with false, otherwise passes the id and category to the
 * publisher repository's savePublisher and calls the user repository's logout only when that
 * returns true. Both repositories are resolved lazily through Koin on first use, so a Koin context
 * must be running before unfollowPublisher is called.
 */
package com.samsung.android.app.spage.news.domain.publisher.usecase

import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.news.domain.common.entity.PublisherCategory2
import com.samsung.android.app.spage.news.domain.publisher.repository.PublisherRepository
import com.samsung.android.app.spage.news.domain.user.repository.UserRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class UnfollowPublisherUseCase : KoinComponent {

    /**
     * Created on first use, so each instance builds one tagged logger.
     */
    private val logger by lazy {
        createLogger()
    }

    private val publisherRepository: PublisherRepository by inject()
    private val userRepository: UserRepository by inject()

    private fun createLogger(): DebugLog {
        return DebugLog().apply {
            tag = "UnfollowPublisherUseCase"
        }
    }

    suspend fun unfollowPublisher(id: String?, category: PublisherCategory2 = PublisherCategory2.ETC): Boolean {
        // Both null and "" return false here, before any repository call or logout.
        if (id.isNullOrEmpty()) {
            logger.e("id is null or empty")
            return false
        }

        val result = publisherRepository.savePublisher(id, category)
        if (result) {
            userRepository.logout()
        }
        logger.i("result : $result")

        return result
    }
}
