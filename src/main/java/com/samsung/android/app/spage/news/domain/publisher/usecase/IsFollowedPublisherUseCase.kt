/*
 * Checks a publisher id and returns the Boolean that PublisherRepository.unsubscribe gives for it,
 * logging the outcome; a null or empty id short-circuits to false without touching the repository.
 */
package com.samsung.android.app.spage.news.domain.publisher.usecase

import android.util.Log
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.debug.LogUtils2
import com.samsung.android.app.spage.news.domain.publisher.repository.PublisherRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class IsFollowedPublisherUseCase : KoinComponent {
    private val logger by lazy {
        DebugLog().apply {
            tag = "IsFollowedPublisherUseCase"
        }
    }

    /**
     * Koin resolves this on first use, so a PublisherRepository binding must be registered before
     * isFollowed runs.
     */
    private val repository: PublisherRepository by inject()

    suspend fun isFollowed(id: String?): Boolean {
        if (id.isNullOrEmpty()) {
            Log.e(logger.tag, logger.prefix + LogUtils2.format("id is null or empty", 0))
            return false
        }

        val result = repository.unsubscribe(id)
        Log.i(logger.tag, logger.prefix + LogUtils2.format("result : $result", 0))
        return result
    }
}
