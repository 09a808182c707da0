/*
 * Exposes push settings as flows derived from the client-version config. Every observe method maps
 * the shared getPushConfig stream, which takes pushConfig from
 * ConfigRepository.observeClientVersion, so each stream emits again on every client-version
 * emission. A missing config gives an empty list or false, and only the channel stream gives null.
 * ConfigRepository is fetched lazily from the Koin root scope.
 */
package com.samsung.android.app.spage.news.data.push.repository

import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.news.domain.config.entity.PushConfig
import com.samsung.android.app.spage.news.domain.config.repository.ConfigRepository
import com.samsung.android.app.spage.news.domain.push.entity.DailyTimeRange
import com.samsung.android.app.spage.news.domain.push.repository.PushStateRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.mapLatest
import org.koin.core.component.KoinComponent
import org.koin.mp.KoinPlatformTools

open class PushConfigRepository : PushStateRepository, KoinComponent {

    private val logger by lazy { createLogger() }

    private val configRepository: ConfigRepository by lazy(KoinPlatformTools.defaultLazyMode()) {
        getKoin().scopeRegistry.rootScope.get()
    }

    private fun createLogger() = DebugLog().apply {
        tag = "NewsPushConfigRepository"
    }

    /**
     * Each briefingNotiTimes entry becomes a DailyTimeRange through fromDuration. A null config or
     * field gives an empty list.
     */
    override fun observeTokenState(): Flow<List<DailyTimeRange>> = getPushConfig().mapLatest { config ->
        config?.briefingNotiTimes?.map { time -> DailyTimeRange.fromDuration(time) } ?: emptyList()
    }

    /**
     * This uses the same duration mapping as observeTokenState, but over doNotDisturbTimes.
     */
    override fun observeSettings(): Flow<List<DailyTimeRange>> = getPushConfig().mapLatest { config ->
        config?.doNotDisturbTimes?.map { time -> DailyTimeRange.fromDuration(time) } ?: emptyList()
    }

    override fun observeChannels(): Flow<List<String>?> = getPushConfig().mapLatest { config ->
        config?.segmentIds
    }

    override fun observeMessages(): Flow<Boolean> = getPushConfig().mapLatest { config ->
        config?.supportPushOptInByPermission ?: false
    }

    /**
     * This stream emits null when the client version or its pushConfig is absent, and every caller
     * above handles that case.
     */
    fun getPushConfig(): Flow<PushConfig?> {
        return configRepository.observeClientVersion().mapLatest { it?.pushConfig }
    }
}
