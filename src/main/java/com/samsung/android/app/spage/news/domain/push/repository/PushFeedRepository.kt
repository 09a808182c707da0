package com.samsung.android.app.spage.news.domain.push.repository

import com.samsung.android.app.spage.news.domain.common.entity.ABTestId
import com.samsung.android.app.spage.news.domain.push.entity.PushAction
import com.samsung.android.app.spage.news.domain.push.entity.PushReason
import kotlinx.coroutines.flow.Flow

interface PushFeedRepository {
    suspend fun deleteRecord(type: PushAction)

    fun observeFeed(type: PushAction): Flow<Int>

    fun observeLatest(type: PushAction): Flow<Boolean>

    /**
     * The only feed flow with no PushAction key.
     */
    fun observeNews(): Flow<PushReason>

    fun observeRead(type: PushAction): Flow<Int>

    fun observeSaved(type: PushAction): Flow<ABTestId?>

    fun observeTopic(type: PushAction): Flow<Int>

    fun observeUnread(type: PushAction): Flow<Long>

    /**
     * Only saveRecord takes a PushReason; every other member is keyed by PushAction.
     */
    suspend fun saveRecord(reason: PushReason)

    suspend fun updateRecord(type: PushAction)
}
