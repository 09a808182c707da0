/*
 * Triggers a publisher refresh by calling setSubscribed on the injected PublisherRepository with
 * false and the label refresh, returning nothing.
 */
package com.samsung.android.app.spage.news.domain.publisher.usecase

import com.samsung.android.app.spage.news.domain.publisher.repository.PublisherRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class RefreshPublishersUseCase : KoinComponent {

    val repository: PublisherRepository by inject()

    suspend fun refresh() {
        repository.setSubscribed(false, "refresh")
    }
}
