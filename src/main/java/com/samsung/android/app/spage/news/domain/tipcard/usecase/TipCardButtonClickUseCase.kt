/*
 * Handles a tip card button press: for breaking-news and editor-pick tips, a positive answer turns
 * on the matching push setting, and then the card's stored state is updated. onButtonClick always
 * runs the notification step before processTipCard. The repository and push use case are injected
 * through Koin.
 */
package com.samsung.android.app.spage.news.domain.tipcard.usecase

import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.news.domain.push.entity.PushType
import com.samsung.android.app.spage.news.domain.push.usecase.NewsNotificationSettingUseCase
import com.samsung.android.app.spage.news.domain.tipcard.entity.NewsTipEventType
import com.samsung.android.app.spage.news.domain.tipcard.entity.TipType
import com.samsung.android.app.spage.news.domain.tipcard.repository.TipCardLocalRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class TipCardButtonClickUseCase : KoinComponent {
    private val logger by lazy { DebugLog("TipCardButtonClickUseCase") }
    private val tipCardRepository: TipCardLocalRepository by inject()
    private val pushUseCase: NewsNotificationSettingUseCase by inject()

    suspend fun onButtonClick(tipCard: NewsTipEventType) {
        when (tipCard.tipType) {
            TipType.BreakingNewsTipType -> setNotification(
                PushType.BreakingNews,
                tipCard.isPositive
            )

            TipType.EditorPickTipType -> setNotification(
                PushType.EditorPick,
                tipCard.isPositive
            )

            else -> {}
        }
        // processTipCard runs for every tip type, including the ones the when above skips.
        processTipCard(tipCard)
    }

    /**
     * Only enabling is acted on, so a false value leaves the setting untouched and declining a tip
     * never turns notifications off.
     */
    fun setNotification(pushType: PushType, enable: Boolean) {
        if (enable) {
            logger.d { "set notification on :$pushType" }
            pushUseCase.scheduleSetting(pushType, isChecked = true)
        }
    }

    suspend fun processTipCard(tipCard: NewsTipEventType) {
        // A negative answer both deletes and removes the card. The update below still runs
        // afterwards for any tip other than the local news one.
        if (!tipCard.isPositive) {
            tipCardRepository.deleteTipCard(tipCard.tipType)
            tipCardRepository.removeTipCard(tipCard.tipType)
        }
        // The local news tip card, which stands in the content, is not updated after a click.
        if (tipCard.tipType != TipType.LocalNewsTipType) {
            tipCardRepository.updateTipCard(tipCard.tipType)
        }
    }
}
