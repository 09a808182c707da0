/*
 * Shows section items as a full-width horizontal pager of article cards. DailyBriefingViewPager
 * chooses auto scrolling and infinite paging from the section, TalkBack and the lifecycle, and
 * builds the pager data and state. FullCardPager follows whether the pager is visible and whether
 * each page change came from a drag, reports every new current page, and runs auto scroll and the
 * page indicator. PagerItem draws one card and fades and shifts it by its distance from the
 * current page. Clicks and impressions go out as UiEvents through the shared onEvent callback.
 */
package com.samsung.android.app.spage.news.ui.today.view.compose.dailybriefing

import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.collectIsDraggedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerDefaults
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.unit.dp
import androidx.compose.ui.util.lerp
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.news.domain.common.entity.ArticleData
import com.samsung.android.app.spage.news.domain.common.entity.NewsSection
import com.samsung.android.app.spage.news.domain.common.entity.SectionItem2
import com.samsung.android.app.spage.news.ui.compose.enableAutoScroll
import com.samsung.android.app.spage.news.ui.compose.accessibility.talkBackStateAsState
import com.samsung.android.app.spage.news.ui.compose.impression.ImpressionState
import com.samsung.android.app.spage.news.ui.compose.impression.impression
import com.samsung.android.app.spage.news.ui.compose.modifier.bounceClickable
import com.samsung.android.app.spage.news.ui.compose.modifier.disableSwipeOut
import com.samsung.android.app.spage.news.ui.compose.modifier.visibleItems
import com.samsung.android.app.spage.news.ui.compose.util.resumeOnLifecycleAsState
import com.samsung.android.app.spage.news.ui.compose.windowclass.rememberDisplayInfo
import com.samsung.android.app.spage.news.ui.template.compose.CardImage
import com.samsung.android.app.spage.news.ui.template.event.ArticleClickEvent
import com.samsung.android.app.spage.news.ui.template.event.ItemEvent
import com.samsung.android.app.spage.news.ui.template.event.UiEvent
import com.samsung.android.app.spage.news.ui.template.theme.cardShape
import com.samsung.android.app.spage.news.ui.template.theme.templateColors
import com.samsung.android.app.spage.news.ui.template.theme.templateDimens
import com.samsung.android.app.spage.news.ui.today.event.DailyBriefingEvent
import com.samsung.android.app.spage.news.ui.today.view.compose.indicator.TodayViewPagerIndicator
import com.samsung.android.app.spage.news.ui.today.view.compose.util.TemplateViewPagerData
import com.samsung.android.app.spage.news.ui.today.view.compose.util.createRememberPagerState
import com.samsung.android.app.spage.news.ui.today.viewmodel.AutoScrollConfig
import com.samsung.android.app.spage.news.ui.today.viewmodel.autoScrollTimeToMillis
import com.samsung.android.app.spage.news.ui.today.viewmodel.toAutoScrollConfig
import kotlin.math.abs

private val logger = DebugLog("FullCardViewPager")

// The darkening gradient over a card's image runs from this colour at 0.02 to 0.7 alpha.
private val cardScrimColor = Color.Black

/**
 * Signed distance of a page from the current scroll position; for example, currentPage 2, page 3
 * and fraction 0.4 give -0.6. Negative values mean the page lies to the right.
 */
fun PagerState.pageOffset(page: Int): Float = currentPage - page + currentPageOffsetFraction

