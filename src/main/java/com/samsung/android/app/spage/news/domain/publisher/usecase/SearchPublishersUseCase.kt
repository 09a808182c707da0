/*
 * Passes the name filter unchanged to PublisherRepository.observePublisher, so the matching rules
 * and the empty-filter behavior are whatever the repository implements.
 */
package com.samsung.android.app.spage.news.domain.publisher.usecase

import com.samsung.android.app.spage.news.domain.publisher.repository.PublisherRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class SearchPublishersUseCase : KoinComponent {
    private val publisherRepository: PublisherRepository by inject()

    fun searchPublishers(nameFilter: String) =
        publisherRepository.observePublisher(nameFilter)
}
