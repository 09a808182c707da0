package com.samsung.android.app.spage.news.domain.briefing.usecase

import com.samsung.android.app.spage.news.domain.push.repository.PushStateRepository
import org.koin.core.component.KoinComponent
import org.koin.mp.KoinPlatformTools

/**
 * 브리핑(Briefing) 상태 조회를 담당하는 UseCase 클래스
 * [repository]: 푸시 상태(PushStateRepository) 접근을 위한 레포지토리
 */
class BriefingFlowUseCase : KoinComponent {
    /**
     * Resolved from the root scope only on first access.
     */
    private val repository: PushStateRepository by lazy(KoinPlatformTools.defaultLazyMode()) {
        getKoin().scopeRegistry.rootScope.get(PushStateRepository::class, null, null)
    }

    /** 레포지토리의 토큰 상태 스트림을 반환 */
    fun getBriefingFlow() = repository.observeTokenState()
}
