/*
 * Renders a tab's Today feed as a paged lazy list of sections and ties its scrolling to
 * TodayViewModel. NewsMain collects the edition and provides it to SectionItemList.
 * SectionItemList collects the paging items and derives flags from the current snapshot: whether a
 * daily briefing leads, whether headlines come first, and whether TheSix is present. It launches
 * effects that report the top position, answer scroll-to-top requests, tab events and deep-link
 * targets. Each row is built by LazySectionItem, whose parts send events to onTodaySectionEvent
 * along with the tab's log info.
 */
package com.samsung.android.app.spage.news.ui.today.view.compose

import androidx.compose.foundation.interaction.collectIsDraggedAsState
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems
import androidx.paging.compose.itemContentType
import androidx.paging.compose.itemKey
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.news.analytics.braze.BrazeDisplayZone
import com.samsung.android.app.spage.news.analytics.braze.BrazeOptions
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsScreen3
import com.samsung.android.app.spage.news.common.intent.IntentUtil
import com.samsung.android.app.spage.news.domain.common.entity.PublisherCategory
import com.samsung.android.app.spage.news.domain.common.entity.SectionItem
import com.samsung.android.app.spage.news.domain.common.entity.SectionType
import com.samsung.android.app.spage.news.domain.common.entity.articlePublisher
import com.samsung.android.app.spage.news.domain.common.entity.articleCategory
import com.samsung.android.app.spage.news.domain.config.entity.TabType
import com.samsung.android.app.spage.news.ui.common.model.BrazePageType
import com.samsung.android.app.spage.news.ui.common.model.PageType
import com.samsung.android.app.spage.news.ui.common.model.UrecaPageType
import com.samsung.android.app.spage.news.ui.compose.edition.EditionChangedObserver
import com.samsung.android.app.spage.news.ui.compose.edition.EditionHolder
import com.samsung.android.app.spage.news.ui.compose.oneui.scrollToItem as scrollListToItem
import com.samsung.android.app.spage.news.ui.compose.oneui.scrollToTop as scrollListToTop
import com.samsung.android.app.spage.news.ui.compose.util.DebugText
import com.samsung.android.app.spage.news.ui.game.viewmodel.GameViewModel
import com.samsung.android.app.spage.news.ui.template.compose.PagingItemsLazyList
import com.samsung.android.app.spage.news.ui.template.compose.templateFooter
import com.samsung.android.app.spage.news.ui.template.extension.backgroundModifier
import com.samsung.android.app.spage.news.ui.template.extension.peekItem
import com.samsung.android.app.spage.news.ui.template.model.TemplateLogInfo
import com.samsung.android.app.spage.news.ui.template.provider.AppConfigProviderKt.LocalAppConfig
import com.samsung.android.app.spage.news.ui.today.ext.startsWithDailyBriefing
import com.samsung.android.app.spage.news.ui.today.viewmodel.BriefingSectionEvent
import com.samsung.android.app.spage.news.ui.today.viewmodel.DeeplinkTarget
import com.samsung.android.app.spage.news.ui.today.viewmodel.TodayViewModel
import com.samsung.android.app.spage.news.ui.today.viewmodel.ViewModelEvent
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.koin.androidx.compose.koinViewModel

/**
 * Shared by every function in this file. NewsMain resets its tag on each composition, so the tag
 * names the tab that composed most recently.
 */
private val logger by lazy { DebugLog().apply { setTag("NewsMain") } }

@Composable
fun NewsMain(
    onRefreshFinished: () -> Unit,
    onRefreshStarted: (title: String?) -> Unit,
    hideTabAppBarAction: () -> Unit,
    showTabAppBarAction: () -> Unit,
    onStartAutoScroll: () -> Unit,
    viewModel: TodayViewModel = koinViewModel(),
) {

    // Keying remember on viewModel stops getEditionState from being called again on every
    // recomposition.
    val edition by remember(viewModel) { viewModel.getEditionState() }.collectAsStateWithLifecycle()
    val tabType = LocalAppConfig.current
    logger.setTag("NewsMain-" + tabType.name)
    // Descendants read the current edition through EditionHolder.editionState for as long as this
    // provider wraps them.
    CompositionLocalProvider(EditionHolder.editionState provides edition) {
        SectionItemList(
            Modifier.fillMaxSize(),
            onRefreshFinished,
            onRefreshStarted,
            hideTabAppBarAction,
            showTabAppBarAction,
            onStartAutoScroll,
            viewModel = viewModel,
        )
    }
}

