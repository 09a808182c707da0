/*
 * Sets up a tagged logger and a GetTipCardListWithPriorityUseCase, and Koin resolves the use case
 * only on first access.
 */
package com.samsung.android.app.spage.news.domain.tipcard.usecase

import com.samsung.android.app.spage.common.util.debug.DebugLog
import org.koin.core.component.KoinComponent
import org.koin.mp.KoinPlatformTools

class GetPriorityTipCardUseCase : KoinComponent {
    private val logger: DebugLog by lazy { createLogger() }
    /**
     * defaultLazyMode applies Koin's platform default thread-safety mode to this lazy lookup.
     */
    private val getTipCardListWithPriority by lazy(KoinPlatformTools.defaultLazyMode()) {
        getKoin().get<GetTipCardListWithPriorityUseCase>()
    }

    private fun createLogger() = DebugLog().apply { setTag("GetPriorityTipCardUseCase") }
}
