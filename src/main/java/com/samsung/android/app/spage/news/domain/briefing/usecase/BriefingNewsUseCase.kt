package com.samsung.android.app.spage.news.domain.briefing.usecase

import com.samsung.android.app.spage.news.domain.briefing.model.BriefingType
import com.samsung.android.app.spage.news.domain.push.entity.DailyTimeRange
import com.samsung.android.app.spage.news.domain.push.repository.PushStateRepository
import kotlinx.coroutines.flow.first
import org.koin.core.component.KoinComponent
import org.koin.mp.KoinPlatformTools

class BriefingNewsUseCase : KoinComponent {
    private val repository: PushStateRepository by lazy(KoinPlatformTools.defaultLazyMode()) {
        getKoin().scopeRegistry.rootScope.get(PushStateRepository::class, null, null)
    }

    suspend fun loadFilteredBriefing(type: BriefingType): DailyTimeRange? {
        // Takes a single snapshot, suspending until the token state emits at least once.
        val tokens = repository.observeTokenState().first()

        // The briefing time ranges come in config order, morning first; null when the config
        // names none for this type.
        return tokens.getOrNull(type.ordinal)
    }
}