@Composable
fun SectionItemList(
    modifier: Modifier = Modifier,
    onRefreshFinished: () -> Unit,
    onRefreshStarted: (title: String?) -> Unit,
    hideTabAppBarAction: () -> Unit,
    showTabAppBarAction: () -> Unit,
    onStartAutoScroll: () -> Unit,
    viewModel: TodayViewModel = koinViewModel(),
    gameViewModel: GameViewModel = koinViewModel(),
) {
    val sections = viewModel.pagingData.collectAsLazyPagingItems()
    val listState = rememberLazyListState()
    val scope = rememberCoroutineScope()
    // The derived state recomputes when the snapshot list changes, but readers recompose only when
    // the boolean result flips.
    val hasDailyBriefingState = remember {
        derivedStateOf { sections.itemSnapshotList.items.startsWithDailyBriefing }
    }
    val context = LocalContext.current
    var isRefreshing by remember { mutableStateOf(false) }
    // Headlines come first when there is no daily briefing above them
    val isHeadlinesTop by remember {
        derivedStateOf {
            // Only DailyBriefing and Headlines are considered, so a leading Ad is skipped. With
            // [Ad, Headlines, Category] and no leading briefing, the result is true. With
            // [DailyBriefing, Headlines], hasDailyBriefingState is true, so the result is false.
            !hasDailyBriefingState.value && sections.itemSnapshotList.items.firstOrNull {
                it.sectionType == SectionType.DailyBriefing || it.sectionType == SectionType.Headlines
            }?.sectionType == SectionType.Headlines
        }
    }
    val isDailyBriefingVisible by remember {
        // The scroll offset is ignored, so a briefing that is partly scrolled off still counts as
        // visible while it is item 0.
        derivedStateOf { hasDailyBriefingState.value && listState.firstVisibleItemIndex == 0 }
    }
    // This is saveable, so it survives recreation. It stays true until the first scroll to top
    // runs with items loaded, and while it is true, scroll-to-top events jump without animation.
    val isInitialLoad = rememberSaveable { mutableStateOf(true) }
    // The initial value false keeps the list out of its empty state until the flow emits.
    val isCategoryHidden by viewModel.categoryFlow.collectAsStateWithLifecycle(initialValue = false)
    // This runs on every recomposition of this function, not only when the flag changes.
    if (isCategoryHidden) {
        logger.i { "All categories are hidden." }
    } else {
        logger.d { "All categories are NOT hidden." }
    }
    // The result is true when any section in the loaded snapshot has type TheSix.
    val isSixSectionPresent by remember {
        derivedStateOf {
            sections.itemSnapshotList.items.firstOrNull { it.sectionType == SectionType.TheSix } != null
        }
    }
    // The effect restarts each time the flag flips, and it prefetches only when the flag becomes
    // true.
    LaunchedEffect(isSixSectionPresent) {
        if (isSixSectionPresent) {
            gameViewModel.preFetchGameDataIfNeeded()
        }
    }
    // distinctUntilChanged means the view model hears only idle/scrolling transitions. The
    // position test sits inside the lambda, so it reads listState when the view model calls it.
    LaunchedEffect(listState) {
        snapshotFlow { !listState.isScrollInProgress }
            .distinctUntilChanged()
            .collect { isIdle ->
                viewModel.onIsAtTopPosition {
                    isIdle && listState.firstVisibleItemIndex == 0 && listState.firstVisibleItemScrollOffset == 0
                }
            }
    }
    // collectLatest drops a report that is still pending once a newer visibility value arrives.
    LaunchedEffect(listState) {
        snapshotFlow { isDailyBriefingVisible }
            .collectLatest { visible -> viewModel.onIsFirstItemDailyBriefing { visible } }
    }
    LaunchedEffect(viewModel, listState) {
        // Each event scrolls first and shows the app bar only after the suspend scroll returns.
        viewModel.scrollToTopEvent.collect {
            listState.scrollToTop(sections, viewModel, hasDailyBriefingState, animate = !isInitialLoad.value)
            showTabAppBarAction()
        }
    }
    // This is handed to TabEventCollector as mutable state that outlives each event.
    val deeplinkFlag = remember { mutableStateOf(false) }
    LaunchedEffect(viewModel, listState) {
        // The refreshes of pull to refresh, an expired session and a changed setting; a reselected tab is the scroll above.
        viewModel.events.filter { it != ViewModelEvent.TabReselected }
            .collect(TabEventCollector(listState, sections, deeplinkFlag, viewModel, hasDailyBriefingState, showTabAppBarAction))
    }
    // The items are passed as a provider, so each target is matched against the snapshot that
    // exists when the target arrives.
    LaunchedEffect(viewModel, listState) {
        logger.d { "handleDeepLink init" }
        observeScrollTargetEvents(listState, viewModel) { sections }
    }
    EditionChangedObserver(listState, viewModel.editionFlow) {
        // The feed reloads for the new edition, which the next request carries.
        sections.refresh()
        // The scroll is skipped when nothing was loaded before the refresh.
        if (sections.itemCount > 0) {
            scope.launch {
                listState.scrollToTop(sections, viewModel, hasDailyBriefingState)
            }
        }
    }
    Column(modifier) {
        // Leaving composition cancels the effect's LaunchedEffect. As a result, scrolls during a
        // refresh, or on tabs other than NEWS, are not reported.
        if (LocalAppConfig.current == TabType.NEWS && !isRefreshing) {
            NewsAutoScrollEffect(
                listState = listState,
                sections = sections,
                onStartAutoScroll = { onStartAutoScroll() },
            )
        }
        // onVisibleChanged and onHidden toggle isRefreshing, which also controls whether the
        // auto-scroll effect above exists.
        PagingItemsLazyList(
            Modifier.fillMaxSize(),
            listState,
            sections,
            onHidden = {
                isRefreshing = false
                onRefreshFinished()
            },
            onVisibleChanged = {
                isRefreshing = true
                onRefreshStarted(null)
            },
            onErrorStateChanged = {
                if (hasDailyBriefingState.value) {
                    // The app bar is hidden when a daily briefing leads the list, and shown
                    // otherwise.
                    hideTabAppBarAction()
                } else {
                    showTabAppBarAction()
                }
            },
            isEmpty = { isCategoryHidden },
            onEmptyClick = { IntentUtil.openCategory(context) },
        ) {
            // This block runs every time the list content is built. The isInitialLoad check makes
            // the scroll happen once, on the first build that has items.
            scope.launch {
                // Clearing the flag before scrolling keeps a second content build from launching
                // another scroll.
                if (isInitialLoad.value && sections.itemCount > 0) {
                    isInitialLoad.value = false
                    listState.scrollToTop(sections, viewModel, hasDailyBriefingState)
                }
            }
            // Keys come from sectionId, so scroll position follows a section across reloads. The
            // content type comes from templateType, so only same-template rows share compositions.
            items(
                count = sections.itemCount,
                key = sections.itemKey { it.sectionId },
                contentType = sections.itemContentType { it.templateType },
            ) { index ->
                sections.LazySectionItem(
                    index,
                    listState,
                    isHeadlinesTop,
                    viewModel,
                )
            }
        }
    }
}

