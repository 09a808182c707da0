/*
 * Forwards to PublisherRepository.observePublishers, and because the repository property is
 * public, callers can also reach the injected instance directly.
 */
package com.samsung.android.app.spage.news.domain.publisher.usecase

import com.samsung.android.app.spage.news.domain.publisher.repository.PublisherRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ObservePublishersUseCase : KoinComponent {
    val publisherRepository: PublisherRepository by inject()

    fun observePublishers() = publisherRepository.observePublishers()

}
