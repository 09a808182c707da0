/*
 * Maps each config emitted by the repository to whether poll history is supported, so a null
 * config, news config or flag all yield false.
 */
package com.samsung.android.app.spage.news.domain.config.usecase

import com.samsung.android.app.spage.news.domain.config.repository.ConfigRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * 투표 기록 기능 지원 여부([com.samsung.android.app.spage.news.domain.config.entity.NewsConfig.supportPollHistory])를
 * 외부 [Boolean]으로 변환해 제공하는 use case.
 */
internal class PollHistorySupportUseCase : KoinComponent {
    /**
     * Koin resolves this lazily on first use, so a ConfigRepository binding must exist before the
     * flow is built.
     */
    private val repository: ConfigRepository by inject()

    fun observePollHistorySupport(): Flow<Boolean> =
        repository.observeClientVersion().map { config ->
            config?.newsConfig?.supportPollHistory == true
        }
}
