/*
 * Holds the state of a mini page showing articles for one category, local region or publisher,
 * driven by a single MiniPageProperty set through setProperty. The follow state, the paged article
 * list, the stored page info and the placeholder article for section events are all derived from
 * that property, so each recomputes when it changes. The paged list joins paging data with the
 * title, thumbs-up and follow flows and filters items through FilteredFlowCollector. UI calls
 * arrive as setters and handlers that launch on viewModelScope. They either change follow state
 * through the use cases, or emit TemplateSectionEventData on actionEventFlow and refresh events on
 * refreshEventFlow.
 */
package com.samsung.android.app.spage.news.ui.minipage.viewmodel

import androidx.compose.ui.graphics.Color
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.flow.asFlow
import com.samsung.android.app.spage.common.util.flow.combineWith
import com.samsung.android.app.spage.common.util.flow.newEventFlow
import com.samsung.android.app.spage.common.util.flow.stateInWhileSubscribed
import com.samsung.android.app.spage.news.analytics.braze.BrazeDisplayZone
import com.samsung.android.app.spage.news.analytics.braze.BrazeOptions
import com.samsung.android.app.spage.news.domain.category.usecase.FollowCategoryUseCase
import com.samsung.android.app.spage.news.domain.category.usecase.IsFollowedCategoryUseCase
import com.samsung.android.app.spage.news.domain.category.usecase.ObserveCategoryUpdatesUseCase
import com.samsung.android.app.spage.news.domain.category.usecase.ObserveFollowedCategoriesUseCase
import com.samsung.android.app.spage.news.domain.category.usecase.SetCategoryEnabledUseCase
import com.samsung.android.app.spage.news.domain.category.usecase.UnfollowCategoryUseCase
import com.samsung.android.app.spage.news.domain.common.entity.AdType
import com.samsung.android.app.spage.news.domain.common.entity.ArticleData
import com.samsung.android.app.spage.news.domain.common.entity.IncreaseRequestResult
import com.samsung.android.app.spage.news.domain.common.entity.toSectionItem
import com.samsung.android.app.spage.news.domain.edition.repository.EditionRepository
import com.samsung.android.app.spage.news.domain.localregion.usecase.FollowLocalRegionUseCase
import com.samsung.android.app.spage.news.domain.localregion.usecase.ObserveLocalRegionsUseCase
import com.samsung.android.app.spage.news.domain.localregion.usecase.UnfollowLocalRegionUseCase
import com.samsung.android.app.spage.news.domain.minipage.entity.MiniPageProperty
import com.samsung.android.app.spage.news.domain.minipage.entity.MiniPageType
import com.samsung.android.app.spage.news.domain.minipage.repository.MiniPageRepository
import com.samsung.android.app.spage.news.domain.publisher.entity.NewsPublisherEntity
import com.samsung.android.app.spage.news.domain.publisher.usecase.FollowPublisherUseCase
import com.samsung.android.app.spage.news.domain.publisher.usecase.IsFollowedPublisherUseCase
import com.samsung.android.app.spage.news.domain.publisher.usecase.ObserveEnabledPublishersUseCase
import com.samsung.android.app.spage.news.domain.publisher.usecase.ObserveFollowedPublishersUseCase
import com.samsung.android.app.spage.news.domain.publisher.usecase.UnfollowPublisherUseCase
import com.samsung.android.app.spage.news.domain.thumbsup.repository.ThumbsUpRepository
import com.samsung.android.app.spage.news.ui.common.model.BrazePageType
import com.samsung.android.app.spage.news.ui.common.model.UrecaPageType
import com.samsung.android.app.spage.news.ui.minipage.view.MiniPageRefreshEvent
import com.samsung.android.app.spage.news.ui.minipage.view.MiniPageViewEvent
import com.samsung.android.app.spage.news.ui.minipage.view.PublisherMiniPageToolbarInfo
import com.samsung.android.app.spage.news.ui.minipage.view.toAnalyticsPage
import com.samsung.android.app.spage.news.ui.minipage.view.toScreenType
import com.samsung.android.app.spage.news.ui.minipage.view.toFeedSource
import com.samsung.android.app.spage.news.ui.template.event.ItemEvent
import com.samsung.android.app.spage.news.ui.template.event.UiEvent
import com.samsung.android.app.spage.news.ui.template.model.TemplateLogInfo
import com.samsung.android.app.spage.news.ui.template.model.TemplateSectionEventData
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.combineTransform
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class MiniPageViewModel : ViewModel(), KoinComponent {
    /**
     * The type of the page the paging flow was last built for. It is null until the first property
     * reaches pagingDataFlow, and only updateLastMiniPageType reads or writes it.
     */
    private var lastMiniPageType: MiniPageType? = null

    internal val logger by lazy {
        DebugLog().apply { setTag("MiniPageViewModel") }
    }
    /**
     * Each dependency below is resolved from Koin lazily, on first access, through by inject().
     */
    val minipageRepository: MiniPageRepository by inject()
    private val categoryFlowUseCase: ObserveFollowedCategoriesUseCase by inject()
    private val localRegionListUseCase: ObserveLocalRegionsUseCase by inject()
    val publisherUseCase: ObserveFollowedPublishersUseCase by inject()
    private val publisherFollowCheckUseCase: IsFollowedPublisherUseCase by inject()
    private val categoryFollowCheckUseCase: IsFollowedCategoryUseCase by inject()
    private val categoryFollowUseCase: FollowCategoryUseCase by inject()
    private val publisherSubscribeUseCase: FollowPublisherUseCase by inject()
    private val localRegionSubscribeUseCase: FollowLocalRegionUseCase by inject()
    private val categoryFollowStatusUseCase: UnfollowCategoryUseCase by inject()
    private val publisherFollowToggleUseCase: UnfollowPublisherUseCase by inject()
    private val localRegionFollowUseCase: UnfollowLocalRegionUseCase by inject()
    val categoryToggleUseCase: SetCategoryEnabledUseCase by inject()
    private val categoryOptionUseCase: ObserveCategoryUpdatesUseCase by inject()
    private val publisherFlowUseCase: ObserveEnabledPublishersUseCase by inject()
    private val editionRepository: EditionRepository by inject()
    val thumbsUpRepository: ThumbsUpRepository by inject()

    /**
     * Starts as a category page with empty id and name until setProperty is called, so every flow
     * that reads the property sees this default first.
     */
    private val _propertyFlow =
        MutableStateFlow(MiniPageProperty(MiniPageType.CATEGORY, "", ""))
    val propertyState: StateFlow<MiniPageProperty> = _propertyFlow

    /**
     * Recomputes whenever the property or any of the three lists emits. Local pages are matched by
     * id against the emitted region list. Category and publisher pages ignore their emitted lists
     * and ask the check use cases instead, so those lists act only as triggers. Any other type
     * counts as not followed. Until the first combined value arrives, the state reads true.
     */
    private val _isFollowed =
        combine(
            propertyState,
            localRegionListUseCase.observeLocalRegions(),
            categoryFlowUseCase.observeFollowedCategories(),
            publisherFlowUseCase.observeEnabledPublishers(),
        ) { property, localRegions, _, _ ->
            val followed =
                when (property.type) {
                    MiniPageType.LOCAL -> localRegions.firstOrNull { it.id == property.propertyId } != null
                    MiniPageType.CATEGORY -> categoryFollowCheckUseCase.isFollowed(property.propertyId)
                    MiniPageType.PUBLISHER -> publisherFollowCheckUseCase.isFollowed(property.propertyId)
                    else -> false
                }
            logger.d { "isFollowed: $followed" }
            followed
        }.stateInWhileSubscribed(viewModelScope, true)
    val isFollowed: StateFlow<Boolean> = _isFollowed

    private val _publisherToolbarInfoFlow = MutableStateFlow<PublisherMiniPageToolbarInfo?>(null)
    val publisherToolbarInfoFlow: StateFlow<PublisherMiniPageToolbarInfo?> = _publisherToolbarInfoFlow

    /**
     * Latest thumbs-ups, passed to the filter step of every paging flow that is built.
     */
    private val thumbsUpFlow = thumbsUpRepository.observeThumbsUps()

    // Rebuilds the paging flow when the mini page property or the hidden publishers change;
    // a publisher page is only rebuilt when the mini page type has changed.
    val pagingDataFlow =
        combineTransform(propertyState, publisherUseCase.observeFollowedPublishers()) { property, publishers ->
            logger.d { "property type=${property.type} lastMiniPageType=$lastMiniPageType" }
            // updateLastMiniPageType sits on the left of || so that it runs for every property and
            // also records non-publisher types. If the operands were swapped, short-circuiting
            // would leave the last type stale. Example: PUBLISHER then PUBLISHER emits once;
            // CATEGORY then CATEGORY emits twice; CATEGORY then PUBLISHER emits for both.
            if (updateLastMiniPageType(property.type) || property.type != MiniPageType.PUBLISHER) {
                // Emits a whole paging flow rather than single items. Its filter step gets the
                // property captured at build time along with the latest title, thumbs-up and
                // follow values.
                emit(
                    createArticleFlow(property, publishers).combineWith(
                        titleFlow,
                        thumbsUpFlow,
                        isFollowed,
                    ) { pagingData, title, thumbsUps, followed ->
                        FilteredFlowCollector(property, this@MiniPageViewModel)
                            .collectFilteredItems(pagingData, title, thumbsUps, followed)
                    }.cachedIn(viewModelScope),
                )
            }
        }.stateInWhileSubscribed(viewModelScope, flowOf())

    /**
     * Ids reported through onArticleSubstituted. Only resetTitle clears them, and substitutedIds
     * exposes them read-only, but the set itself is internal and mutable.
     */
    internal val substitutedItemIds = mutableSetOf<String>()

    /** The list's first visible item, set by MiniPageMain as the list scrolls. */
    private var firstVisibleItemIndex = 0

    /**
     * Carries the id of the latest substituted item, not a title text, and resetTitle puts it back
     * to empty.
     */
    private val _titleFlow = MutableStateFlow("")

    /**
     * propertyState is combined in only so the last info is emitted again on each property change;
     * its value is discarded.
     */
    val miniPageInfoFlow =
        minipageRepository.observeMiniPages().combine(propertyState) { info, _ ->
            info
        }

    /** The background of the current page: the stored entry of its section type and id. */
    val categoryFlow = miniPageInfoFlow.map { MatchingEntryFinder().findMatchingEntry(it, propertyState.value) }

    /**
     * Refresh requests from onRefreshEvent, handed to collectors as refreshEventFlow.
     */
    private val _refreshEvents = newEventFlow<MiniPageRefreshEvent>()
    val refreshEventFlow = _refreshEvents.asFlow()

    private val _isVisible = MutableStateFlow(true)
    private val isVisibleFlow = _isVisible.asStateFlow()

    private val _isLoading = MutableStateFlow(false)
    private val isLoadingFlow = _isLoading.asStateFlow()

    /**
     * Current page index, written by setPageIndex and exposed read-only as pageIndexFlow.
     */
    private val _pageIndexFlow = MutableStateFlow(0)
    val pageIndexFlow = _pageIndexFlow.asStateFlow()

    /**
     * onRefreshEvent sets this to true after emitting the refresh event, and resetLoading sets it
     * back to false.
     */
    private val _isUpdating = MutableStateFlow(false)

    /**
     * Example: visible, not refreshing and not updating gives true. A hidden page, a refresh in
     * progress or an update not yet reset each give false.
     */
    val loadingStateFlow =
        combine(isVisibleFlow, isLoadingFlow, _isUpdating) { isVisible, isLoading, isUpdating ->
            isVisible && !isLoading && !isUpdating
        }

    // Placeholder article describing the current mini page, used for section events.
    private val articleFlow =
        propertyState.map {
            // The section type and its value depend on isFollowed.value at the moment of mapping, so the
            // same property can yield a different section type after a follow change.
            ArticleData(
                adType = AdType.Undefined,
                contentId = "",
                sectionId = propertyState.value.propertyId,
                sectionName = propertyState.value.propertyName,
                sectionType = propertyState.value.type.toFeedSource(isFollowed.value),
                slotType = propertyState.value.type.toFeedSource(isFollowed.value).value,
            )
        }

    /**
     * Section events built by handleSectionEvent, handed to collectors as actionEventFlow.
     */
    private val _actionEvents = newEventFlow<TemplateSectionEventData>()
    val actionEventFlow = _actionEvents.asFlow()

    val titleFlow: StateFlow<String>
        get() = _titleFlow

    val substitutedIds: Set<String>
        get() = substitutedItemIds

    val categoryUpdatesFlow
        get() = categoryOptionUseCase.observeCategoryUpdates()

    fun getEdition(): String = editionRepository.getEditionId()

    /**
     * A new property makes the follow check, the paging flow, the page info and the placeholder
     * article recompute.
     */
    fun setProperty(property: MiniPageProperty) {
        logger.d { "setProperty - $property" }
        _propertyFlow.value = property
    }

    /**
     * Stores the toolbar's url and accent colour for collectors of publisherToolbarInfoFlow;
     * nothing in this class reads it back.
     */
    fun setPublisherToolbarInfo(
        url: String,
        accentColor: Color,
    ) {
        logger.d { "setPublisherToolbarInfo - $url, $accentColor" }
        _publisherToolbarInfoFlow.value = PublisherMiniPageToolbarInfo(url, accentColor)
    }

    /**
     * Feeds the refreshing input of loadingStateFlow, where true closes the loading gate.
     */
    fun setRefreshing(loading: Boolean) {
        viewModelScope.launch {
            _isLoading.value = loading
        }
    }

    fun setVisible(visible: Boolean) {
        viewModelScope.launch {
            _isVisible.value = visible
        }
    }

    fun setFirstVisibleItemIndex(index: Int) {
        firstVisibleItemIndex = index
    }

    fun setPageIndex(index: Int) {
        viewModelScope.launch {
            _pageIndexFlow.value = index
        }
    }

    /**
     * Records the substituted item's id and publishes it through titleFlow. titleFlow also feeds
     * the paged list's filter step, so that step runs again.
     */
    fun onArticleSubstituted(data: ArticleData) {
        logger.d { "onArticleSubstituted - title: ${data.title}, position: ${data.itemPosition}" }
        viewModelScope.launch {
            substitutedItemIds.add(data.itemId)
            _titleFlow.emit(data.itemId)
        }
    }

    /**
     * Builds its article from the current property through articleFlow, so the event describes the
     * page itself rather than one item. Item and scroll events are passed on without being logged.
     */
    fun onSectionEvent(event: UiEvent) {
        viewModelScope.launch {
            val articleData = articleFlow.first()
            when (event) {
                is ItemEvent, is MiniPageViewEvent.OnScrollEvent -> Unit
                else -> {
                    logger.d { "onMiniPageSectionEvent:$event" }
                }
            }
            handleSectionEvent(event, articleData)
        }
    }

    /**
     * Unlike onSectionEvent, sends the caller's article as it is instead of the placeholder.
     */
    fun sendSectionEvent(
        event: UiEvent,
        data: ArticleData,
    ) {
        viewModelScope.launch {
            handleSectionEvent(event, data)
        }
    }

    /**
     * Wraps the event with the article as a section item, plus a screen type and log info taken
     * from the current property type. The log info uses the fixed mini ureca page type and the
     * MiniPage display zone, and the result is emitted on actionEventFlow. The property is read
     * when this runs, not taken from the article.
     */
    suspend fun handleSectionEvent(
        event: UiEvent,
        data: ArticleData,
    ) {
        val message =
            TemplateSectionEventData(
                templateSectionEvent = event,
                sectionItem = data.toSectionItem(),
                pageType = propertyState.value.type.toScreenType(),
                logInfo =
                    TemplateLogInfo(
                        saScreen = propertyState.value.type.toAnalyticsPage(),
                        urecaPageType = UrecaPageType("", "mini"),
                        brazePageType = BrazePageType(BrazeOptions.Unknown, BrazeDisplayZone.MiniPage),
                    ),
            )
        _actionEvents.emit(message)
    }

    /**
     * Emits the refresh event first and only then marks updating. That closes the loading gate
     * until resetLoading is called.
     */
    fun onRefreshEvent(event: MiniPageRefreshEvent) {
        viewModelScope.launch {
            logger.d { "onMiniPageRefreshEvent:$event" }
            _refreshEvents.emit(event)
            _isUpdating.emit(true)
        }
    }

    fun resetLoading() {
        viewModelScope.launch {
            _isUpdating.emit(false)
        }
    }

    /**
     * Clears the ids at once, but resets the title only inside the launched coroutine.
     */
    fun resetTitle() {
        substitutedItemIds.clear()
        viewModelScope.launch {
            _titleFlow.emit("")
        }
    }

    /**
     * Follows the current category. Only a true result sends OnSuccessToFollowEvent, and it goes
     * through onSectionEvent, so it carries the placeholder article.
     */
    fun checkCategoryFollow() {
        viewModelScope.launch {
            val isSuccess = categoryFollowUseCase.followCategory(propertyState.value.propertyId)
            if (isSuccess) {
                onSectionEvent(MiniPageViewEvent.OnSuccessToFollowEvent)
            }
        }
    }

    /**
     * Disables the current category by passing false; no event is sent.
     */
    fun checkCategoryToggle() {
        viewModelScope.launch {
            categoryToggleUseCase
                .setCategoryEnabled(propertyState.value.propertyId, false)
        }
    }

    /**
     * The id is read when the coroutine runs. A Rejected result sends OnSuccessToFollowEvent,
     * while Accepted and Pending send nothing.
     */
    fun checkLocalRegionIncrease() {
        viewModelScope.launch {
            val increase =
                localRegionSubscribeUseCase
                    .followLocalRegion(propertyState.value.propertyId)
            when (increase) {
                IncreaseRequestResult.Rejected -> onSectionEvent(MiniPageViewEvent.OnSuccessToFollowEvent)
                IncreaseRequestResult.Accepted, IncreaseRequestResult.Pending -> Unit
            }
        }
    }

    /**
     * Rejected sends OnSuccessToFollowEvent, Pending sends MaxFollowSourceCountReachedEvent and
     * Accepted sends nothing, each through onSectionEvent.
     */
    fun checkPublisherIncrease() {
        viewModelScope.launch {
            val increase =
                publisherSubscribeUseCase
                    .followPublisher(propertyState.value.propertyId)
            when (increase) {
                IncreaseRequestResult.Rejected -> onSectionEvent(MiniPageViewEvent.OnSuccessToFollowEvent)
                IncreaseRequestResult.Accepted -> Unit
                IncreaseRequestResult.Pending -> onSectionEvent(MiniPageViewEvent.MaxFollowSourceCountReachedEvent)
            }
        }
    }

    /**
     * Unfollows the current id without sending an event.
     */
    fun unfollowCategory() {
        viewModelScope.launch {
            categoryFollowStatusUseCase.unfollowCategory(propertyState.value.propertyId)
        }
    }

    fun unfollowLocalRegion() {
        viewModelScope.launch {
            localRegionFollowUseCase.unfollowLocalRegion(propertyState.value.propertyId)
        }
    }

    /** The toolbar's follow button: a followed publisher is unfollowed, any other followed. */
    fun toggleFollow() {
        if (isFollowed.value) unfollowPublisher() else checkPublisherIncrease()
    }

    fun unfollowPublisher() {
        viewModelScope.launch {
            publisherFollowToggleUseCase.unfollowPublisher(propertyState.value.propertyId)
        }
    }

    /**
     * Always stores the new type, and returns true on the first call or when the type differs.
     * Example: from null, PUBLISHER gives true; PUBLISHER again gives false; then CATEGORY gives
     * true.
     */
    fun updateLastMiniPageType(type: MiniPageType): Boolean {
        val isFirst = lastMiniPageType == null
        val hasChanged = lastMiniPageType != type
        lastMiniPageType = type
        return isFirst || hasChanged
    }

    /**
     * Builds a Pager that loads 20 items at first and per page, without placeholders, and fetches
     * more 5 items before the end. The data source gets the type's value, the property id and the
     * publisher ids joined by a bar, so ids a and b give a|b. The factory keeps these arguments,
     * so every new source from this Pager reuses them.
     */
    fun createArticleFlow(
        property: MiniPageProperty,
        publishers: List<NewsPublisherEntity>,
    ) = Pager(
        config = PagingConfig(pageSize = 20, prefetchDistance = 5, enablePlaceholders = false, initialLoadSize = 20),
        pagingSourceFactory = { minipageRepository.openDataSource(property.type.value, property.propertyId, publishers.joinToString("|") { it.publisherId }) },
    )
        .flow
        .cachedIn(viewModelScope)
}
