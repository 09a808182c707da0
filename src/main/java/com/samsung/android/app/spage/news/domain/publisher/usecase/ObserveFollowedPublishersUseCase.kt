/*
 * Returns PublisherRepository.observeUnread unchanged, so callers get exactly what that call
 * produces, with no filtering, caching or mapping added here.
 */
package com.samsung.android.app.spage.news.domain.publisher.usecase

import com.samsung.android.app.spage.news.domain.publisher.repository.PublisherRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ObserveFollowedPublishersUseCase : KoinComponent {
    private val publisherRepository: PublisherRepository by inject()

    fun observeFollowedPublishers() = publisherRepository.observeUnread()

}
