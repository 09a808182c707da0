/*
 * Backs one news feed for a single curation type by assembling a paged list of sections and
 * relaying UI events. The section stream is built in getPagingSource: curation pages reloaded on
 * consent changes are merged with follow info, thumbs-ups and the current poll, then with the tip
 * card, given slot positions, and finally combined with publisher and category flows. Nothing
 * reaches pagingData until collectPagingState is called. Poll voting writes a new poll id, and
 * that reloads pollData and therefore the section list. Scrolling is delegated to a
 * NewsMainScroller, and UI actions are relayed to the screen through event and shared flows.
 */
package com.samsung.android.app.spage.news.ui.today.viewmodel

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.paging.map
import com.samsung.android.app.spage.common.domain.system.repository.SystemRepository
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.debug.indent
import com.samsung.android.app.spage.common.util.flow.asFlow
import com.samsung.android.app.spage.common.util.flow.newEventFlow
import com.samsung.android.app.spage.common.util.flow.stateInWhileSubscribed
import com.samsung.android.app.spage.news.common.extension.assignContentSlotPositions
import com.samsung.android.app.spage.news.common.extension.combineSectionFlows
import com.samsung.android.app.spage.news.common.extension.deduplicateSectionIds
import com.samsung.android.app.spage.news.common.extension.filterFollowingSections
import com.samsung.android.app.spage.news.domain.adservice.usecase.GetPersonalizationConsentUseCase
import com.samsung.android.app.spage.news.domain.briefing.model.BriefingType
import com.samsung.android.app.spage.news.domain.briefing.repository.BriefingScheduler
import com.samsung.android.app.spage.news.domain.briefing.usecase.BriefingFlowUseCase
import com.samsung.android.app.spage.news.domain.category.entity.NewsCategory
import com.samsung.android.app.spage.news.domain.category.usecase.ObserveCategoriesUseCase
import com.samsung.android.app.spage.news.domain.category.usecase.ObserveCategoryUpdatesUseCase
import com.samsung.android.app.spage.news.domain.color.usecase.BgColorLoadUseCase
import com.samsung.android.app.spage.news.domain.common.entity.ContentMarker
import com.samsung.android.app.spage.news.domain.common.entity.FollowingWhatWhere
import com.samsung.android.app.spage.news.domain.common.entity.PublisherCategory2
import com.samsung.android.app.spage.news.domain.common.entity.PollData
import com.samsung.android.app.spage.news.domain.common.entity.SectionItem
import com.samsung.android.app.spage.news.domain.common.entity.SectionType
import com.samsung.android.app.spage.news.domain.edition.repository.EditionRepository
import com.samsung.android.app.spage.news.domain.follow.repository.FollowSyncRepository
import com.samsung.android.app.spage.news.domain.localregion.usecase.ObserveLocalRegionsUseCase
import com.samsung.android.app.spage.news.domain.poll.usecase.DeletePollUseCase
import com.samsung.android.app.spage.news.domain.poll.usecase.LoadPollUseCase
import com.samsung.android.app.spage.news.domain.poll.usecase.SetPollVisibilityUseCase
import com.samsung.android.app.spage.news.domain.poll.usecase.VotePollUseCase
import com.samsung.android.app.spage.news.domain.publisher.entity.PublisherData
import com.samsung.android.app.spage.news.domain.publisher.usecase.ObserveEnabledPublishersUseCase
import com.samsung.android.app.spage.news.domain.push.usecase.ReSyncPushDataIfNeedUseCase
import com.samsung.android.app.spage.news.domain.thumbsup.repository.ThumbsUpRepository
import com.samsung.android.app.spage.news.domain.tipcard.usecase.GetLocalNewsTipCardUseCase
import com.samsung.android.app.spage.news.domain.today.CurationType
import com.samsung.android.app.spage.news.domain.today.repository.TodayCacheRepository
import com.samsung.android.app.spage.news.domain.today.usecase.NewsCurationPagingUseCase
import com.samsung.android.app.spage.news.ui.common.model.PageType
import com.samsung.android.app.spage.news.ui.common.viewmodel.TabEvent
import com.samsung.android.app.spage.news.ui.compose.edition.defaultEditionUiState
import com.samsung.android.app.spage.news.ui.compose.edition.toEditionUiState
import com.samsung.android.app.spage.news.ui.template.event.UiEvent
import com.samsung.android.app.spage.news.ui.template.model.TemplateLogInfo
import com.samsung.android.app.spage.news.ui.template.model.TemplateSectionEventData
import com.samsung.android.app.spage.news.ui.template.viewmodel.applyFollowingShortcuts
import com.samsung.android.app.spage.news.ui.template.viewmodel.applyFollowingState
import com.samsung.android.app.spage.news.ui.template.viewmodel.applyThumbsUpToSections
import com.samsung.android.app.spage.news.ui.template.viewmodel.insertTipCard
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * curationType drives the log tag, the default edition, the curation that is loaded, and whether
 * follow sync events are forwarded. ioDispatcher is used only by refreshPush.
 */