/**
 * Returns -1 when no entry qualifies. A null placeholder passes all three tests, so it counts as
 * content. For [DailyBriefing, Ad, Headlines], the result is 2.
 */
private fun LazyPagingItems<SectionItem>.indexOfFirstContentItem(): Int {
    return itemSnapshotList.indexOfFirst {
        it?.sectionType != SectionType.DailyBriefing && it?.sectionType != SectionType.Ad && it?.sectionType != SectionType.TipCard
    }
}

@Composable
private fun LazyPagingItems<SectionItem>.LazySectionItem(
    index: Int,
    listState: LazyListState,
    isHeadlinesNext: Boolean,
    viewModel: TodayViewModel,
    modifier: Modifier = Modifier,
) {
    Column(modifier) {
        // The item can be null when the page is still a placeholder; that case falls to the run
        // branch below.
        val item = get(index)
        val tabType = LocalAppConfig.current
        // Any tab other than FOR_YOU or NEWS throws during composition.
        val tabSource = when (tabType) {
            TabType.FOR_YOU -> PageType.ForYouTabL1
            TabType.NEWS -> PageType.NewsTabL1
            else -> error("not support currently. add the tab type.")
        }
        val tab = when (tabType) {
            TabType.FOR_YOU -> forYouTab
            TabType.NEWS -> newsTab
            else -> error("not support currently. add the tab type.")
        }
        item?.let { sectionItem ->
            Column(Modifier.then(sectionItem.sectionType.backgroundModifier())) {
                // Header
                TodayTemplateHeader(
                    templateType = sectionItem.templateType,
                    sectionName = sectionItem.sectionName,
                    sectionType = sectionItem.sectionType,
                    title = sectionItem.sectionDescription,
                    hasMoreButton = sectionItem.isFollowed,
                    showTitle = sectionItem.isFollowable,
                    subtitle = sectionItem.articlePublisher,
                    contentDescription = null,
                    showAddOn = isHeadlinesNext,
                ) { event ->
                    viewModel.onTodaySectionEvent(event, sectionItem, tabSource, tab)
                }

                // Body
                TodayTemplateBody(
                    sectionItem,
                    listState,
                    isHeadlinesNext,
                ) { event ->
                    viewModel.onTodaySectionEvent(event, sectionItem, tabSource, tab)
                }
            }

            // Footer
            templateFooter(
                sectionType = sectionItem.sectionType,
                sectionName = sectionItem.sectionName
            ) { event ->
                viewModel.onTodaySectionEvent(event, sectionItem, tabSource, tab)
            }

            // The add-on receives the row index and list state, and its events take the same route
            // as the header, body and footer.
            TodayTemplateAddOn(sectionItem, index, listState) { event ->
                viewModel.onTodaySectionEvent(event, sectionItem, tabSource, tab)
            }

            // Bottom padding depends on this section and the next one. At the last index, or with
            // an unloaded next item, nextItem is null.
            val nextItem = peekItem(index + 1)
            TodayTemplateSectionBottomPadding(
                sectionType = sectionItem.sectionType,
                itemSectionType = nextItem?.sectionType
            )
        } ?: run {
            DebugText { "never be possible to reach this point." }
        }
    }
}