@Composable
private fun PagerItem(
    modifier: Modifier = Modifier,
    pagerState: PagerState,
    index: Int,
    data: ArticleData,
    onEvent: (UiEvent) -> Unit,
) {
    // True only while this page is partly scrolled, with its distance strictly between 0 and 1. A
    // centred page at 0 or a page one or more pages away stays inactive and is drawn fully opaque.
    val isPagerActive by remember {
        derivedStateOf {
            val offset = abs(pagerState.currentPage - index + pagerState.currentPageOffsetFraction)
            offset > 0f && offset < 1
        }
    }

    // Keyed on Unit, so this logs once each time the item enters composition.
    LaunchedEffect(Unit) { logger.d("pPagerItem[$index] ") }

    Box(
        Modifier
            .bounceClickable {
                onArticleClick(onEvent, data)
            },
    ) {
        Box(
            Modifier
                .fillMaxSize()
                .clip(cardShape)
                .graphicsLayer {
                    // The alpha is 1 minus the clamped distance, so a distance of 0.3 gives 0.7.
                    val offset = abs(pagerState.currentPage - index + pagerState.currentPageOffsetFraction)
                    // The alpha is the same as in applyPageTransform, so the card and its overlaid
                    // content fade together.
                    alpha = if (isPagerActive) lerp(0f, 1f, 1f - offset.coerceIn(0f, 1f)) else 1f
                }
                .background(templateColors.cardBackground)
                .impression(
                    data = data,
                    onItemImpressed = { onArticleImpression(onEvent, data) },
                ),
        ) {
            // The scrim box after the image matches the parent size, so it covers the whole card.
            CardImage(
                modifier = Modifier.fillMaxWidth(),
                imageUrl = data.imageUrl,
                contentScale = ContentScale.Crop,
            )
            // Darkening gradient over the image
            Box(
                Modifier
                    .matchParentSize()
                    .clip(cardShape)
                    .background(
                        Brush.verticalGradient(
                            0.0f to cardScrimColor.copy(alpha = 0.02f),
                            1.0f to cardScrimColor.copy(alpha = 0.7f),
                        ),
                    ),
            )
        }
        // Overlay drawn above the card box, so it is not clipped by cardShape. Its alpha and
        // horizontal shift come from applyPageTransform.
        FullCardPagerContent(
            Modifier
                .padding(bottom = 23.dp)
                .align(Alignment.BottomCenter)
                .graphicsLayer { applyPageTransform(pagerState, index, isPagerActive, this) },
            data,
        )
    }
}

@Composable
fun DailyBriefingViewPager(
    vararg newsData: SectionItem2,
    section: NewsSection?,
    onSectionEvent: (UiEvent) -> Unit,
    onCardSelected: (data: ArticleData, index: Int) -> Unit,
) {
    val deviceInfo = rememberDisplayInfo()
    val isTalkBackEnabled by talkBackStateAsState()
    val isResumed by resumeOnLifecycleAsState()
    val autoScrollConfig = section.toAutoScrollConfig()
    // Remembered once from the first config. The copy below replaces only autoScrollTime and
    // isInfinity on each recomposition.
    var viewPagerConfig by remember { mutableStateOf(autoScrollConfig) }

    // Auto scrolling and infinite paging are turned off while TalkBack is on
    viewPagerConfig =
        viewPagerConfig.copy(
            autoScrollTime = if (isTalkBackEnabled) 0 else autoScrollConfig.autoScrollTime,
            isInfinity = !isTalkBackEnabled && isResumed && autoScrollConfig.autoScrollTime > 0,
        )

    logger.d("isTalkBackEnabled [$isTalkBackEnabled] viewPagerConfig[$viewPagerConfig]")

    val viewPagerData =
        TemplateViewPagerData(
            data = newsData.toList(),
            isInfinity = viewPagerConfig.isInfinity,
        )

    val pagerState = viewPagerData.createRememberPagerState()

    // Receives an index already passed through indexMapper, so it indexes newsData directly. Items
    // that are not ArticleData send no event.
    val onPageSelected: (Int, Boolean?) -> Unit = { index, isAutoScrolled ->
        (newsData[index] as? ArticleData)?.let {
            onSectionEvent(
                DailyBriefingEvent.RepresentativeCardChanged(
                    articleData = it,
                    isAutoScrolled = isAutoScrolled,
                ),
            )
            // The section event is sent before the caller's callback.
            onCardSelected(it, index)
        }
    }

    // Scrolls to the last page and back to the settled page once
    LaunchedEffect(Unit) {
        // The settled page is read before the jump, so the second scroll goes back to where the
        // pager was.
        val page = pagerState.settledPage
        pagerState.scrollToPage(pagerState.pageCount - 1)
        pagerState.scrollToPage(page)
    }

    Box {
        logger.d("displayInfo [$deviceInfo]")
        FullCardPager(
            modifier = Modifier
                .height(deviceInfo.heightSize * 0.58f)
                .fillMaxWidth()
                .disableSwipeOut(pagerState.interactionSource),
            pagerState = pagerState,
            onEvent = onSectionEvent,
            onCardSelected = onPageSelected,
            config = viewPagerConfig,
            data = viewPagerData,
        )
    }
}

