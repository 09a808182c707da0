/*
 * Renders the trending topics section as a horizontal pager, with one page per content group: a
 * ranked title, a summary and that group's articles. TrendingTopicsViewPager derives the
 * auto-scroll config and page data from the section, then hands them to TrendingTopicsCardPager.
 * TrendingTopicsCardPager owns the pager's shared flags: drag state, whether the last page change
 * was automatic, and on-screen visibility. From those flags it reports page changes back through
 * onPagerSelectionChanged, which sends UI events and then the scroll callback. Each page fades its
 * alpha by its distance from the current page, and it picks a phone or fold/tablet article layout
 * from the window class.
 */
package com.samsung.android.app.spage.news.ui.today.view.compose.trendingtopics

import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.collectIsDraggedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.util.lerp
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.news.domain.common.entity.ArticleData
import com.samsung.android.app.spage.news.domain.common.entity.ContentGroup
import com.samsung.android.app.spage.news.domain.common.entity.NewsSection
import com.samsung.android.app.spage.news.domain.common.entity.SectionItem
import com.samsung.android.app.spage.news.domain.common.entity.SectionSummary2
import com.samsung.android.app.spage.news.domain.common.entity.getFirstContent
import com.samsung.android.app.spage.news.ui.compose.enableAutoScroll
import com.samsung.android.app.spage.news.ui.compose.Text
import com.samsung.android.app.spage.news.ui.compose.accessibility.talkBackStateAsState
import com.samsung.android.app.spage.news.ui.compose.impression.ImpressionState
import com.samsung.android.app.spage.news.ui.compose.impression.impression
import com.samsung.android.app.spage.news.ui.compose.modifier.bounceClickable
import com.samsung.android.app.spage.news.ui.compose.modifier.disableSwipeOut
import com.samsung.android.app.spage.news.ui.compose.modifier.visibleItems
import com.samsung.android.app.spage.news.ui.compose.theme.RobotoCondensedFonts
import com.samsung.android.app.spage.news.ui.compose.theme.regularFontFamily
import com.samsung.android.app.spage.news.ui.compose.util.ErrorText
import com.samsung.android.app.spage.news.ui.compose.windowclass.WindowClass
import com.samsung.android.app.spage.news.ui.compose.windowclass.rememberDisplayInfo
import com.samsung.android.app.spage.news.ui.template.compose.ListCardsRow
import com.samsung.android.app.spage.news.ui.template.compose.ListNewsCard
import com.samsung.android.app.spage.news.ui.template.event.ItemEvent
import com.samsung.android.app.spage.news.ui.template.event.UiEvent
import com.samsung.android.app.spage.news.ui.template.theme.templateDimens
import com.samsung.android.app.spage.news.ui.today.event.TodayEvent
import com.samsung.android.app.spage.news.ui.today.view.compose.indicator.TodayViewPagerIndicator
import com.samsung.android.app.spage.news.ui.today.view.compose.util.TemplateViewPagerData
import com.samsung.android.app.spage.news.ui.today.view.compose.util.createRememberPagerState
import com.samsung.android.app.spage.news.ui.today.viewmodel.AutoScrollConfig
import com.samsung.android.app.spage.news.ui.today.viewmodel.toAutoScrollConfig
import com.samsung.android.app.spage.news.ui.today.viewmodel.autoScrollTimeToMillis
import kotlinx.coroutines.flow.FlowCollector
import kotlin.math.abs

private val logger = DebugLog("TrendingTopicsViewPager")

/**
 * Reads the section's groups and shows ErrorText when contentGroups is null. Auto-scroll is driven
 * by the section config, but it is switched off while TalkBack is on.
 */
