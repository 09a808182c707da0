/*
 * Resolves an AppRatingRepository from Koin's root scope on first access, with no qualifier or
 * parameters, and keeps that instance afterwards.
 */
package com.samsung.android.app.spage.news.domain.apprating.usecase

import com.samsung.android.app.spage.news.domain.apprating.repository.AppRatingRepository
import org.koin.core.component.KoinComponent
import org.koin.mp.KoinPlatformTools

class AppRatingComponent : KoinComponent {
    private val repository: AppRatingRepository by lazy(KoinPlatformTools.defaultLazyMode()) {
        getKoin().scopeRegistry.rootScope.get(AppRatingRepository::class, null, null)
    }
}
