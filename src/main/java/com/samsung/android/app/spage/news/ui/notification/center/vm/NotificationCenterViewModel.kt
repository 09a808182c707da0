/*
 * Builds the notification center screen's state by combining the stored notification history with
 * thumbs-up records into one StateFlow, while loadNotificationList asks the repository to refresh
 * so new data arrives through that same stream. UI events are wrapped with a fixed section item
 * and this screen's log info, then emitted on a shared flow for the view to collect. Two more
 * flows report whether the client config enables the notification center and signal when the
 * number of followed publishers changes. Most properties are lazy, so their upstream flows are
 * built only on first access.
 */
package com.samsung.android.app.spage.news.ui.notification.center.vm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.flow.stateInWhileSubscribed
import com.samsung.android.app.spage.news.analytics.braze.BrazeDisplayZone
import com.samsung.android.app.spage.news.analytics.braze.BrazeOptions
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsScreen3
import com.samsung.android.app.spage.news.domain.common.entity.Result
import com.samsung.android.app.spage.news.domain.common.entity.SectionItem
import com.samsung.android.app.spage.news.domain.common.entity.SectionType
import com.samsung.android.app.spage.news.domain.common.entity.TemplateType
import com.samsung.android.app.spage.news.domain.config.repository.ConfigRepository
import com.samsung.android.app.spage.news.domain.notification.entity.NotificationHistoriesResponse
import com.samsung.android.app.spage.news.domain.notification.entity.NotificationHistoryItem
import com.samsung.android.app.spage.news.domain.notification.repository.NotificationRepository
import com.samsung.android.app.spage.news.domain.publisher.usecase.ObserveFollowedPublishersUseCase
import com.samsung.android.app.spage.news.domain.push.repository.PushStateRepository
import com.samsung.android.app.spage.news.domain.thumbsup.entity.ThumbsUpEntity
import com.samsung.android.app.spage.news.domain.thumbsup.repository.ThumbsUpRepository
import com.samsung.android.app.spage.news.ui.common.model.BrazePageType
import com.samsung.android.app.spage.news.ui.common.model.PageType
import com.samsung.android.app.spage.news.ui.common.model.UrecaPageType
import com.samsung.android.app.spage.news.ui.notification.center.ktx.toArticleData
import com.samsung.android.app.spage.news.ui.notification.center.view.NotificationCenterUiState
import com.samsung.android.app.spage.news.ui.template.event.UiEvent
import com.samsung.android.app.spage.news.ui.template.model.TemplateLogInfo
import com.samsung.android.app.spage.news.ui.template.model.TemplateSectionEventData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class NotificationCenterViewModel :
    ViewModel(),
    KoinComponent {
    private val notificationRepository: NotificationRepository by inject()
    private val observeFollowedPublishersUseCase: ObserveFollowedPublishersUseCase by inject()
    private val pushStateRepository: PushStateRepository by inject()
    private val configRepository: ConfigRepository by inject()
    private val thumbsUpRepository: ThumbsUpRepository by inject()
    private val logger by lazy { DebugLog("NotificationCenterViewModel") }

    /**
     * Emits false when the config content or its push config is null, because only an exact true
     * passes the == true check. There is one emission per client-version update.
     */
    val supportNotificationFlow: Flow<Boolean> by lazy {
        flow {
            configRepository.observeClientVersion().collect { content ->
                emit(content?.pushConfig?.supportNotificationCenter == true)
            }
        }
    }

    /**
     * Shared by every event built in onEvent. The tab name is empty and the Braze fields are set
     * to Unknown.
     */
    val templateLogInfo by lazy {
        TemplateLogInfo(
            saScreen = AnalyticsScreen3.NOTIFICATION_CENTER,
            urecaPageType = UrecaPageType(tabName = "", displayZone = "noti_center"),
            brazePageType = BrazePageType(BrazeOptions.Unknown, BrazeDisplayZone.Unknown),
        )
    }

    /**
     * Combine re-runs on every emission from either repository, so toggling a single like remaps
     * the whole history list. Before the first combined value arrives, collectors see Loading.
     */
    val uiState: StateFlow<NotificationCenterUiState> by lazy {
        combine(
            notificationRepository.observeNotifications(),
            thumbsUpRepository.observeThumbsUps(),
        ) { result, thumbsUps ->
            when (result) {
                is Result.Success<NotificationHistoriesResponse> -> {
                    val histories = result.data.histories
                    // A successful response with no histories becomes Empty rather than Success
                    // with an empty list.
                    if (histories.isEmpty()) {
                        NotificationCenterUiState.Empty
                    } else {
                        NotificationCenterUiState.Success(
                            histories = mapHistories(histories, thumbsUps),
                            durationInHours = result.data.durationInHours,
                        )
                    }
                }
                is Result.Error -> {
                    NotificationCenterUiState.Error(result.exception)
                }
                is Result.Loading -> {
                    NotificationCenterUiState.Loading
                }
                else -> {
                    // Any other Result subtype also falls back to Empty.
                    NotificationCenterUiState.Empty
                }
            }
        }.stateInWhileSubscribed(viewModelScope, NotificationCenterUiState.Loading)
    }

    /**
     * An item is liked if any thumbs-up entry has the same article id and isThumbsUp set. Null
     * entries are skipped by the safe call. For example, item "a" with entries [null, (a, false),
     * (a, true)] gives true. The work grows with the number of histories times the number of
     * thumbs-ups.
     */
    private fun mapHistories(
        histories: List<NotificationHistoryItem>,
        thumbsUps: List<ThumbsUpEntity?>
    ) = histories.map { item ->
        // Find matching thumbs up state
        val isLiked = thumbsUps.any { it?.articleId == item.id && it.isThumbsUp }
        item.toArticleData(isLiked)
    }

    /**
     * Returns nothing. The refreshed data reaches the screen only through observeNotifications
     * inside uiState, and the refresh runs until it finishes or viewModelScope is cancelled.
     */
    fun loadNotificationList() {
        logger.i { "loadNotificationList" }
        viewModelScope.launch {
            notificationRepository.refreshNotifications()
        }
    }

    fun observePushChannels() = pushStateRepository.observeChannels()

    /**
     * A default MutableSharedFlow has no replay and no buffer. An event emitted while nothing
     * collects is dropped, and while collectors exist, emit suspends until each of them has
     * received it.
     */
    private val eventFlow by lazy { MutableSharedFlow<TemplateSectionEventData>() }
    val events by lazy { eventFlow.asSharedFlow() }

    fun onEvent(event: UiEvent) {
        viewModelScope.launch {
            // Every event gets a newly built SectionItem with the same fixed values and the
            // NotificationCenter page type.
            eventFlow.emit(
                TemplateSectionEventData(
                    templateSectionEvent = event,
                    sectionItem =
                        SectionItem(
                            "NotificationCenter",
                            "None",
                            sectionType = SectionType.None,
                            sectionSummary = "",
                            followingType = "",
                            isFollowed = false,
                            templateType = TemplateType.NONE,
                            sectionCurationType = "",
                        ),
                    pageType = PageType.NotificationCenter,
                    logInfo = templateLogInfo,
                )
            )
        }
    }

    /**
     * Shared by all collectors of pushEnabledFlow. Because it starts at -1, the first list, even
     * an empty one, counts as a change.
     */
    private var lastCount = -1
    val pushEnabledFlow: Flow<Boolean> by lazy {
        flow {
            // Only the list size is compared. Sizes 3, 3, 5 yield true, then false (filtered out),
            // then true, and replacing one publisher with another of the same count emits nothing.
            observeFollowedPublishersUseCase.observeFollowedPublishers().collect { list ->
                val changed = list.size != lastCount
                lastCount = list.size
                emit(changed)
            }
        }.filter { it }
    }
}