@Composable
fun TrendingTopicsViewPager(
    sectionItem: SectionItem,
    sectionInfo: NewsSection? = sectionItem.sectionContentData as? NewsSection,
    onTopicScrolled: (ContentGroup, Int) -> Unit,
    onTopicSelected: (String, String, Boolean) -> Unit,
    onSectionEvent: (UiEvent) -> Unit,
) {
    val isScreenReaderEnabled by talkBackStateAsState()
    // toAutoScrollConfig is called on a nullable NewsSection, so a section without NewsSection
    // data still yields a config here.
    val autoScrollConfig = sectionInfo.toAutoScrollConfig()

    // Only the first composition seeds this state from autoScrollConfig. After that, each
    // recomposition overwrites isInfinity, autoScrollTime and autoScroll, and the other fields
    // keep their first value. Example: autoScrollTime 5 with TalkBack off gives autoScroll true;
    // with TalkBack on it gives time 0 and autoScroll false.
    var viewPagerConfig by remember {
        mutableStateOf(autoScrollConfig)
    }
    // TalkBack 사용 중에는 자동 스크롤을 끔
    viewPagerConfig = viewPagerConfig.copy(
        isInfinity = false,
        autoScrollTime = if (isScreenReaderEnabled) 0 else autoScrollConfig.autoScrollTime,
        autoScroll = !isScreenReaderEnabled && autoScrollConfig.autoScrollTime > 0,
    )
    logger.d("isTalkBackEnabled [$isScreenReaderEnabled] viewPagerConfig[$viewPagerConfig]")

    val topics = sectionItem.contentGroups
    if (topics != null) {
        // isInfinity is always false at this point, so the pager's page count comes from a finite
        // page layout over the topics.
        val pageData = TemplateViewPagerData(topics, viewPagerConfig.isInfinity)
        val trendingTopicsPagerState = pageData.createRememberPagerState()

        Box(Modifier.fillMaxHeight()) {
            // Adapts the pager's (current, previous, isAuto) callback into
            // onPagerSelectionChanged, closing over topics and the caller's callbacks.
            val onTopicPageScrolled: (Int, Int, Boolean) -> Unit = { currentScrollPage, prevScrolledPage, isAutoScrolled ->
                onPagerSelectionChanged(
                    onSectionEvent,
                    topics,
                    onTopicScrolled,
                    currentScrollPage,
                    prevScrolledPage,
                    isAutoScrolled
                )
            }

            // 마지막 페이지까지 스크롤한 뒤 이전 settled page 로 되돌림
            LaunchedEffect(Unit) {
                // Keyed on Unit, so this runs once each time this Box enters composition. The
                // settled page is captured before the jump, so the pager ends on the page it
                // started from.
                logger.d("prevSettledPage [${trendingTopicsPagerState.settledPage}]")
                val prevSettledPage = trendingTopicsPagerState.settledPage
                trendingTopicsPagerState.scrollToPage(trendingTopicsPagerState.pageCount - 1)
                trendingTopicsPagerState.scrollToPage(prevSettledPage)
            }

            // disableSwipeOut gets the pager's interactionSource, so it can react to the pager's
            // own drag interactions.
            TrendingTopicsCardPager(
                Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .background(Color.Transparent)
                    .disableSwipeOut(trendingTopicsPagerState.interactionSource),
                pagerState = trendingTopicsPagerState,
                onTopicExpanded = onTopicSelected,
                config = viewPagerConfig,
                pageData = pageData,
                onPageChanged = onSectionEvent,
                onTopicScrolled = onTopicPageScrolled,
            )
        }
    } else {
        ErrorText(text = { "no data for Trending topics" })
    }
}

/**
 * Wires the indicator, the pager and the auto-scroll together. Page-change reports depend on
 * isVisible, and isAutoScrolled tags each change as automatic or from a drag.
 */
