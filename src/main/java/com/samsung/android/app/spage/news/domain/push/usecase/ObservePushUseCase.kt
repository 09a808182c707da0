/*
 * Exposes the subscription flow for one push type from the subscription repository resolved
 * through Koin.
 */
package com.samsung.android.app.spage.news.domain.push.usecase

import com.samsung.android.app.spage.news.domain.push.entity.PushType
import com.samsung.android.app.spage.news.domain.push.repository.PushSubscriptionRepository
import org.koin.core.component.KoinComponent

class ObservePushUseCase : KoinComponent {
    private val repository: PushSubscriptionRepository by lazy { getKoin().get() }

    /**
     * Returns the live flow, not a one-time value as PushStatusUseCase.load does.
     */
    fun observe(pushType: PushType) = repository.observeSubscription(pushType)
}
