/*
 * Exposes, as a flow of booleans, whether a tip type's elapsed-time condition holds. It pairs a
 * locally stored last-displayed value with a period from a second repository, logs both, and
 * passes them with the current time to DurationChecker.isAtLeastDays.
 */
package com.samsung.android.app.spage.news.domain.tipcard.usecase

import android.util.Log
import com.samsung.android.app.spage.common.domain.system.repository.SystemRepository2
import com.samsung.android.app.spage.common.util.DurationChecker
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.debug.LogUtils2
import com.samsung.android.app.spage.news.domain.tipcard.entity.TipType
import com.samsung.android.app.spage.news.domain.tipcard.repository.TipCardLocalRepository
import com.samsung.android.app.spage.news.domain.tipcard.repository.TipCardRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class DisposeElapsedUseCase : KoinComponent {
    private val logger: DebugLog by lazy { createLogger() }
    /**
     * Supplies the period half of the check; unlike the other two dependencies it is public.
     */
    val disposeRepository: TipCardRepository by inject()
    private val tipCardRepository: TipCardLocalRepository by inject()
    private val systemRepository: SystemRepository2 by inject()

    private fun createLogger(): DebugLog {
        return DebugLog().apply {
            tag = "GetTipCardDisposeElapsedUseCase"
        }
    }

    /**
     * Entry point that TipCardDisplayUseCase calls for LocalNewsTipType; it simply delegates to
     * combineElapsed.
     */
    fun observeElapsedState(type: TipType): Flow<Boolean> {
        return combineElapsed(type)
    }

    fun combineElapsed(type: TipType): Flow<Boolean> {
        // combine emits nothing until both repository flows have emitted at least once, then
        // recomputes with the latest value of each whenever either one emits.
        return combine(
            tipCardRepository.observeVisible(type),
            disposeRepository.observeVisible(type),
        ) { lastDisplayed, period ->
            Log.i(
                logger.tag,
                logger.prefix +
                    LogUtils2.indent(
                        "type[${type.name}] : lastDisplayed[$lastDisplayed], period[$period]",
                        0,
                    ),
            )
            // The clock is read on each recomputation, so the result changes only when a source
            // flow emits; time passing alone produces no new value.
            val now = systemRepository.currentTimeMillis()
            DurationChecker.isAtLeastDays(now, lastDisplayed, period)
        }
    }
}