@Composable
private fun TrendingTopicsCardPager(
    modifier: Modifier = Modifier,
    pagerState: PagerState,
    onTopicExpanded: (String, String, Boolean) -> Unit,
    config: AutoScrollConfig,
    pageData: TemplateViewPagerData,
    onPageChanged: (UiEvent) -> Unit,
    onTopicScrolled: (Int, Int, Boolean) -> Unit = { _, _, _ -> },
) {
    // Stays null until the indicator first reports visibility. rememberSaveable keeps the pause
    // flag across configuration changes and process recreation.
    val isManualPause = rememberSaveable { mutableStateOf<Boolean?>(null) }

    // Drag 중 여부를 나타냄
    val isInteracting = pagerState.interactionSource.collectIsDraggedAsState()
    // AutoScroll 과 ManualScroll 을 구분하기 위해 상태 값을 관리함
    val isAutoScrolled = remember { mutableStateOf(false) }
    // 화면에 보이는지 여부를 나타냄
    val isVisible = remember { mutableStateOf(false) }

    // 페이지 이동이 Drag 에 의한 것인지 여부를 관리함
    LaunchedEffect(pagerState) {
        // snapshotFlow emits whenever targetPage changes. A differing settled page means a move is
        // under way, and a move that starts while no drag is active is treated as automatic.
        snapshotFlow { pagerState.targetPage }
            .collect(object : FlowCollector<Int> {
                override suspend fun emit(value: Int) {
                    if (pagerState.targetPage != pagerState.settledPage) {
                        isAutoScrolled.value = !isInteracting.value
                    }
                }
            })
    }

    // ViewPager 의 Scroll 정보를 기반으로 pageChanged를 수행함.
    LaunchedEffect(pagerState, isVisible.value) {
        // The effect is keyed on isVisible.value, so it restarts when visibility flips.
        // snapshotFlow emits the current page as soon as collection starts, so becoming visible
        // reports the page being shown.
        snapshotFlow { pagerState.currentPage }.collect(object : FlowCollector<Int> {
            override suspend fun emit(page: Int) {
                // 스크롤에 따른 현재 페이지를 결정함. 화면에 보이지 않는 경우는 무시
                if (isVisible.value) {
                    // indexMapper turns pager page numbers into topic indices, and
                    // onPagerSelectionChanged later indexes contentGroups with these values.
                    val currentScrollPage = pageData.indexMapper(page)
                    val prevScrolledPage = pageData.indexMapper(pagerState.settledPage)

                    logger.d("pagerState current [$currentScrollPage] prev[$prevScrolledPage] isAutoScrolled[${isAutoScrolled.value}]")
                    // The report runs before isAutoScrolled is cleared, so it carries the flag set
                    // by the targetPage collector for this move.
                    onTopicScrolled(currentScrollPage, prevScrolledPage, isAutoScrolled.value)

                    // 다음 scroll 을 위해 AutoScrolled -> false로 reset
                    isAutoScrolled.value = false
                }
            }
        })
    }

    // enableAutoScroll is only called in compositions where the section is visible and auto-scroll
    // is on.
    if (config.autoScroll && isVisible.value) {
        pagerState.enableAutoScroll(config.autoScrollTimeToMillis(), 600)
    }

    // The 0.1f passed to visibleItems applies to the whole column, and its callback is the only
    // writer of isVisible.
    Column(
        modifier = modifier
            .fillMaxSize()
            .visibleItems(0.1f) { state ->
                isVisible.value = state == ImpressionState.ImpressionVisibleState
            }
    ) {
        // The indicator is removed from accessibility semantics. Its own visibility, reported
        // through visibleItems at 0.5f, sets isManualPause, which is passed to it as a pause flag.
        TodayViewPagerIndicator(
            Modifier
                .padding(
                    top = TrendingTopicsTheme.dimens.indicatorTopPadding,
                    bottom = TrendingTopicsTheme.dimens.indicatorBottomPadding
                )
                .visibleItems(0.5f) { currentState ->
                    isManualPause.value = currentState != ImpressionState.ImpressionVisibleState
                    logger.d("isManualPause : ${isManualPause.value}")
                }
                .clearAndSetSemantics { },
            pagerState,
            config,
            pageData.pageCount,
            pageData.indexMapper,
            TrendingTopicsTheme.dimens.horizontalPadding,
            isManualPause.value,
            TrendingTopicsTheme.colors.trendingTopicsIndicatorProgress,
            TrendingTopicsTheme.colors.trendingTopicsIndicatorBg,
        )

        // The caller's modifier chain is applied to the pager as well, followed by the pager's own
        // height, background and top padding.
        HorizontalPager(
            state = pagerState,
            modifier = modifier
                .wrapContentHeight()
                .background(Color.Transparent)
                .padding(top = TrendingTopicsTheme.dimens.pagerTopPadding),
            pageSpacing = templateDimens().pageSpacing,
            verticalAlignment = Alignment.Top,
        ) { pageModifiedByMapper ->
            val currentPage = pageData.indexMapper(pageModifiedByMapper) + 1
            // The displayed rank is the mapped index plus one, so topic 0 shows "1". The cast
            // throws ClassCastException if the page item is not a ContentGroup.
            val contentGroup = pageData.getItem(pageModifiedByMapper) as ContentGroup

            TrendingTopicsPagerItem(
                index = currentPage,
                pagerState = pagerState,
                pageIndex = pageModifiedByMapper,
                group = contentGroup,
                onTopicExpanded = onTopicExpanded,
                onSectionEvent = onPageChanged
            )
        }
    }
}

