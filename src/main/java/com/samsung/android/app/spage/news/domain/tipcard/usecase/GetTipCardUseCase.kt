/*
 * Turns the display decision for a single tip type into an optional list item. Each promotion
 * result from the injected provider becomes an item for that type when it is a display result, and
 * null otherwise, so collectors get one emission per result.
 */
package com.samsung.android.app.spage.news.domain.tipcard.usecase

import com.samsung.android.app.spage.common.util.debug.indent
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.news.domain.tipcard.entity.TipListItem
import com.samsung.android.app.spage.news.domain.tipcard.entity.TipType
import com.samsung.android.app.spage.news.domain.tipcard.usecase.CheckNeedToShowTipCardUseCase.PromotionResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class GetTipCardUseCase : KoinComponent {
    private val logger: DebugLog by lazy { DebugLog().apply { tag = "GetTipCardUseCase" } }

    private val tipCardProvider: CheckNeedToShowTipCardUseCase by inject()

    fun observeTipCard(tipType: TipType): Flow<TipListItem?> {
        return tipCardProvider.observeTip(tipType).map { promotionResult ->
            logger.d { "GetTipCardUseCase : ${tipType.name} $promotionResult".indent() }
            // Any other result type, whatever its reason, yields null; the reason is only logged.
            if (promotionResult is PromotionResult.DisplayResult) {
                TipListItem(tipType = tipType)
            } else {
                logger.d {
                        "disposed [${promotionResult.reason}]".indent()
                }
                null
            }
        }
    }
}