/**
 * This is built on first use and then shared by every FOR_YOU row; newsTab below does the same for
 * NEWS rows.
 */
private val forYouTab by lazy {
    TemplateLogInfo(
        saScreen = AnalyticsScreen3.FOR_YOU_TAB,
        urecaPageType = UrecaPageType("FORYOU", "L1"),
        brazePageType = BrazePageType(
            BrazeOptions.ForYou, BrazeDisplayZone.ForYouL1
        )
    )
}

private val newsTab by lazy {
    TemplateLogInfo(
        saScreen = AnalyticsScreen3.NEWS_TAB,
        urecaPageType = UrecaPageType("NEWS", "L1"),
        brazePageType = BrazePageType(
            BrazeOptions.News, BrazeDisplayZone.NewsL1
        )
    )
}

/**
 * Tells the host each time the News list starts a scroll that no drag started (a scroll to the
 * top, a deep-link target), once sections have loaded.
 */
@Composable
private fun NewsAutoScrollEffect(
    listState: LazyListState,
    sections: LazyPagingItems<SectionItem>,
    onStartAutoScroll: () -> Unit,
) {
    // Drag state is read inside the filter, so each check uses its value at the moment the scroll
    // starts.
    val isDragged by listState.interactionSource.collectIsDraggedAsState()
    LaunchedEffect(listState) {
        // Only transitions into scrolling pass the filter, so a scroll with no drag while items
        // exist produces exactly one callback.
        snapshotFlow { listState.isScrollInProgress }
            .distinctUntilChanged()
            .filter { it && !isDragged && sections.itemCount > 0 }
            .collect { onStartAutoScroll() }
    }
}

/**
 * This wrapper exposes the private scrollToTop extension to other files in the module, with the
 * same default of no animation.
 */
internal suspend fun scrollToTopSuspend(
    listState: LazyListState,
    sections: LazyPagingItems<SectionItem>,
    viewModel: TodayViewModel,
    hasDailyBriefing: State<Boolean>,
    animate: Boolean = false,
) = listState.scrollToTop(sections, viewModel, hasDailyBriefing, animate)

