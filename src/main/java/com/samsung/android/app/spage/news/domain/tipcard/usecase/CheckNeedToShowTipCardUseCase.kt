/*
 * Turns a tip type into a stream of PromotionResult values that says whether a tip card may be
 * shown. observeTip sends each tip kind through its own gate. Positive tips check push state, the
 * widget tips check widget or settings state, and local news tips check the following-region
 * count. Each of these flows ends in checkTipPromotion, which turns TipCardDisplayUseCase's
 * boolean into a result. Collaborators come from Koin through inject, so Koin must be started
 * before first use.
 */
package com.samsung.android.app.spage.news.domain.tipcard.usecase

import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.news.domain.localregion.repository.LocalRegionRepository
import com.samsung.android.app.spage.news.domain.push.entity.PushType
import com.samsung.android.app.spage.news.domain.push.usecase.ObservePushUseCase
import com.samsung.android.app.spage.news.domain.tipcard.entity.TipType
import com.samsung.android.app.spage.news.domain.widget.repository.WidgetRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.transformLatest
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class CheckNeedToShowTipCardUseCase : KoinComponent {

    private val logger by lazy { DebugLog().apply { tag = "CheckNeedToShowTipCardUseCase" } }

    private val pushUseCase: ObservePushUseCase by inject()
    private val tipCardUseCase: TipCardDisplayUseCase by inject()
    private val localRegionRepository: LocalRegionRepository by inject()
    private val widgetRepository: WidgetRepository by inject()

    /**
     * For local news, combine emits nothing until both the region flow and the display flow have
     * produced a value. After that, each new value from either side re-evaluates the pair.
     */
    fun observeTip(tipType: TipType): Flow<PromotionResult> {
        return when (tipType) {
            is TipType.PositiveTipType -> pushTipFlow(tipType)
            is TipType.LocalNewsTipType ->
                combine(
                    observeFollowingRegions(),
                    displayTipFlow(tipType)
                ) { observeResult, displayStatus ->
                    // A full set of following regions overrides the promotion check
                    if (observeResult is PromotionResult.WasFullFollowingRegions) observeResult
                    else displayStatus
                }

            is TipType.NewsWidgetTipType -> widgetTipFlow(tipType)
            is TipType.CoverWidgetTipType -> followingTipFlow(
                tipType
            )
        }
    }

    private fun TipType.PositiveTipType.toPushType(): PushType {
        return when (this) {
            TipType.BreakingNewsTipType -> PushType.BreakingNews
            TipType.EditorPickTipType -> PushType.EditorPick
        }
    }

    /**
     * transformLatest cancels any running promotion check when the widget state changes, so only
     * the newest state drives the output. A false state short-circuits to AlreadyOptIn.
     */
    private fun widgetTipFlow(tipType: TipType): Flow<PromotionResult> {
        return widgetRepository.observeWidgets().transformLatest { canPromote ->
            emitAll(if (!canPromote) flowOf(PromotionResult.AlreadyOptIn) else checkTipPromotion(tipType))
        }
    }

    /**
     * Same gating as widgetTipFlow, but driven by observeSettings instead of observeWidgets.
     */
    private fun followingTipFlow(tipType: TipType): Flow<PromotionResult> {
        return widgetRepository.observeSettings().transformLatest { canPromote ->
            emitAll(if (!canPromote) flowOf(PromotionResult.AlreadyOptIn) else checkTipPromotion(tipType))
        }
    }

    /**
     * For example, 2 regions gives Show, while 3 or more gives WasFullFollowingRegions, which
     * observeTip lets override the display check.
     */
    private fun observeFollowingRegions(): Flow<PromotionResult> {
        return localRegionRepository.observeRegions().map { regionCount ->
            if (regionCount < 3) PromotionResult.Show
            else PromotionResult.WasFullFollowingRegions
        }
    }

    /**
     * An active push counts as already opted in and suppresses the tip. An inactive push falls
     * through to the display check, which restarts on every push change.
     */
    private fun pushTipFlow(tipType: TipType.PositiveTipType): Flow<PromotionResult> {
        return pushUseCase.observe(tipType.toPushType()).transformLatest { isPushActive ->
            emitAll(
                if (isPushActive) flowOf(PromotionResult.AlreadyOptIn)
                else checkTipPromotion(tipType)
            )
        }
    }

    private fun displayTipFlow(tipType: TipType.LocalNewsTipType): Flow<PromotionResult> {
        // Forwards each promotion result unchanged.
        return checkTipPromotion(tipType).transformLatest {
            emitAll(flowOf(it))
        }
    }

    /**
     * A true from the display use case becomes Show and a false becomes PromotionNotAvailable.
     * Each value is logged with the tip name.
     */
    private fun checkTipPromotion(tipType: TipType): Flow<PromotionResult> {
        return tipCardUseCase.observeTip(tipType)
            .map {
                logger.i("Check TipCard promotion : type[${tipType.name}], result[$it]")
                if (it) PromotionResult.Show
                else PromotionResult.PromotionNotAvailable
            }
    }

    /**
     * Show is the only DisplayResult, and the other three objects are ReasonedPromotionResult. A
     * caller can therefore test for DisplayResult to decide visibility. reason holds each object's
     * own name as text.
     */
    sealed class PromotionResult(val reason: String) {

        object AlreadyOptIn : ReasonedPromotionResult("AlreadyOptIn")

        object WasFullFollowingRegions : ReasonedPromotionResult("WasFullFollowingRegions")

        sealed class ReasonedPromotionResult(reason: String) : PromotionResult(reason)

        object Show : DisplayResult("Show")

        object PromotionNotAvailable : ReasonedPromotionResult("PromotionNotAvailable")

        sealed class DisplayResult(reason: String) : PromotionResult(reason)
    }
}
