package com.samsung.android.app.spage.news.data.push.datasource

import com.samsung.android.app.spage.news.domain.push.entity.PushAction
import com.samsung.android.app.spage.news.domain.push.entity.PushType
import kotlinx.coroutines.flow.Flow

/**
 * Data source contract for notification storage.
 */
interface PushNotificationDataSource {

    /**
     * Flows stream changes, while the int and boolean queries answer synchronously.
     */
    fun observeAll(): Flow<Int?>

    fun observeNotifications(type: PushType): Flow<Boolean>

    fun observeByType(action: PushAction): Flow<Int>

    fun observeUnread(type: PushType): Flow<Long?>

    fun observeCount(action: PushAction): Flow<Long>

    fun countUnread(action: PushAction): Int

    fun getCount(action: PushAction): Int

    fun isTypeEnabled(action: PushAction): Boolean

    suspend fun updateStatus(action: PushAction, status: Int)

    suspend fun updateExpiry(type: PushType, expiry: Long)

    suspend fun setNotificationRead(type: PushType, read: Boolean)

    suspend fun updateTimestamp(action: PushAction, timestamp: Long)

    suspend fun deleteById(id: Int)

    suspend fun clearAll()

    suspend fun refresh()
}