@OptIn(ExperimentalCoroutinesApi::class)
class TodayViewModel(
    private val curationType: CurationType,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) : ViewModel(), KoinComponent {

    // ═══════════════════════════════════════════════════════════════════════════
    // Dependencies (Repositories & UseCases)
    // ═══════════════════════════════════════════════════════════════════════════
    private val debugLogger: DebugLog by lazy {
        // Putting the curation type name into the tag keeps log lines from different feed
        // instances apart.
        DebugLog().apply { tag = "NewsViewModel-${curationType.name}" }
    }
    private val systemRepository: SystemRepository by inject()
    private val editionRepository: EditionRepository by inject()
    private val briefingRepository: BriefingScheduler by inject()
    private val todayRepository: TodayCacheRepository by inject()
    private val followRepository: FollowSyncRepository by inject()
    private val thumbsUpRepository: ThumbsUpRepository by inject()

    /**
     * Created on first use and bound to viewModelScope, so its coroutines end when the ViewModel
     * is cleared.
     */
    val scrollerLazy: NewsMainScroller by lazy { NewsMainScroller(viewModelScope) }
    /**
     * Its first access is the reset() call in init, so it is created during construction.
     */
    val scopeController: TodayScopeController by lazy { TodayScopeController(viewModelScope) }

    private val pushUseCase: ReSyncPushDataIfNeedUseCase by inject()
    val briefingUseCase: BriefingFlowUseCase by inject()
    private val todayUseCase: NewsCurationPagingUseCase by inject()
    val adServiceUseCase: GetPersonalizationConsentUseCase by inject()
    private val publisherUseCase: ObserveEnabledPublishersUseCase by inject()
    private val categoryUpdateUseCase: ObserveCategoryUpdatesUseCase by inject()
    private val localRegionUseCase: ObserveLocalRegionsUseCase by inject()
    val categoryUseCase: ObserveCategoriesUseCase by inject()
    private val pollVisibilityUseCase: SetPollVisibilityUseCase by inject()

    /**
     * FOR_YOU curation maps to the FOR_YOU edition, and every other curation type maps to NEWS.
     */
    val defaultEdition = if (curationType == CurationType.FOR_YOU)
        PublisherCategory2.FOR_YOU
    else
        PublisherCategory2.NEWS

    /**
     * Runs in textual order with the property initializers: it resets the scope controller and
     * starts forwarding follow sync state as soon as the ViewModel is built.
     */
    init {
        scopeController.reset()

        collectFollowState()
    }

    /**
     * Emits the pending follow information that getPagingSource uses to filter sections and to
     * apply follow state and shortcuts.
     */
    private val followInfoFlow by lazy { followRepository.observePendingCount() }
    /**
     * Reduces each local region to its id.
     */
    val localRegionFlow by lazy { localRegionUseCase.observeLocalRegions().map { regions -> regions.map { it.id } } }
    /**
     * Maps each enabled publisher to a PublisherData built from its id and name. The result is
     * merged into the section stream by combineSectionFlows.
     */
    val publisherFlow by lazy {
        publisherUseCase.observeEnabledPublishers().map { list -> list.map { PublisherData(it.publisherId, it.publisherName) } }
    }
    /**
     * Maps each category update to a NewsCategory of id and name, merged into the section stream
     * alongside publisherFlow.
     */
    val categoryUpdateFlow by lazy { categoryUpdateUseCase.observeCategoryUpdates().map { list -> list.map { NewsCategory(it.id, it.name) } } }
    val categoryFlow by lazy { categoryUseCase.observeCategories() }

    val tipCardUseCase: GetLocalNewsTipCardUseCase by inject()
    private val colorUseCase: BgColorLoadUseCase by inject()
    private val pollLoadUseCase: LoadPollUseCase by inject()
    private val pollVoteUseCase: VotePollUseCase by inject()
    private val pollDeleteUseCase: DeletePollUseCase by inject()

    // ═══════════════════════════════════════════════════════════════════════════
    // State
    // ═══════════════════════════════════════════════════════════════════════════
    private val _pagingData = MutableStateFlow(PagingData.empty<SectionItem>())
    /**
     * Holds PagingData.empty() until collectPagingState starts writing into it.
     */
    val pagingData: StateFlow<PagingData<SectionItem>> = _pagingData.asStateFlow()

    private val _sectionEvent = newEventFlow<TemplateSectionEventData>()
    val sectionEvent: Flow<TemplateSectionEventData?> = _sectionEvent.asFlow()

    /**
     * Starts at null and holds the latest tip card. Because it feeds the outer combine in
     * getPagingSource, a tip card change rebuilds the section list.
     */
    private val tipCardState = tipCardUseCase.observeLocalTipCards().stateInWhileSubscribed(viewModelScope, null)

    private val _isAtTop = MutableStateFlow(false)
    val isAtTop: StateFlow<Boolean> = _isAtTop.asStateFlow()

    private val _isFirstItemDailyBriefing = MutableStateFlow(false)
    /**
     * The also block runs once during construction, so the logged value is always the initial
     * false.
     */
    private val isFirstItemDailyBriefing: StateFlow<Boolean> = _isFirstItemDailyBriefing.asStateFlow().also {
        logD("isFirstItemDailyBriefing >> ${it.value}")
    }

    private val _imageUrl = MutableStateFlow("")
    /**
     * flatMapLatest drops the colour lookup for the previous URL whenever onUpdateImageUrl sets a
     * new one.
     */
    private val bgColor = _imageUrl.flatMapLatest { colorUseCase.observeBgColor(it) }

    private val _pollId = MutableStateFlow("")
    /**
     * Starts from an empty id and is null until loaded. Each new id from updatePollId cancels the
     * previous history load, and each emission here recomputes the inner combine in
     * getPagingSource.
     */
    val pollData: StateFlow<PollData?> = _pollId.flatMapLatest { pollLoadUseCase.getPollHistory(it) }
        .stateInWhileSubscribed(viewModelScope, null)

    private val _followSyncEvent by lazy { newEventFlow<FollowingWhatWhere>() }
    val followSyncEvent: Flow<FollowingWhatWhere?> = _followSyncEvent.asFlow()

    /**
     * Created with no replay, so a BriefingSectionEvent emitted while nothing collects is lost.
     */
    private val _todayEvents = MutableSharedFlow<BriefingSectionEvent>()
    val todayEvents: SharedFlow<BriefingSectionEvent> = _todayEvents.asSharedFlow()

    /**
     * Created with no replay, so events sent before the screen subscribes are dropped,
     * scroll-to-top requests included.
     */
    private val _events = MutableSharedFlow<ViewModelEvent>()
    val events: SharedFlow<ViewModelEvent> = _events.asSharedFlow()

    /**
     * Reselecting the tab or an expired session brings the list back to the top.
     */
    val scrollToTopEvent = events.filter { it == ViewModelEvent.TabReselected || it == ViewModelEvent.SessionExpired }

    private val consentFlow = adServiceUseCase.getConsentFlow()
    /**
     * distinctUntilChanged stops a repeated consent value from reloading the curation.
     * flatMapLatest cancels the old load when consent really changes. cachedIn keeps the loaded
     * pages in viewModelScope for every downstream combine.
     */
    private val sectionPagingFlow = consentFlow.distinctUntilChanged()
        .flatMapLatest { todayUseCase.loadPagingData(curationType, hashedImei = "", paging = false) }
        .cachedIn(viewModelScope)
    private val thumbsUpFlow = thumbsUpRepository.observeThumbsUps()
    val editionFlow = editionRepository.observeEditionList()

    private val _tabEvent = newEventFlow<TabEvent>()
    val tabEvent: Flow<TabEvent?> = _tabEvent.asFlow()

    /**
     * Builds a fixed-width 24-hour string in the English locale, such as "07:05:09" for 7:05:09
     * am, for the schedule range checks.
     */
    private fun getCurrentTime(): String =
        SimpleDateFormat("HH:mm:ss", Locale.ENGLISH)
            .format(Calendar.getInstance().time)

    /**
     * Returns a cold flow that does no work until collectPagingState collects it. A new value from
     * any of the six combined sources rebuilds the list from the latest sections. The transforms
     * run in order: follow filtering, follow state, shortcuts, thumbs-ups, poll replacement and id
     * deduplication. The poll step receives updatePollId so it can report a poll id.
     */
    private fun getPagingSource(): Flow<PagingData<SectionItem>> =
        combine(
            combine(sectionPagingFlow, followInfoFlow, thumbsUpFlow, pollData) { sections, followInfo, thumbsUpList, poll ->
                sections.filterFollowingSections(followInfo)
                    .applyFollowingState(followInfo)
                    .applyFollowingShortcuts(followInfo)
                    .applyThumbsUpToSections(thumbsUpList)
                    .replacePollInPagingData(poll) { updatePollId(it) }
                    .deduplicateSectionIds()
            },
            tipCardState
        ) { sections, tipCard ->
            logD("getPagingSource - reset slot position index")
            // Only ForYou and FollowingContentsOverall sections are numbered into the repository
            // cache. The tip card is inserted after that numbering.
            applySlotPositions(
                sections.assignContentSlotPositions(),
                todayRepository,
                listOf(SectionType.ForYou, SectionType.FollowingContentsOverall)
            ).insertTipCard(tipCard)
        }.combineSectionFlows(publisherFlow, categoryUpdateFlow)

    // ═══════════════════════════════════════════════════════════════════════════
    // Public Functions
    // ═══════════════════════════════════════════════════════════════════════════

    suspend fun isInDailyBriefingTimeWindow(): Boolean {
        // first() takes one snapshot of the schedule list without staying subscribed.
        val schedules = observeBriefingSchedules().first()
        val currentTime = getCurrentTime()
        // Schedules are looked up by the BriefingType ordinal. For example, with a one-element
        // list the Evening lookup returns null, which counts as false, so only the morning window
        // is checked.
        val isMorning = schedules.getOrNull(BriefingType.Morning.ordinal)?.isInRange(currentTime) == true
        val isEvening = schedules.getOrNull(BriefingType.Evening.ordinal)?.isInRange(currentTime) == true
        val result = isMorning || isEvening
        logD("isInDailyBriefingTimeWindow:$result ($currentTime/$schedules)")
        return result
    }

    /**
     * The filter tests a constructor value, so for a feed that is not FOR_YOU the collector keeps
     * running but forwards nothing.
     */
    fun collectFollowState() {
        viewModelScope.launch {
            followRepository.observeSyncState()
                .filter { curationType == CurationType.FOR_YOU }
                .collect { _followSyncEvent.emit(it) }
        }
    }

    /**
     * Each call launches another collector in viewModelScope. collectLatest abandons handling of
     * an older PagingData as soon as a newer one arrives.
     */
    fun collectPagingState() {
        viewModelScope.launch {
            getPagingSource().cachedIn(viewModelScope).collectLatest {
                _pagingData.value = it
            }
        }
    }

    /**
     * Delegates to the scroller, which clears its scroll target once delayMillis has passed,
     * immediately for the default 0.
     */
    fun scrollAfter(delayMillis: Long = 0L) {
        scrollerLazy.clearScrollTargetAfter(delayMillis)
    }

    fun onTabEvent(tabEvent: TabEvent) {
        viewModelScope.launch {
            _tabEvent.emit(tabEvent)
        }
    }

    /**
     * Each call builds a new StateFlow. It starts from the default edition UI state and updates
     * only when the edition list really changes.
     */
    fun getEditionState() =
        editionFlow.distinctUntilChanged()
            .map { it.toEditionUiState() }
            .stateInWhileSubscribed(viewModelScope, defaultEditionUiState())

    fun sendEvent(event: ViewModelEvent) {
        viewModelScope.launch {
            _events.emit(event)
        }
    }

    fun onBriefingSectionEvent(event: BriefingSectionEvent) {
        viewModelScope.launch { _todayEvents.emit(event) }
    }

    fun onTodaySectionEvent(event: UiEvent, item: SectionItem, pageType: PageType, uiLogInfo: TemplateLogInfo) {
        logD("onTodaySectionEvent:$event $item ")
        viewModelScope.launch {
            _sectionEvent.emit(TemplateSectionEventData(event, item, pageType, uiLogInfo))
        }
    }

    /**
     * Both steps run in one coroutine, so the poll is deleted before poll visibility is switched
     * off.
     */
    fun resetVotedPollId(pollId: String) {
        logD("resetVotedPollId : $pollId")
        viewModelScope.launch {
            pollDeleteUseCase.deletePoll(pollId)
            pollVisibilityUseCase.setPollVisibility(false)
        }
    }

    fun scrollToCategory(target: ContentMarker?) {
        scrollerLazy.scrollToCategory(target)
    }

    fun scrollToSection(target: ContentMarker?) {
        scrollerLazy.scrollToSection(target)
    }

    fun getScrollTarget() = scrollerLazy.scrollTarget

    fun onUpdateImageUrl(imageUrl: String) {
        _imageUrl.value = imageUrl
    }

    /**
     * The lambda is evaluated at once, and only its result is stored.
     */
    fun onIsAtTopPosition(isAtTopPosition: () -> Boolean) {
        _isAtTop.value = isAtTopPosition()
    }

    /**
     * Each call returns a new flow that skips repeated identical schedule lists.
     */
    fun observeBriefingSchedules() = briefingUseCase.getBriefingFlow().distinctUntilChanged()

    fun onIsFirstItemDailyBriefing(isFirstItemDailyBriefing: () -> Boolean) {
        _isFirstItemDailyBriefing.value = isFirstItemDailyBriefing()
    }

    /**
     * Runs the push resync on ioDispatcher rather than the default dispatcher of viewModelScope.
     */
    fun refreshPush() {
        viewModelScope.launch(ioDispatcher) {
            pushUseCase.reSyncIfNeeded()
        }
    }

    fun setPollVoting(isVoting: Boolean) {
        viewModelScope.launch {
            pollVisibilityUseCase.setPollVisibility(isVoting)
        }
    }

    fun refreshBriefing() {
        viewModelScope.launch {
            briefingRepository.loadSchedule()
        }
    }

    /**
     * If the vote returns null, the poll id stays unchanged. Otherwise the returned id is stored,
     * which reloads pollData and rebuilds the section list.
     */
    fun votePoll(topicId: String, topicTitle: String, pollId: String, option: Int) {
        logI("votePoll : $topicId, $topicTitle, $pollId, $option")
        viewModelScope.launch {
            pollVoteUseCase.votePoll(topicId, topicTitle, pollId, option)?.let {
                updatePollId(it.pollId)
            }
        }
    }

    // ═══════════════════════════════════════════════════════════════════════════
    // Private Helper
    // ═══════════════════════════════════════════════════════════════════════════

    private fun updatePollId(pollId: String) {
        logI("updatePollId : $pollId")
        // Setting the same id again emits nothing, because MutableStateFlow ignores equal values.
        _pollId.value = pollId
    }

    private fun applySlotPositions(
        pagingData: PagingData<SectionItem>,
        repository: TodayCacheRepository,
        sectionTypes: List<SectionType>
    ): PagingData<SectionItem> {
        // The counter lives in the map closure, so numbering carries on across pages as they load.
        var slotPosition = 0
        // The cache is cleared as soon as this function is called, but putPosition runs lazily as
        // pages pass through map. For example, ForYou A, then a different section B, then
        // FollowingContentsOverall C gives A = 0 and C = 1, while B is left out.
        repository.clearCache()
        return pagingData.map { item ->
            if (item.sectionType in sectionTypes) {
                repository.putPosition(item.sectionId, slotPosition++)
            }
            item
        }
    }

    /**
     * Reads the lazily built logger and writes the message with its prefix at indent level 0. logI
     * below does the same at info level.
     */
    private fun logD(message: String) {
        val logger = debugLogger
        Log.d(logger.tag, logger.prefix + indent(message, 0))
    }

    private fun logI(message: String) {
        val logger = debugLogger
        Log.i(logger.tag, logger.prefix + indent(message, 0))
    }
}
