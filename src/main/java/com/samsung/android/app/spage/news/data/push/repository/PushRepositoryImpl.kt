/*
 * Serves push counters, flags and state for news, preferring the remote client config over local
 * storage. Most observers look up the config popup for the push type and map one field, falling
 * back to PushNotificationDataSource only when the popup or that field is null. The push reason
 * lives only in memory, while counts and timestamps go through the data source.
 */
package com.samsung.android.app.spage.news.data.push.repository

import com.samsung.android.app.spage.common.domain.system.repository.SystemRepository2
import com.samsung.android.app.spage.news.data.push.datasource.PushNotificationDataSource
import com.samsung.android.app.spage.news.domain.common.entity.ABTestId
import com.samsung.android.app.spage.news.domain.config.entity.OptionalPopup
import com.samsung.android.app.spage.news.domain.config.repository.ConfigRepository
import com.samsung.android.app.spage.news.domain.push.entity.PushAction
import com.samsung.android.app.spage.news.domain.push.entity.PushReason
import com.samsung.android.app.spage.news.domain.push.repository.PushFeedRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.mapLatest
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.mp.KoinPlatformTools

class PushRepositoryImpl : PushFeedRepository, KoinComponent {
    private val pushDataSource by lazy(KoinPlatformTools.defaultLazyMode()) { get<PushNotificationDataSource>() }
    private val systemRepository by lazy(KoinPlatformTools.defaultLazyMode()) { get<SystemRepository2>() }
    /**
     * Starts at NotUsedReason for each new instance, and an emit equal to the current value
     * produces no new emission.
     */
    private val pushState = MutableStateFlow<PushReason>(PushReason.NotUsedReason)

    private val configRepository by lazy(KoinPlatformTools.defaultLazyMode()) { get<ConfigRepository>() }

    override fun observeNews(): Flow<PushReason> {
        return pushState.asStateFlow()
    }

    override fun observeFeed(type: PushAction): Flow<Int> {
        // mapLatest cancels a pending data-source lookup when newer config arrives. A config value
        // of 0 is still used, because only null falls back.
        return observeOptionalPopup(type).mapLatest { popup ->
            popup?.maxExposureCount ?: pushDataSource.getCount(type)
        }
    }

    override fun observeTopic(type: PushAction): Flow<Int> {
        return pushDataSource.observeByType(type)
    }

    override suspend fun saveRecord(reason: PushReason) {
        return pushState.emit(reason)
    }

    override suspend fun deleteRecord(type: PushAction) {
        // Only stamps this type with the current time from SystemRepository2.
        pushDataSource.updateTimestamp(type, systemRepository.currentTimeMillis())
    }

    override fun observeLatest(type: PushAction): Flow<Boolean> {
        return observeOptionalPopup(type).mapLatest { popup ->
            popup?.enabled ?: pushDataSource.isTypeEnabled(type)
        }
    }

    override suspend fun updateRecord(type: PushAction) {
        // Reads the first value of the type's flow and stores it plus one, so 3 becomes 4.
        pushDataSource.updateStatus(type, pushDataSource.observeByType(type).first() + 1)
    }

    override fun observeUnread(type: PushAction): Flow<Long> {
        return pushDataSource.observeCount(type)
    }

    override fun observeRead(type: PushAction): Flow<Int> {
        return observeOptionalPopup(type).mapLatest { popup ->
            popup?.exposureIntervalInDays ?: pushDataSource.countUnread(type)
        }
    }

    override fun observeSaved(type: PushAction): Flow<ABTestId?> {
        return observeOptionalPopup(type).mapLatest { popup ->
            val testId = popup?.testId
            val segmentId = popup?.segmentId
            // Both ids must be present. Missing popups or partial ids give null, with no
            // data-source fallback.
            if (testId != null && segmentId != null) {
                ABTestId(testId, segmentId)
            } else {
                null
            }
        }
    }

    // Remote popup settings for this push type; null when the config has none.
    private fun observeOptionalPopup(type: PushAction): Flow<OptionalPopup?> {
        // Emits again on each config change. A null config, a missing popup section or no matching
        // type key all give null.
        return configRepository.observeClientVersion().mapLatest { clientContent ->
            clientContent?.optionalPopupConfig?.popups
                ?.firstOrNull { it.type == pushTypeKey(type) }
        }
    }

    /**
     * Every PushAction except AfterReadBreaking shares the editor-pick key and therefore the same
     * popup entry.
     */
    private fun pushTypeKey(type: PushAction): String =
        if (type is PushAction.AfterReadBreaking) "BREAKING_NEWS_PUSH" else "EDITOR_PICK_NEWS_PUSH"

    companion object
}
