/*
 * Passes a single suspend call through to clearTipCards on the local repository that Koin
 * provides.
 */
package com.samsung.android.app.spage.news.domain.tipcard.usecase

import com.samsung.android.app.spage.news.domain.tipcard.repository.TipCardLocalRepository
import org.koin.core.component.KoinComponent
import org.koin.mp.KoinPlatformTools

class ClearTipCardUseCase : KoinComponent {
    /**
     * Public, and the Koin lookup runs only on first access.
     */
    val repository: TipCardLocalRepository by lazy(KoinPlatformTools.defaultLazyMode()) {
        getKoin().get()
    }

    suspend fun clearTipCards() {
        repository.clearTipCards()
    }
}
