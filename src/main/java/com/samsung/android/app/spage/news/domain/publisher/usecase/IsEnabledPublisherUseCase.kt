/*
 * Sets up a tagged debug logger and a Koin-injected PublisherRepository but declares no methods,
 * so it does no work of its own.
 */
package com.samsung.android.app.spage.news.domain.publisher.usecase

import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.news.domain.publisher.repository.PublisherRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class IsEnabledPublisherUseCase : KoinComponent {
    private val logger by lazy { DebugLog().apply { setTag("IsEnabledPublisherUseCase") } }
    private val publisherRepository: PublisherRepository by inject()

}