private suspend fun LazyListState.scrollToTop(
    sections: LazyPagingItems<SectionItem>,
    viewModel: TodayViewModel,
    hasDailyBriefing: State<Boolean>,
    animate: Boolean = false,
) {
    // An empty list, or one without a leading briefing, goes to the top. Otherwise the first
    // dailyBriefingFlow value chooses between skipping past the briefing and landing on it.
    if (sections.itemCount <= 0 || !hasDailyBriefing.value) {
        logger.d { "scrollToTop >> 0" }
        scrollListToTop(this, animate)
    } else if (viewModel.scrollerLazy.dailyBriefingFlow.first() == true) {
        // Skip the daily briefing and leading non-content sections
        val next = sections.indexOfFirstContentItem().takeIf { it > 0 } ?: 0
        // For [DailyBriefing, TipCard, Headlines], next is 2. A result of -1 or 0 falls back to 0.
        logger.d { "scrollToTop >> next: $next" }
        scrollListToItem(this, next, animate)
    } else {
        logger.d { "scrollToTop >> DailyBriefing first" }
        // The briefing event is sent only after the scroll returns.
        scrollListToTop(this, animate)
        viewModel.onBriefingSectionEvent(BriefingSectionEvent.ScrolledToTop)
    }
    // This is logged once any of the three scroll branches has returned.
    logger.d { "scrollToTop finished" }
}

private suspend fun scrollToDeepLinkTarget(
    listState: LazyListState,
    viewModel: TodayViewModel,
    target: DeeplinkTarget,
    sectionsProvider: () -> LazyPagingItems<SectionItem>,
) {
    // Every lookup below reads the provider again instead of holding an earlier snapshot.
    logger.i { "scrollToDeeplinkTarget $target item:${sectionsProvider().itemCount}" }
    when (target) {
        is DeeplinkTarget.ScrollTargetCategory -> {
            // A marker that is not a PublisherCategory gives null. In that case no scroll happens,
            // but scrollAfter is still called.
            val categoryId = (target.marker as? PublisherCategory)?.id
            if (categoryId != null) {
                // The first Category or FollowedCategory section whose articleCategory equals the
                // id wins. Its index in the snapshot is also its list index.
                val indexedItem = sectionsProvider().itemSnapshotList.withIndex().firstOrNull { (_, item) ->
                    (item?.sectionType == SectionType.Category || item?.sectionType == SectionType.FollowedCategory) &&
                        categoryId == item?.articleCategory
                }
                if (indexedItem != null) {
                    logger.i { "deeplink scroll category >> i:${indexedItem.index}" }
                    // This is LazyListState's own scrollToItem, so it jumps without animation.
                    listState.scrollToItem(indexedItem.index)
                } else {
                    logger.d { "deeplink scroll category not found" }
                }
            }
            // This is called once whether or not a match was found.
            viewModel.scrollAfter()
        }

        is DeeplinkTarget.ScrollTargetSection -> {
            // The first section of the requested type wins; later duplicates are never targeted.
            val indexedItem = sectionsProvider().itemSnapshotList.withIndex().firstOrNull { (_, item) ->
                target.section == item?.sectionType
            }
            if (indexedItem != null) {
                logger.i { "deeplink scroll section >> i:${indexedItem.index}" }
                listState.scrollToItem(indexedItem.index)
                viewModel.scrollAfter()
            } else {
                logger.d { "deeplink scroll section not found ${target.section}" }
                // A missing section that is not the briefing, or a briefing outside its time
                // window, calls scrollAfter with no delay argument.
                if (target.section != SectionType.DailyBriefing) {
                    viewModel.scrollAfter()
                } else if (viewModel.isInDailyBriefingTimeWindow()) {
                    // Reload so the daily briefing section can appear, then retry later
                    sectionsProvider().refresh()
                    // The 5000 ms delay gives the refresh time to load before the next target is
                    // handled.
                    viewModel.scrollAfter(5000L)
                } else {
                    viewModel.scrollAfter()
                }
            }
        }

        // The idle target leaves the list where it is and does not call scrollAfter.
        DeeplinkTarget.ScrollTargetIdle -> {}
    }
}

private suspend fun observeScrollTargetEvents(
    listState: LazyListState,
    viewModel: TodayViewModel,
    sectionsProvider: () -> LazyPagingItems<SectionItem>,
) {
    // This collection suspends for as long as the LaunchedEffect that calls it stays active.
    viewModel.getScrollTarget().collect { target ->
        logger.d { "scrollToTargetEvent: $target / ${sectionsProvider().itemCount == 0}" }
        // With no items loaded, no lookup is tried, and scrollAfter gets the same 5000 ms delay as
        // the briefing refresh above.
        if (sectionsProvider().itemCount > 0) {
            scrollToDeepLinkTarget(listState, viewModel, target, sectionsProvider)
        } else {
            viewModel.scrollAfter(5000L)
        }
    }
}
