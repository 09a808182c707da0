/*
 * Records tip card button clicks as one pending event and hands that event on later, when the
 * screen refreshes or restarts collection. A click launches on the IO dispatcher, stores the tip
 * type and positive flag, then sends click analytics; the button click use case is not called at
 * click time. onRefresh and restartCollection both read the stored event, clear it, pass it to the
 * use case and log a notification opt-in for some positive clicks. The stored event is the only
 * state shared by the click path and the refresh path, so a click must be stored before a refresh
 * for anything to be handed on.
 */
package com.samsung.android.app.spage.news.ui.today.viewmodel

import androidx.annotation.MainThread
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.flow.StateFlowCollector
import com.samsung.android.app.spage.common.util.flow.asFlow
import com.samsung.android.app.spage.common.util.flow.newStateFlow
import com.samsung.android.app.spage.news.common.analytics.NewsEventLogger
import com.samsung.android.app.spage.news.common.analytics.TipTypeMapper
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsPopupSource
import com.samsung.android.app.spage.news.common.analytics.sa.SaLogger
import com.samsung.android.app.spage.news.domain.push.entity.PushType
import com.samsung.android.app.spage.news.domain.tipcard.entity.NewsTipEventType
import com.samsung.android.app.spage.news.domain.tipcard.entity.TipListItem
import com.samsung.android.app.spage.news.domain.tipcard.entity.TipType
import com.samsung.android.app.spage.news.domain.tipcard.usecase.ClearTipCardUseCase
import com.samsung.android.app.spage.news.domain.tipcard.usecase.TipCardButtonClickUseCase
import com.samsung.android.app.spage.news.ui.common.model.PageType
import com.samsung.android.app.spage.news.ui.template.mapper.toAnalyticsPage
import com.samsung.android.app.spage.news.ui.template.mapper.toLocation
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class NewsTipsViewModel(
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
) : ViewModel(),
    KoinComponent {
    private val logger: DebugLog by lazy { createLogger() }

    private val tipCardUseCase: TipCardButtonClickUseCase by inject()

    private val tipCardBinding: ClearTipCardUseCase by inject()

    private fun createLogger(): DebugLog =
        DebugLog().apply {
            setTag("NewsTipsViewModel")
        }

    /**
     * Starts null, meaning no click is pending. Only this single value is read, so a click stored
     * over an unhandled one replaces it.
     */
    private val tipEventFlow: StateFlowCollector<NewsTipEventType?> = newStateFlow(null)

    /**
     * Exposes the pending-click state read-only to observers.
     */
    val tipEvents = tipEventFlow.asFlow()

    /**
     * Sends two events per click, plus a third for a positive local news tip.
     */
    private fun sendTipAnalytics(
        tipItem: TipListItem,
        isPositiveClick: Boolean,
        pageType: PageType,
    ) {
        val eventLogger = NewsEventLogger
        eventLogger.logTipCardButtonClick(
            tipItem.tipType,
            isPositiveClick,
            tipItem.urecaIds.testId,
            tipItem.urecaIds.segmentId,
        )
        // The event name depends on the button: positive clicks map through mapToAddEvent and
        // other clicks through mapToNotNowEvent, for the same tip type.
        SaLogger.logEvent(
            pageType.toAnalyticsPage(),
            if (isPositiveClick) {
                TipTypeMapper.mapToAddEvent(tipItem.tipType)
            } else {
                TipTypeMapper.mapToNotNowEvent(tipItem.tipType)
            },
        )

        // Only a positive click on a local news tip also logs entry to the region setting, with a
        // location derived from the page type.
        if (isPositiveClick && tipItem.tipType is TipType.LocalNewsTipType) {
            eventLogger.logLocalRegionSettingEnter(pageType.toLocation())
        }
    }

    @MainThread
    fun onRefresh() {
        collectTipEvents()
    }

    @MainThread
    fun restartCollection() {
        collectTipEvents()
    }

    @MainThread
    fun onTipClicked(
        tipItem: TipListItem,
        isPositiveClick: Boolean,
        pageType: PageType,
    ) {
        logger.i("clicked [$isPositiveClick] : ${tipItem.tipType.name}]")
        // The event is stored before analytics are sent. The use case runs only later, when
        // collectTipEvents reads the stored value.
        viewModelScope.launch(ioDispatcher) {
            tipEventFlow.emit(NewsTipEventType(tipItem.tipType, isPositiveClick))
            sendTipAnalytics(tipItem, isPositiveClick, pageType)
        }
    }

    /**
     * Hands the last clicked tip event, if any, to the button click use case and logs push opt-in.
     */
    @MainThread
    private fun collectTipEvents() {
        // This runs on the main-thread scope, unlike the IO launch in onTipClicked, so a refresh
        // that runs before that coroutine has emitted finds null and hands on nothing.
        viewModelScope.launch {
            // Reads only the latest value, not each emission. The value is cleared once handed
            // on, so a later refresh or restart does not repeat the same event.
            tipEventFlow.value?.let { tipEvent ->
                tipEventFlow.emit(null)
                tipCardUseCase.onButtonClick(tipEvent)
                sendPushAnalytics(tipEvent)
            }
        }
    }

    private fun sendPushAnalytics(tipEvent: NewsTipEventType) {
        // Negative clicks never log an opt-in. A positive BreakingNewsTipType maps to
        // PushType.BreakingNews and is logged, while a positive LocalNewsTipType maps to null and
        // logs nothing.
        if (tipEvent.isPositive) {
            val pushType =
                when (tipEvent.tipType) {
                    TipType.BreakingNewsTipType -> PushType.BreakingNews
                    TipType.EditorPickTipType -> PushType.EditorPick
                    else -> null
                }

            // 해당하는 알림 타입 event add 시에는 별도로 optIn 로그 전송
            pushType?.let {
                NewsEventLogger.logNotificationOptIn(it, AnalyticsPopupSource.TIP_CARD)
            }
        }
    }
}
