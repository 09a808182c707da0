/*
 * Decides, per tip type, whether a tip card should show, as a flow of booleans. Both paths first
 * follow the reject-count flow: while it reports exceeded the result is false; otherwise it
 * follows the dismissed-tip flow or the elapsed-time flow.
 */
package com.samsung.android.app.spage.news.domain.tipcard.usecase

import com.samsung.android.app.spage.news.domain.tipcard.entity.TipType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class TipCardDisplayUseCase : KoinComponent {

    private val repository: IsTipCardExceedRejectCountUseCase by inject()
    private val elapsedUseCase: DisposeElapsedUseCase by inject()
    private val tipCardUseCase: DismissedTipCardUseCase by inject()

    private fun observeTipCard(tipType: TipType): Flow<Boolean> {
        // flatMapLatest cancels the current inner flow whenever the reject-count flag emits, so
        // switching to exceeded stops dismissed-tip updates at once.
        return repository.isRejectCountExceeded(tipType).flatMapLatest {
            if (it) {
                flowOf(false)
            } else {
                tipCardUseCase.observeDismissedTip(tipType)
            }
        }
    }

    private fun observeElapsedTipCard(tipType: TipType): Flow<Boolean> {
        return repository.isRejectCountExceeded(tipType).flatMapLatest {
            if (it) {
                flowOf(false)
            } else {
                elapsedUseCase.observeElapsedState(tipType)
            }
        }
    }

    /**
     * With no else branch, any new TipType subtype must get a branch here to compile; only
     * LocalNewsTipType uses the elapsed-time rule.
     */
    fun observeTip(tipType: TipType): Flow<Boolean> = when (tipType) {
        is TipType.PositiveTipType,
        TipType.NewsWidgetTipType,
        TipType.CoverWidgetTipType,
        -> observeTipCard(tipType)

        is TipType.LocalNewsTipType -> observeElapsedTipCard(tipType)
    }
}
