package com.samsung.android.app.spage.news.data.apprating.repository

import com.samsung.android.app.spage.news.domain.apprating.entity.AppRatingEvent
import com.samsung.android.app.spage.news.domain.apprating.repository.AppRatingRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Entry point object for App Rating logging.
 * Use this facade in Presentation or other layers to send user engagement
 * events without needing DI.
 */
object AppRatingRepositoryImpl : KoinComponent {
    private var scope: CoroutineScope = CoroutineScope(Dispatchers.IO)

    val repository: AppRatingRepository by inject()

    fun logClickArticle() {
        scope.launch {
            repository.onUserEngagementEventHappened(AppRatingEvent.ClickArticle)
        }
    }

    fun logVisit() {
        scope.launch {
            repository.onUserEngagementEventHappened(AppRatingEvent.Visit)
        }
    }

    fun followPublisherOrCategory(count: Int) {
        scope.launch {
            repository.onUserEngagementEventHappened(AppRatingEvent.FollowPublisherOrCategory, count)
        }
    }
}
