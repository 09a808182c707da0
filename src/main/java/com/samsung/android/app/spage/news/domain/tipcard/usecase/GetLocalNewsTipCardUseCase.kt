/*
 * Turns the show decision that CheckNeedToShowTipCardUseCase gives for LocalNewsTipType into a
 * stream of tip cards: the default card when the decision is Show, and null otherwise.
 */
package com.samsung.android.app.spage.news.domain.tipcard.usecase

import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.news.domain.tipcard.entity.TipType
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.transformLatest
import org.koin.core.component.KoinComponent
import org.koin.mp.KoinPlatformTools

class GetLocalNewsTipCardUseCase : KoinComponent {
    private val logger: DebugLog by lazy { createLogger() }

    val repository: CheckNeedToShowTipCardUseCase by lazy(KoinPlatformTools.defaultLazyMode()) {
        getKoin().get()
    }

    fun observeLocalTipCards() =
        repository.observeTip(TipType.LocalNewsTipType).transformLatest {
            logger.i("GetLocalNewsTipCardUseCase : ${it.reason}")
            emitAll(
                if (it == CheckNeedToShowTipCardUseCase.PromotionResult.Show)
                    flowOf(TipCardDefaults.defaultTipCard)
                else flowOf(null)
            )
        }

    private fun createLogger() = DebugLog().apply { setTag("GetLocalNewsTipCardUseCase") }
}
