/*
 * Reads the current subscription of one push type once, without the status check that
 * IsPushEnabledUseCase does.
 */
package com.samsung.android.app.spage.news.domain.push.usecase

import com.samsung.android.app.spage.news.domain.push.entity.PushType
import com.samsung.android.app.spage.news.domain.push.repository.PushSubscriptionRepository
import kotlinx.coroutines.flow.firstOrNull
import org.koin.core.component.KoinComponent

class PushStatusUseCase : KoinComponent {
    private val repository: PushSubscriptionRepository by lazy {
        getKoin().get()
    }

    /**
     * Suspends for the first emission and yields null if the flow completes empty.
     */
    suspend fun load(type: PushType) = repository.observeSubscription(type).firstOrNull()
}
