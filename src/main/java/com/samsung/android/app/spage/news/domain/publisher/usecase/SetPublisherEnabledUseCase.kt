/*
 * Validates a publisher, passes it with the caller's subscription flag and category to
 * PublisherRepository.applyChanges, and returns that Boolean. UserRepository.fetchMarketing runs
 * only when the repository reports true, so a failed change triggers no follow-up. Invalid data
 * returns false before any repository call.
 */
package com.samsung.android.app.spage.news.domain.publisher.usecase

import android.util.Log
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.debug.LogUtils2
import com.samsung.android.app.spage.news.domain.common.entity.PublisherCategory2
import com.samsung.android.app.spage.news.domain.publisher.entity.PublisherData
import com.samsung.android.app.spage.news.domain.publisher.repository.PublisherRepository
import com.samsung.android.app.spage.news.domain.user.repository.UserRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class SetPublisherEnabledUseCase : KoinComponent {
    private val logger by lazy {
        DebugLog().apply {
            tag = "SetPublisherEnabledUseCase"
        }
    }

    private val publisherRepository: PublisherRepository by inject()
    private val userRepository: UserRepository by inject()

    suspend fun enable(
        newsPublisher: PublisherData,
        isSubscribed: Boolean,
        category: PublisherCategory2 = PublisherCategory2.ETC,
    ): Boolean {
        Log.d(logger.tag, logger.prefix + LogUtils2.format("newsPublisher : $newsPublisher", 0))
        if (!newsPublisher.isValid()) {
            Log.e(logger.tag, logger.prefix + LogUtils2.format("data is invalid", 0))
            return false
        }

        // isSubscribed is passed through unchanged, so the same call can set either state;
        // category defaults to ETC when the caller omits it.
        val result = publisherRepository.applyChanges(newsPublisher, isSubscribed, category)
        if (result) {
            userRepository.fetchMarketing()
        }

        // The log line includes the requested flag, so calls with true and with false can be told
        // apart in the output.
        Log.i(logger.tag, logger.prefix + LogUtils2.format("result ($isSubscribed) : $result", 0))

        return result
    }
}
