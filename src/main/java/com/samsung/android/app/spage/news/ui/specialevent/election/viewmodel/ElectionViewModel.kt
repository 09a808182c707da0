/*
 * Holds the state of one candidate profile screen, keyed by profileId. The init block filters the
 * election list down to this profile and stores it in candidateProfileState, and uiState maps that
 * to Loading, or to Success with an expand flag taken from the candidate's selection state. The
 * paged profile contents are recombined with a paging trigger and the thumbs-up list, so each
 * substituted article or thumbs-up change re-runs the filtering pipeline. Three flags (visible, at
 * top, refreshing) decide header visibility, and UI section events are forwarded through a shared
 * flow together with fixed log info.
 */
package com.samsung.android.app.spage.news.ui.specialevent.election.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.flow.asFlow
import com.samsung.android.app.spage.common.util.flow.combineWith
import com.samsung.android.app.spage.common.util.flow.newEventFlow
import com.samsung.android.app.spage.common.util.flow.stateInWhileSubscribed
import com.samsung.android.app.spage.news.analytics.braze.BrazeDisplayZone
import com.samsung.android.app.spage.news.analytics.braze.BrazeOptions
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsScreen3
import com.samsung.android.app.spage.news.common.extension.assignArticleSlotPositions
import com.samsung.android.app.spage.news.common.extension.deduplicateArticleIds
import com.samsung.android.app.spage.news.common.extension.filterSponsoredArticles
import com.samsung.android.app.spage.news.domain.common.entity.ArticleData
import com.samsung.android.app.spage.news.domain.common.entity.toSectionItem
import com.samsung.android.app.spage.news.domain.specialevent.election.entity.CandidateProfileData
import com.samsung.android.app.spage.news.domain.specialevent.election.repository.ElectionRepository
import com.samsung.android.app.spage.news.domain.specialevent.election.usecase.CandidateProfileUseCase
import com.samsung.android.app.spage.news.domain.specialevent.election.usecase.ElectionListUseCase
import com.samsung.android.app.spage.news.domain.thumbsup.repository.ThumbsUpRepository
import com.samsung.android.app.spage.news.ui.common.model.BrazePageType
import com.samsung.android.app.spage.news.ui.common.model.PageType
import com.samsung.android.app.spage.news.ui.common.model.UrecaPageType
import com.samsung.android.app.spage.news.ui.template.event.UiEvent
import com.samsung.android.app.spage.news.ui.template.model.TemplateLogInfo
import com.samsung.android.app.spage.news.ui.template.model.TemplateSectionEventData
import com.samsung.android.app.spage.news.ui.template.viewmodel.applyThumbsUpToArticles
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.transform
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ElectionViewModel(
    private val profileId: String,
) : ViewModel(), KoinComponent {
    /**
     * Lazy, so the logger is built on first use; the profileId prefix tells apart log lines from
     * several profile instances.
     */
    private val logger by lazy { DebugLog("CandidateProfileDetailViewModel").apply { prefix = profileId } }

    // region Dependencies

    private val repository: ElectionRepository by inject()
    /**
     * Public so the screen can reach the use case directly; createElectionFlow uses it for the
     * paged contents.
     */
    val candidateProfileUseCase: CandidateProfileUseCase by inject()
    val electionListUseCase: ElectionListUseCase by inject()
    private val thumbsUpRepository: ThumbsUpRepository by inject()

    // endregion

    // region UI State & Candidate Profile

    val candidateProfileState = MutableStateFlow<CandidateProfileData?>(null)

    /**
     * Lazy; uiState reads only its first value each time a profile arrives, so later changes alone
     * do not re-emit uiState.
     */
    val candidateSelected by lazy { repository.observeCandidate(profileId) }
    /**
     * Unlike the lazy members, this is created when the view model is constructed.
     */
    private val thumbsUpFlow = thumbsUpRepository.observeThumbsUps()

    /**
     * Built once and attached to every section event from onSectionEvent.
     */
    private val logInfo by lazy {
        TemplateLogInfo(
            saScreen = AnalyticsScreen3.ELECTION_TAB,
            urecaPageType = UrecaPageType(tabName = "", displayZone = "mini"),
            brazePageType = BrazePageType(BrazeOptions.Election, BrazeDisplayZone.ElectionCandidateProfile)
        )
    }

    /**
     * Null profile data gives Loading. Otherwise it suspends on the first selection value and
     * inverts it: a selected candidate (true) gives expand false, an unselected one gives expand
     * true. Before any subscriber the state holds Loading.
     */
    val uiState: StateFlow<ElectionUiState> by lazy {
        candidateProfileState.transform { data: CandidateProfileData? ->
            if (data == null) {
                emit(ElectionUiState.Loading)
            } else {
                val expand = !candidateSelected.first()
                logger.i { "success uiState [expand:$expand]" }
                emit(ElectionUiState.Success(data, expand))
            }
        }.stateInWhileSubscribed(
            scope = viewModelScope,
            initialValue = ElectionUiState.Loading
        )
    }

    /**
     * Has no replay or buffer: an event emitted with no collector is dropped, and with collectors
     * emit suspends until they take it.
     */
    private val sectionEvents = MutableSharedFlow<TemplateSectionEventData>()
    val events by lazy { sectionEvents.asSharedFlow() }

    /**
     * Read only when createElectionFlow runs, so updateRcuId must come before electionFlow is
     * first accessed to affect that load.
     */
    private var rcuId = ""
    // endregion

    // region Elections

    private val refreshSignal = newEventFlow<Unit>()
    /**
     * Exposes the signal that refresh() emits after it marks the refresh as finished.
     */
    val refreshFlow = refreshSignal.asFlow()
    /**
     * The combine in createElectionFlow ignores its value; a change in the value only makes the
     * pipeline run again. A StateFlow emits only values that differ from the current one.
     */
    private val pagingTrigger = MutableStateFlow("")
    /**
     * Read by the needToAdd check inside the pipeline's sponsored-article filter, and cleared by
     * resetPaging.
     */
    private val substitutedIds = mutableSetOf<String>()

    // endregion

    // region Scroll Position

    private val scrollPositionState = MutableStateFlow(0)
    /**
     * Read-only view, so only setScrollPosition can change the position.
     */
    val scrollPosition = scrollPositionState.asStateFlow()

    // endregion

    // region Header Visibility

    private val isVisible = MutableStateFlow(true)
    /**
     * Written only through updateAtTop, which evaluates the caller's check once per call.
     */
    private val isAtTop = MutableStateFlow(false)
    /**
     * Null means no refresh has run yet. With null or true, the header shows only when visible and
     * at top. Example: visible true, atTop false, refresh false gives true.
     */
    private val isRefreshing = MutableStateFlow<Boolean?>(null)

    /**
     * Criteria for displaying the candidate profile header
     *
     * - Refresh finished (isRefreshing == false): show always
     * - Otherwise: show only if the screen is visible and the list is at top
     */
    val headerVisible = combine(
        isVisible,
        isAtTop,
        isRefreshing
    ) { visible, atTop, refresh ->
        refresh == false || (visible && atTop)
    }

    /**
     * Paging Flow: paginated profile contents, cached in viewModelScope
     */
    val electionFlow: Flow<PagingData<ArticleData>> by lazy {
        // The upstream is already cached inside createElectionFlow; this caches the filtered
        // result so every collector shares one stream.
        createElectionFlow().cachedIn(viewModelScope)
    }

    // endregion

    // region Initialization

    init {
        // Load candidate profile data when initialized
        viewModelScope.launch {
            launch {
                // Every matching entry replaces the current profile, so uiState follows each later
                // update from the list.
                electionListUseCase.getElectionList().filter { it.profileId == profileId }.collect {
                    candidateProfileState.emit(it)
                }
            }
        }
    }

    // endregion

    // region Elections Loading (Paging3 PagingSource)

    /**
     * Clears the substituted article ids and re-emits the paging trigger
     */
    fun resetPaging() {
        // Cleared synchronously, so a pipeline run after this no longer lets earlier substituted
        // ids through the filter.
        substitutedIds.clear()
        viewModelScope.launch {
            pagingTrigger.emit("")
        }
    }

    /**
     * Marks the refresh as finished and emits a signal to refreshSignal
     */
    fun refresh() {
        viewModelScope.launch {
            // Set before the signal, so the header condition already sees the finished refresh
            // when listeners react.
            isRefreshing.emit(false)
            refreshSignal.emit(Unit)
        }
    }

    /**
     * Indicate refresh has started
     */
    fun beginRefresh() {
        viewModelScope.launch {
            // While this stays true, the header needs both the visible and the at-top flags.
            isRefreshing.emit(true)
        }
    }

    /**
     * Build the filtered elections flow
     * Substituted articles are filtered out as part of the main data pipeline
     */
    fun createElectionFlow(): Flow<PagingData<ArticleData>> =
        candidateProfileUseCase.getProfileContents(profileId, rcuId)
            .cachedIn(viewModelScope)
            .combineWith(pagingTrigger, thumbsUpFlow) { pagingData, trigger, thumbsUpList ->
                pagingData
                    .filterSponsoredArticles(needToAdd = { id -> id in substitutedIds })
                    .applyThumbsUpToArticles(thumbsUpList)
                    .assignArticleSlotPositions()
                    .deduplicateArticleIds()
            }

    // endregion

    // region Event Handling

    /**
     * Handle section events from UI
     */
    fun onSectionEvent(event: UiEvent, articleData: ArticleData) {
        viewModelScope.launch {
            // Wraps the article as a section item tagged with the election candidate page type and
            // the shared logInfo.
            sectionEvents.emit(
                TemplateSectionEventData(
                    templateSectionEvent = event,
                    sectionItem = articleData.toSectionItem(),
                    pageType = PageType.ElectionTabCandidateProfile,
                    logInfo = logInfo,
                )
            )
        }
    }

    /**
     * Handle article substitution
     */
    fun onArticleSubstituted(data: ArticleData) {
        logger.d {
            "onArticleSubstituted - title: ${data.title}, position: ${data.itemPosition}"
        }
        viewModelScope.launch {
            // The id is added before the trigger changes, so the re-run filter already sees it.
            substitutedIds.add(data.itemId)
            // The id is emitted as the new trigger value; an id equal to the current value causes
            // no re-run.
            pagingTrigger.emit(data.itemId)
        }
    }

    // endregion

    // region UI State Updates

    /**
     * Update isAtTop state
     */
    fun updateAtTop(isAtTopPosition: () -> Boolean) {
        isAtTop.value = isAtTopPosition()
    }

    /**
     * Update candidate profile data
     */
    fun updateProfile(profileData: CandidateProfileData) {
        // Sets the same state the init collector writes, so whichever emits last wins.
        viewModelScope.launch {
            candidateProfileState.emit(profileData)
        }
    }

    /**
     * Update the rcuId used when the profile contents are loaded
     */
    fun updateRcuId(rcuId: String) {
        // Affects only later createElectionFlow calls; an already-built electionFlow keeps its old
        // id.
        this.rcuId = rcuId
    }

    /**
     * Update visibility state
     */
    fun setVisible(visible: Boolean) {
        viewModelScope.launch {
            // Applied in a coroutine, so the header flag updates after this call returns, not
            // during it.
            isVisible.value = visible
        }
    }

    /**
     * Update scroll position
     */
    fun setScrollPosition(position: Int) {
        viewModelScope.launch {
            // Also set asynchronously, so reading scrollPosition right after the call may still
            // give the old value.
            scrollPositionState.value = position
        }
    }

    // endregion

    // region Actions

    /**
     * Visit the current candidate profile
     */
    fun visitCandidateProfileDetail() {
        viewModelScope.launch {
            logger.d { "visitCandidateProfileDetail" }
            // Runs in viewModelScope, so the fetch is cancelled if the view model is cleared
            // first.
            repository.fetchElection(profileId)
        }
    }

    // endregion
}