@Composable
private fun FullCardPager(
    modifier: Modifier = Modifier,
    pagerState: PagerState,
    onEvent: (UiEvent) -> Unit,
    onCardSelected: (Int, Boolean?) -> Unit = { _, _ -> },
    config: AutoScrollConfig,
    data: TemplateViewPagerData,
) {
    // Null until the first scroll toward another page. It is reset to false after every report, so
    // later page changes keep false unless a new target change sets it again.
    var isAutoScrolled by remember { mutableStateOf<Boolean?>(null) }
    var isVisible by remember { mutableStateOf(false) }
    val isUserScrollInProgress by pagerState.interactionSource.collectIsDraggedAsState()

    // A page change that the user does not drive counts as auto scrolled
    LaunchedEffect(pagerState) {
        snapshotFlow { pagerState.targetPage }
            .collect {
                // Only a target that differs from the settled page means a scroll is under way; a
                // drag on the interaction source marks it as not auto scrolled.
                if (pagerState.targetPage != pagerState.settledPage) {
                    // Reads the drag state at the moment the target changes. A programmatic
                    // scroll, such as auto scroll, leaves it false and so gives true.
                    isAutoScrolled = !isUserScrollInProgress
                }
            }
    }

    // Handles the pager state changes
    LaunchedEffect(pagerState, isVisible) {
        // Keyed on isVisible, so the flow restarts when visibility changes. It emits the current
        // page at once, which means becoming visible reports the shown card.
        snapshotFlow { pagerState.currentPage }
            .collect {
                if (isVisible) {
                    // Pager pages are converted to data indices through indexMapper before they
                    // are reported.
                    val index = data.indexMapper(it)
                    logger.d("pagerState current [$index] isAutoScrolled [$isAutoScrolled]")
                    onCardSelected(index, isAutoScrolled)
                    // Clearing the flag here means the next report is marked auto scrolled only if
                    // the first flow sets it again.
                    isAutoScrolled = false
                }
            }
    }

    // Auto scroll runs only while the pager is visible and the config has a positive time.
    if (config.autoScrollTime > 0 && isVisible) {
        pagerState.enableAutoScroll(config.autoScrollTimeToMillis(), 400)
    }

    Box(
        modifier
            .fillMaxSize()
            .visibleItems(0.1f) { isVisible = it == ImpressionState.ImpressionVisibleState },
    ) {
        HorizontalPager(
            state = pagerState,
            modifier = modifier,
            pageSpacing = templateDimens.pageSpacing,
            flingBehavior = PagerDefaults.flingBehavior(state = pagerState, snapPositionalThreshold = 0.1f),
        ) { index ->
            (data.getItem(index) as? ArticleData)?.let { d ->
                PagerItem(
                    modifier = modifier,
                    pagerState = pagerState,
                    index = index,
                    data = d,
                    onEvent = onEvent,
                )
            }
        }

        TodayViewPagerIndicator(
            Modifier
                .align(Alignment.BottomCenter)
                .padding(bottom = 16.dp)
                .clearAndSetSemantics { },
            pagerState,
            config,
            data.pageCount,
            data.indexMapper,
        )
    }
}

/**
 * Sets the alpha and horizontal shift of a card's overlaid content from the pager position.
 */
private fun applyPageTransform(pagerState: PagerState, index: Int, isPagerActive: Boolean, graphicsLayerScope: GraphicsLayerScope) {
    val pageOffset = pagerState.pageOffset(index)
    graphicsLayerScope.alpha = if (isPagerActive) {
        lerp(0f, 1f, 1f - abs(pagerState.currentPage - index + pagerState.currentPageOffsetFraction).coerceIn(0f, 1f))
    } else {
        1f
    }

    // This branch applies only at or to the right of the current position. It works out as 1 minus
    // pageOffset times width: pageOffset -0.25 and width 1000 give 251 px, so the content moves
    // with the incoming page.
    if (pageOffset <= 0) {
        graphicsLayerScope.translationX =
            1 - pageOffset * graphicsLayerScope.size.width
    }

    // Any page that is not mid-scroll gets a fixed translation of 1, overriding the branch above.
    if (!isPagerActive) {
        graphicsLayerScope.translationX = 1f
    }
}

/**
 * Both events are sent in this order, the daily briefing impression first and then DataLoaded.
 */
private fun onArticleImpression(onEvent: (UiEvent) -> Unit, data: ArticleData) {
    onEvent(DailyBriefingEvent.ImpressedEvent(data))
    onEvent(ItemEvent.DataLoaded(data))
}

private fun onArticleClick(onEvent: (UiEvent) -> Unit, data: ArticleData) {
    // The whole card box handles the click through bounceClickable, so a tap anywhere on the card
    // sends this event.
    onEvent(ArticleClickEvent.ArticleCardClicked(data))
}
