/*
 * A view model for a notification-consent dialog. It holds the dialog's current consent choice,
 * applies it through a settings use case, then logs an opt-in analytics event that carries the
 * saved test and segment ids. setCurrentNotificationAgreed only acts after emitEventType has
 * stored a value; with none stored it logs an error instead. It also exposes the push settings
 * flow debounced by 1.5 seconds, stores or clears last-used article content, and rewrites saved
 * push records. Every write runs on viewModelScope, so pending work is cancelled when the view
 * model is cleared.
 */
package com.samsung.android.app.spage.news.ui.push.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.flow.StateFlowCollector
import com.samsung.android.app.spage.common.util.flow.asFlow
import com.samsung.android.app.spage.common.util.flow.newStateFlow
import com.samsung.android.app.spage.common.util.flow.toStateCache
import com.samsung.android.app.spage.news.common.analytics.NewsEventLogger
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsPopupSource
import com.samsung.android.app.spage.news.domain.common.entity.ABTestId
import com.samsung.android.app.spage.news.domain.common.entity.ArticleData
import com.samsung.android.app.spage.news.domain.push.entity.PushAction
import com.samsung.android.app.spage.news.domain.push.entity.PushConsent
import com.samsung.android.app.spage.news.domain.push.entity.PushType
import com.samsung.android.app.spage.news.domain.push.repository.PushFeedRepository
import com.samsung.android.app.spage.news.domain.push.usecase.NewsNotificationSettingUseCase
import com.samsung.android.app.spage.news.domain.push.usecase.PushSettingsFlowUseCase
import com.samsung.android.app.spage.news.domain.push.usecase.SetLastUsedContentsUseCase
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

@OptIn(FlowPreview::class)
class NewsPushDialogViewModel : ViewModel(), KoinComponent {
    private val repository: PushFeedRepository by inject()
    private val notificationAgreementUseCase: NewsNotificationSettingUseCase by inject()
    private val articleUseCase: SetLastUsedContentsUseCase by inject()
    private val settingsUseCase: PushSettingsFlowUseCase by inject()

    /**
     * Starts as null and holds the latest choice passed to emitEventType.
     */
    private val eventTypeState: StateFlowCollector<PushConsent?> =
        newStateFlow<PushConsent>(null)
    val eventTypeFlow = eventTypeState.asFlow()

    /**
     * Settings values that arrive within 1500 ms of each other collapse to the last one, and the
     * cache stays null until the first value passes the debounce.
     */
    private val debouncedEventState =
        settingsUseCase.getSettingsFlow()
            .debounce(1500L)
            .toStateCache(viewModelScope, null)

    val debouncedEventFlow = debouncedEventState.asFlow()

    /**
     * Built on first use, with a fixed tag.
     */
    private val logger by lazy { createLogger() }

    fun prefetchArticles() {
        viewModelScope.launch {
            articleUseCase.clearLastUsedContents()
        }
    }

    fun emitEventType(eventType: PushConsent) {
        viewModelScope.launch {
            eventTypeState.emit(eventType)
        }
    }

    /**
     * Suspends until the repository flow yields its first value for this action. A null result
     * makes the caller send empty test and segment ids.
     */
    private suspend fun loadEventData(param: PushAction): ABTestId? {
        return repository.observeSaved(param).first()
    }

    private suspend fun showNotificationPopup(param: PushAction) {
        val eventData = loadEventData(param)
        NewsEventLogger.logNotificationOptIn(
            type = param.toCategory(),
            from = AnalyticsPopupSource.POP_UP,
            testId = eventData?.testId ?: "",
            segmentId = eventData?.segmentId ?: "",
        )
    }

    fun saveArticle(articleData: ArticleData) {
        viewModelScope.launch {
            articleUseCase.setLastUsedContents(articleData)
        }
    }

    /**
     * The analytics event is logged only after scheduleSetting returns in the same coroutine, so
     * an exception there skips the log.
     */
    fun setNotificationAgreed(type: PushType, agreed: Boolean) {
        logger.i { "setNotificationAgreed - $type $agreed" }
        viewModelScope.launch {
            notificationAgreementUseCase.scheduleSetting(type, agreed)
            showNotificationPopup(type.toAction())
        }
    }

    fun setCurrentNotificationAgreed() {
        logger.i { "current event type : ${eventTypeState.value}" }
        eventTypeState.value?.let { state ->
            setNotificationAgreed(type = state.category, agreed = state.agreed)
        } ?: logger.e { "not supported notification dialog agreement" }
    }

    /**
     * Both calls run in sequence in one coroutine, so the delete finishes before the update
     * starts.
     */
    fun updateEventType(data: PushAction) {
        viewModelScope.launch {
            repository.deleteRecord(data)
            repository.updateRecord(data)
        }
    }

    /**
     * Writes straight into the debounced cache, so debouncedEventFlow observers see this status
     * without the 1.5 s delay.
     */
    fun emitEventTypeUpdate(status: PushAction) {
        viewModelScope.launch {
            debouncedEventState.emit(status)
        }
    }

    private fun createLogger(): DebugLog {
        return DebugLog().apply { setTag("NewsPushDialogViewModel") }
    }
}
