package com.samsung.android.app.spage.news.domain.briefing.usecase

import com.samsung.android.app.spage.news.domain.briefing.repository.BriefingLoader
import org.koin.core.component.KoinComponent
import org.koin.mp.KoinPlatformTools

/**
 * 브리핑(Briefing) 데이터 조회를 담당하는 UseCase 클래스
 * [repository]: 브리핑 데이터 접근을 위한 레포지토리
 */
class BriefingFetchUseCase : KoinComponent {
    /**
     * Public and lazy, so the first read, here or by a caller, triggers the BriefingLoader lookup
     * from the root scope.
     */
    val repository: BriefingLoader by lazy(KoinPlatformTools.defaultLazyMode()) {
        getKoin().scopeRegistry.rootScope.get(BriefingLoader::class, null, null)
    }

    /** 레포지토리에서 브리핑 데이터를 가져와 Result로 반환 */
    suspend fun fetchBriefing() = repository.fetchBriefing()
}
