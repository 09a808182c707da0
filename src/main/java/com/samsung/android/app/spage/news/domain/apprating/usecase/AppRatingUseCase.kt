package com.samsung.android.app.spage.news.domain.apprating.usecase

import com.samsung.android.app.spage.news.domain.apprating.repository.AppRatingRepository
import kotlinx.coroutines.flow.Flow
import org.koin.core.component.KoinComponent
import org.koin.mp.KoinPlatformTools

/**
 * App Rating 기능의 퍼사드(Facade/Entry Point)
 * [getRatingFlow]: 앱 평가 상태를 구독
 */
class AppRatingUseCase : KoinComponent {

    /**
     * Resolved from the Koin root scope on first use, not at construction, so AppRatingRepository
     * must be registered before getRatingFlow runs.
     */
    private val repository: AppRatingRepository by lazy(KoinPlatformTools.defaultLazyMode()) {
        getKoin().scopeRegistry.rootScope.get(AppRatingRepository::class, null, null)
    }

    /** 레포지토리의 앱 평가 상태 Flow 반환 */
    fun getRatingFlow(): Flow<Boolean> = repository.observeEligibility()
}
