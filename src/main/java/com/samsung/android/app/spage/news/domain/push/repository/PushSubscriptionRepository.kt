package com.samsung.android.app.spage.news.domain.push.repository

import com.samsung.android.app.spage.news.domain.push.entity.PushType
import kotlinx.coroutines.flow.Flow

interface PushSubscriptionRepository {
    fun observeStatus(pushType: PushType): Flow<Long?>

    fun observeSubscription(pushType: PushType): Flow<Boolean>

    suspend fun saveSubscription(
        pushType: PushType,
        subscribed: Boolean,
    )
}