/**
 * Draws one topic page and fades it while it is partly scrolled relative to the current page.
 */
@Composable
private fun TrendingTopicsPagerItem(
    index: Int,
    pagerState: PagerState,
    pageIndex: Int,
    group: ContentGroup,
    onTopicExpanded: (String, String, Boolean) -> Unit,
    onSectionEvent: (UiEvent) -> Unit,
) {
    // pageOffset is the page's distance from the current scroll position. Example: currentPage 2,
    // pageIndex 3 and fraction 0.4 give |2 - 3 + 0.4| = 0.6, which lies strictly between 0 and 1,
    // so the page counts as mid-scroll.
    val isScrolledByPage by remember {
        derivedStateOf {
            val pageOffset =
                abs(pagerState.currentPage - pageIndex + pagerState.currentPageOffsetFraction)
            pageOffset > 0f && pageOffset < 1f
        }
    }
    Column(modifier = Modifier
        .wrapContentHeight()
        .fillMaxWidth()
        .graphicsLayer {
            // The offset is recomputed inside the layer block, so alpha follows scrolling in the
            // draw phase without recomposing the content.
            val pageOffset =
                abs(
                    (pagerState.currentPage - pageIndex) + pagerState.currentPageOffsetFraction
                )
            // alpha = 1 - clamped offset. With offset 0.6 that gives alpha 0.4. A settled page
            // (offset 0) or a page a full step or more away stays at alpha 1.
            alpha = if (isScrolledByPage) {
                lerp(
                    start = 0f, stop = 1f,
                    fraction = 1f - pageOffset.coerceIn(
                        0f, 1f
                    )
                )
            } else {
                1f
            }
        }) {
        TopicTitleAndSummary(index, group, onTopicExpanded, onSectionEvent)
        TopicNews(group, onTopicExpanded, onSectionEvent)
    }
}

/**
 * Shows the group's articles and a "more on this topic" entry, whose click reports the group with
 * true.
 */
@Composable
private fun TopicNews(
    group: ContentGroup,
    onClickTopicExpandToggle: (String, String, Boolean) -> Unit,
    onSectionEvent: (UiEvent) -> Unit,
) {
    val stdWindow = rememberDisplayInfo()
    Column(
        modifier = Modifier
            .wrapContentHeight()
            .fillMaxWidth()
            .padding(horizontal = TrendingTopicsTheme.dimens.newsHorizontalPadding),
    ) {

        // Only ArticleData items are kept, so other content types in the group never get a card.
        val filteredList = group.contents.filterIsInstance<ArticleData>()
        val onClosedClickListener: () -> Unit = { notifyTopicExpanded(onClickTopicExpandToggle, group) }
        // Small and Compact windows always get the vertical phone list.
        when (stdWindow.windowClass) {
            WindowClass.Small, WindowClass.Compact -> {
                TrendingTopicsNewsPhoneList(filteredList, onClosedClickListener, onSectionEvent)
            }

            WindowClass.Medium, WindowClass.Expanded -> {
                // The fold/tablet row reads exactly indices 0 to 2, so it is used only when at
                // least three articles exist. Any articles past the third are not shown in that
                // layout.
                if (filteredList.size >= 3) {
                    TrendingTopicsNewsFoldTabletList(filteredList, onClosedClickListener, onSectionEvent)
                } else {
                    TrendingTopicsNewsPhoneList(filteredList, onClosedClickListener, onSectionEvent)
                }
            }
        }
    }
}

