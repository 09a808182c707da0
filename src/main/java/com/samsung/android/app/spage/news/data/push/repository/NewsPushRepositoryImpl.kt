/*
 * Stores per-type push notification flags through a data source and keeps the server topic
 * registration in step with them. Saving a subscription writes the flag, stamps an expiry with the
 * current system time, then uploads or saves topic info depending on the flag. When that topic
 * call fails because the device is not registered, the token is registered again and every type
 * whose stored flag reads true is uploaded again. Collaborators are resolved from Koin on first
 * use.
 */
package com.samsung.android.app.spage.news.data.push.repository

import android.util.Log
import com.samsung.android.app.spage.common.domain.system.repository.SystemRepository2
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.debug.LogUtils2
import com.samsung.android.app.spage.news.data.push.datasource.PushNotificationDataSource
import com.samsung.android.app.spage.news.domain.push.entity.PushType
import com.samsung.android.app.spage.news.domain.push.exception.PushDeviceNotRegisteredException
import com.samsung.android.app.spage.news.domain.push.repository.PushSubscriptionRepository
import com.samsung.android.app.spage.news.domain.push.repository.PushTokenRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class NewsPushRepositoryImpl :
    PushSubscriptionRepository,
    KoinComponent {

    private val logger by lazy { DebugLog().apply { setTag("NewsPushRepositoryImpl") } }
    private val dataSource: PushNotificationDataSource by inject()
    private val topicRepository: PushTokenRepository by inject()
    private val systemRepository: SystemRepository2 by inject()

    override fun observeSubscription(type: PushType): Flow<Boolean> = dataSource.observeNotifications(type)

    /**
     * The flag is written before syncTopic runs, so any recovery pass reads stored flags only
     * after this write.
     */
    override suspend fun saveSubscription(type: PushType, read: Boolean) {
        dataSource.setNotificationRead(type = type, read = read)

        val currentInterval = getUpdateInterval()
        dataSource.updateExpiry(type, currentInterval)

        syncTopic(type, read)
    }

    override fun observeStatus(type: PushType): Flow<Long?> = dataSource.observeUnread(type)

    /**
     * Returns the current system time in milliseconds, which saveSubscription passes to the data
     * source as the expiry value.
     */
    fun getUpdateInterval(): Long = systemRepository.currentTimeMillis()

    private suspend fun syncTopic(type: PushType, isSubscribed: Boolean) {
        val updateTopic: suspend () -> Result<Any?> = {
            if (isSubscribed) {
                topicRepository.uploadInfo(type)
            } else {
                topicRepository.saveInfo(type)
            }
        }
        updateTopic().onFailure { error ->
            Log.e(
                logger.getTag(),
                logger.getPrefix() + LogUtils2.format("topic update failed, check error case, $error", 0),
            )
            if (error is PushDeviceNotRegisteredException) {
                // After re-registering the token, re-upload every type the user still has enabled
                val registerTokenResult = topicRepository.registerToken()
                if (registerTokenResult.isSuccess) {
                    // first() takes each type's current stored flag, and only types reading true
                    // are uploaded after the new token is registered.
                    PushType.entries
                        .filter { dataSource.observeNotifications(it).first() }
                        .forEach { topicRepository.uploadInfo(it) }
                }
            }
        }
    }
}
