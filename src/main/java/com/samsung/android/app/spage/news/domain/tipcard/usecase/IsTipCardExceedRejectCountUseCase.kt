/*
 * Reports, as a flow, whether a tip type has been rejected at least as many times as allowed. It
 * compares a count from the local tip-card repository with a limit from the other tip-card
 * repository.
 */
package com.samsung.android.app.spage.news.domain.tipcard.usecase

import com.samsung.android.app.spage.common.util.debug.indent
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.news.domain.tipcard.entity.TipType
import com.samsung.android.app.spage.news.domain.tipcard.repository.TipCardLocalRepository
import com.samsung.android.app.spage.news.domain.tipcard.repository.TipCardRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class IsTipCardExceedRejectCountUseCase: KoinComponent {
    private val logger: DebugLog by lazy { DebugLog().apply { tag = "IsTipCardExceedRejectCountUseCase" } }

    private val rejectCountRepository: TipCardRepository by inject()
    private val tipCardRepository: TipCardLocalRepository by inject()

    /**
     * Example: a count of 3 against a maximum of 3 gives true, and 2 against 3 gives false,
     * because equality counts as exceeded.
     */
    fun isRejectCountExceeded(type: TipType): Flow<Boolean> = observeRejectCount(type)

    /**
     * Emits nothing until both repositories have emitted, then re-evaluates on every change from
     * either.
     */
    private fun observeRejectCount(tipType: TipType) = combine(
        tipCardRepository.observeDismissed(tipType),
        rejectCountRepository.observeDismissed(tipType)
    ) { rejectCount, maximumCount ->
        (rejectCount >= maximumCount).also {
            logger.i { "type[${tipType.name}] : rejected[$rejectCount], maximum[$maximumCount], result[$it]".indent() }
        }
    }
}