/**
 * Group body
 */
@Composable
private fun TopicSummary(
    onClickTopicExpandToggle: (String, String, Boolean) -> Unit,
    group: ContentGroup,
) {
    // The descriptions are merged into one accessibility node. Clicking anywhere in them reports
    // the group with false.
    Column(
        modifier = Modifier
            .semantics(mergeDescendants = true) { }
            .bounceClickable {
                notifyTopicCollapsed(onClickTopicExpandToggle, group)
            },
    ) {
        // Empty descriptions are skipped. Padding is chosen by position in the full list, not
        // among the shown entries.
        group.groupDescriptions.forEachIndexed { index, description ->
            if (description.isNotEmpty()) {
                // Example with three descriptions: indices 0 and 1 get descriptionSpacing and
                // index 2 gets summaryBottomPadding. If the last one is empty, the text before it
                // keeps descriptionSpacing.
                val bottomPadding = if (index < group.groupDescriptions.size - 1) {
                    TrendingTopicsTheme.dimens.descriptionSpacing
                } else {
                    TrendingTopicsTheme.dimens.summaryBottomPadding
                }
                Text(
                    text = description,
                    modifier = Modifier.padding(bottom = bottomPadding),
                    color = Color.White.copy(alpha = 0.8f),
                    fontFamily = FontFamily.regularFontFamily,
                    fontWeight = FontWeight.Normal,
                    style = TextStyle().copy(fontSize = 16.sp)
                )
            }
        }
    }
}

/**
 * Sends the group's id and title with the flag false, the counterpart of notifyTopicExpanded.
 */
private fun notifyTopicCollapsed(
    onClose: (String, String, Boolean) -> Unit,
    group: ContentGroup
) {
    onClose(group.groupId, group.groupTitle, false)
}


/**
 * Lays out the rank, title and summary. Its impression callback sends an ItemEvent.ItemClicked for
 * the group's first content.
 */
@Composable
private fun TopicTitleAndSummary(
    index: Int,
    group: ContentGroup,
    onClickTopicExpandToggle: (String, String, Boolean) -> Unit,
    onSectionEvent: (UiEvent) -> Unit,
) {
    Column(
        modifier = Modifier
            .padding(horizontal = TrendingTopicsTheme.dimens.horizontalPadding)
            .impression(group) {
                // Nothing is sent when getFirstContent returns null.
                group.getFirstContent()?.let { section ->
                    onSectionEvent.invoke(
                        ItemEvent.ItemClicked(
                            group.groupId,
                            section.sectionId,
                            SectionSummary2(section.sectionName, section.slotPosition)
                        )
                    )
                }
            }
    ) {
        TopicTitle(index = index, group = group)
        TopicSummary(
            onClickTopicExpandToggle = onClickTopicExpandToggle,
            group
        )
    }
}

/**
 * Shows the rank number next to the group title and merges both into one accessibility node.
 */
