/*
 * Builds an ordered list of tip cards for three given tip types by combining each type's display
 * decision with one value from the local tip-card repository. On each emission it keeps the types
 * whose result is a display result, in first-to-third order. It then drops any type equal to the
 * repository value and wraps the rest as list items.
 */
package com.samsung.android.app.spage.news.domain.tipcard.usecase

import com.samsung.android.app.spage.common.util.debug.indent
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.news.domain.tipcard.entity.TipListItem
import com.samsung.android.app.spage.news.domain.tipcard.entity.TipType
import com.samsung.android.app.spage.news.domain.tipcard.repository.TipCardLocalRepository
import com.samsung.android.app.spage.news.domain.tipcard.usecase.CheckNeedToShowTipCardUseCase.PromotionResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * TipCard 우선 순위에 따라서 리스트 조회
 */
internal class GetTipCardListWithPriorityUseCase : KoinComponent {
    private val logger: DebugLog by lazy { DebugLog().apply { tag = "GetTipCardListWithPriorityUseCase" } }

    /**
     * Supplies one flow of promotion results per tip type; only a display result lets that type
     * into the list.
     */
    private val tipCardProvider: CheckNeedToShowTipCardUseCase by inject()
    private val tipCardRepository: TipCardLocalRepository by inject()

    /**
     * 리스트에서 제외할 TipType 을 관찰.
     */
    fun observeTipCards() = tipCardRepository.observeCount()

    /**
     * Tip Card 리스트를 조회. Flow
     *
     * @param firstPriority
     * @param secondPriority
     * @param thirdPriority
     * @return Flow<List<TipListItem>>
     */
    fun getTipCardsWithPriority(
        firstPriority: TipType,
        secondPriority: TipType,
        thirdPriority: TipType,
    ): Flow<List<TipListItem>> {
        // The combined flow emits only after all four sources have emitted at least once, then
        // builds a new list whenever any of them changes.
        return combine(
            tipCardProvider.observeTip(firstPriority),
            tipCardProvider.observeTip(secondPriority),
            tipCardProvider.observeTip(thirdPriority),
            observeTipCards(),
        ) { first, second, third, tipCount ->
            logger.i{ "combine(${first.reason}, ${second.reason}, ${third.reason}, $tipCount)".indent() }

            // Example: the first and third results are display results, the second is not, and
            // tipCount equals thirdPriority; only firstPriority survives, giving a one-item list.
            val map = listOf(
                firstPriority to first,
                secondPriority to second,
                thirdPriority to third
            ).filter { (_, result) ->
                result is PromotionResult.DisplayResult
            }.map { (type, _) -> type }.mapNotNull { type ->
                // Is this card need to be displayed?
                type.takeIf{ it != tipCount }
            }

            // Each kept type becomes one item in the same order, so a kept first-priority card is
            // always at index 0.
            val tipCards = mutableListOf<TipListItem>().apply {
                map.forEach { add(TipListItem(tipType = it)) }
            }

            with(logger) {
                i { "================ TipCard List [${tipCards.size}]====================".indent() }
                tipCards.forEach { i{ "${it.tipType.name}]".indent() } }
                i { "=====================================================".indent() }
            }

            tipCards
        }
    }
}
