/*
 * Reports whether a push type is subscribed, but only once a status for that type exists.
 */
package com.samsung.android.app.spage.news.domain.push.usecase

import com.samsung.android.app.spage.news.domain.push.entity.PushType
import com.samsung.android.app.spage.news.domain.push.repository.PushSubscriptionRepository
import kotlinx.coroutines.flow.firstOrNull
import org.koin.core.component.KoinComponent

class IsPushEnabledUseCase : KoinComponent {
    private val repository: PushSubscriptionRepository by lazy {
        getKoin().get()
    }

    /**
     * @return null if no status is available
     * */
    suspend fun isEnabled(type: PushType): Boolean? {
        // An empty status flow or a null first status ends with null, and the subscription flow is
        // then not read.
        repository.observeStatus(type).firstOrNull()
            ?: return null
        return repository.observeSubscription(type).firstOrNull()
    }
}