@Composable
private fun TopicTitle(
    index: Int,
    group: ContentGroup
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .semantics(mergeDescendants = true) { }
            .padding(
                bottom = TrendingTopicsTheme.dimens.titleBottomPadding,
                end = TrendingTopicsTheme.dimens.titleEndPadding
            ),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // includeFontPadding is false, so the 40sp number adds no extra font padding when centered
        // against the title.
        Text(
            text = index.toString(),
            color = TrendingTopicsTheme.colors.trendingTopicsIndex,
            fontFamily = RobotoCondensedFonts.boldFontFamily,
            fontWeight = FontWeight.Bold,
            fontSize = 40.sp,
            style = TextStyle(platformStyle = PlatformTextStyle(includeFontPadding = false))
        )
        Text(
            text = group.groupTitle,
            modifier = Modifier
                .padding(start = TrendingTopicsTheme.dimens.titleStartPadding)
                .align(Alignment.CenterVertically),
            color = Color.White,
            fontFamily = FontFamily.regularFontFamily,
            fontWeight = FontWeight.Bold,
            fontSize = 22.sp
        )
    }
}

/**
 * Stacks the articles vertically, each followed by a 10dp gap, and ends with the topic entry. An
 * empty list still shows the top spacer and that entry.
 */
@Composable
fun TrendingTopicsNewsPhoneList(
    articles: List<ArticleData>,
    onTopicSelected: () -> Unit,
    onSectionEvent: (UiEvent) -> Unit
) {
    Spacer(
        modifier = Modifier
            .height(TrendingTopicsTheme.dimens.newsTopSpacing)
            .fillMaxWidth()
    )
    Column(
        modifier = Modifier.fillMaxWidth()
    ) {
        articles.forEachIndexed { _, articleData ->

            ListNewsCard(articleData = articleData, onSectionEvent = onSectionEvent)

            Spacer(
                modifier = Modifier.height(10.dp)
            )
        }

        // onTopicSelected is the expand callback built in TopicNews.
        TrendingTopicsMoreOnThisTopic(onTopicSelected)
    }
}

/**
 * Requires at least three articles, because indices 0 to 2 are read directly and a shorter list
 * throws IndexOutOfBoundsException. TopicNews checks the size before calling it.
 */
@Composable
fun TrendingTopicsNewsFoldTabletList(
    articles: List<ArticleData>,
    onTopicSelected: () -> Unit,
    onSectionEvent: (UiEvent) -> Unit
) {
    Spacer(
        modifier = Modifier
            .height(TrendingTopicsTheme.dimens.newsTopSpacing)
            .fillMaxWidth()
    )
    Column(
        modifier = Modifier.fillMaxWidth()
    ) {
        Row(modifier = Modifier
            .fillMaxWidth()
            .height(IntrinsicSize.Max)) {
            // The row uses IntrinsicSize.Max height, so the three cards share the height of the
            // tallest one.
            ListCardsRow(
                articles[0], articles[1], articles[2],
                itemScope = null,
                onSectionEvent = onSectionEvent
            )
        }

        TrendingTopicsMoreOnThisTopic(onTopicSelected)
    }
}

/**
 * Turns one pager move into events, in a fixed order: AutoScrollPerformed for automatic moves
 * only, then RepresentativeCardChanged, then the topic callback.
 */
private fun onPagerSelectionChanged(
    onPageChanged: (UiEvent) -> Unit,
    contentGroups: List<ContentGroup>,
    onTopicScrolled: (ContentGroup, Int) -> Unit,
    currentScrollPage: Int,
    prevScrolledPage: Int,
    isAutoScrolled: Boolean
) {
    if (isAutoScrolled) {
        onPageChanged(TodayEvent.AutoScrollPerformed(true))
    }
    // currentScrollPage must be a valid topic index. An out-of-range value throws after
    // AutoScrollPerformed is sent but before the other two calls.
    val group = contentGroups[currentScrollPage]
    onPageChanged(
        TodayEvent.RepresentativeCardChanged(
            currentScrollPage,
            prevScrolledPage,
            isAutoScrolled
        )
    )
    // The scroll callback receives the same index used for the group lookup.
    onTopicScrolled.invoke(group, currentScrollPage)

}


/**
 * Sends the group's id and title with the flag true. TopicNews's "more on this topic" entry uses
 * it.
 */
private fun notifyTopicExpanded(
    onExpand: (String, String, Boolean) -> Unit,
    group: ContentGroup
) {

    onExpand(group.groupId, group.groupTitle, true)
}
