/*
 * Returns, for a non-empty publisher id, the Boolean that PublisherRepository.loadArticles gives;
 * null or empty ids are logged as errors and yield false.
 */
package com.samsung.android.app.spage.news.domain.publisher.usecase

import android.util.Log
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.debug.LogUtils2
import com.samsung.android.app.spage.news.domain.publisher.repository.PublisherRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class IsSyndicatedPublisherUseCase : KoinComponent {
    private val logger by lazy {
        DebugLog().apply {
            tag = "IsSyndicatedPublisherUseCase"
        }
    }

    private val repository: PublisherRepository by inject()

    suspend fun isSyndicated(id: String?): Boolean {
        if (id.isNullOrEmpty()) {
            Log.e(logger.tag, logger.prefix + LogUtils2.format("id is null or empty", 0))
            return false
        }

        // The repository's answer is returned without logging, unlike the failure path above, so
        // only the empty-id case leaves a trace in the log.
        return repository.loadArticles(id)
    }
}
