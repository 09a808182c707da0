/*
 * Draws the daily briefing section as a column with a gradient background tinted by a colour
 * loaded for one of its articles, followed by a header and a layout of the first three articles
 * that depends on the window class. The colour lives in saveable state so it survives
 * configuration changes. A keyed effect reloads the colour whenever the selected pager page or the
 * window class changes. The animated colour also sets the status bar colour. On medium and
 * expanded windows, impressions for all three articles are reported each time one of those classes
 * is entered.
 */
package com.samsung.android.app.spage.news.ui.today.view.compose.dailybriefing

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.saveable.mapSaver
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Brush

import com.samsung.android.app.spage.news.domain.color.entity.NewsBgColorEntity
import com.samsung.android.app.spage.news.domain.color.usecase.BgColorLoadUseCase
import com.samsung.android.app.spage.news.domain.color.usecase.toBgColor
import com.samsung.android.app.spage.news.domain.color.usecase.toUiMainColor
import com.samsung.android.app.spage.news.domain.common.entity.ArticleData
import com.samsung.android.app.spage.news.domain.common.entity.BaseEntity
import com.samsung.android.app.spage.news.domain.common.entity.NewsSection
import com.samsung.android.app.spage.news.domain.common.entity.SectionItem2
import com.samsung.android.app.spage.news.domain.common.entity.getListSectionType
import com.samsung.android.app.spage.news.ui.compose.util.ErrorText
import com.samsung.android.app.spage.news.ui.compose.windowclass.WindowClass
import com.samsung.android.app.spage.news.ui.compose.windowclass.isCompactWindow
import com.samsung.android.app.spage.news.ui.compose.windowclass.rememberDisplayInfo
import com.samsung.android.app.spage.news.ui.template.compose.FullCards
import com.samsung.android.app.spage.news.ui.template.compose.TileCardsRow
import com.samsung.android.app.spage.news.ui.template.event.UiEvent
import com.samsung.android.app.spage.news.ui.template.model.CardStyle
import com.samsung.android.app.spage.news.ui.template.theme.getTemplateDimens
import com.samsung.android.app.spage.news.ui.today.event.DailyBriefingEvent

import kotlinx.coroutines.flow.first

/**
 * Only the url and the four color ints are saved. On restore the last two constructor arguments
 * are always 0 and 0L, whatever they held before.
 */
// The colours the briefing starts with before its first article's colours load.
private val sBasicColor = NewsBgColorEntity("", 0, 0, 0xFF2D3761.toInt(), 0xFFFAFAFF.toInt(), 0xFFFAFAFF.toInt(), 0L)

/**
 * Each field is saved under its own map key and cast back on restore. Because the restored
 * timestamp is 0L, the tween below gets a 0 ms duration, so a restored colour appears at once
 * without a fade.
 */
private val colorStateSaver = mapSaver<NewsBgColorEntity>(
    save = {
        mapOf("url" to it.url, "bgColor" to it.bgColor, "uiMainColor" to it.uiMainColor, "uiType" to it.uiType, "paletteType" to it.paletteType)
    },
    restore = {
        NewsBgColorEntity(
            url = it["url"] as String,
            paletteType = it["paletteType"] as Int,
            uiType = it["uiType"] as Int,
            bgColor = it["bgColor"] as Int,
            uiMainColor = it["uiMainColor"] as Int,
            0,
            0L,
        )
    },
)

@Composable
internal fun DailyBriefing(
    items: List<SectionItem2>?,
    sectionName: String,
    sectionSummary: String,
    expanded: Boolean,
    contentEntity: BaseEntity?,
    lazyListState: LazyListState,
    statusBarStyle: Int,
    modifier: Modifier = Modifier,
    colors: NewsBgColorEntity = sBasicColor,
    onSectionEvent: (UiEvent) -> Unit,
) {
    // A null or empty list shows error text and ends the composable without drawing the section.
    if (items.isNullOrEmpty()) {
        ErrorText { "No contents for DailyBriefing" }
        return
    }

    // The layouts below need the first three items to be articles
    if (items.takeWhile { it is ArticleData }.size < 3) {
        // Only the leading run of articles counts. For [article, article, other, article] the run
        // length is 2, so this error shows even though three articles are present.
        ErrorText { "error card # for ${items.getListSectionType()}" }
        return
    }

    // Holds the pager page last selected. Only the compact pager callback changes it, and saving
    // it keeps the restored colour tied to the same page.
    val pageIndex = rememberSaveable { mutableIntStateOf(0) }
    // Create color state with a state saver so we can persist it across configuration changes
    val colorState = rememberSaveable(stateSaver = colorStateSaver) {
        mutableStateOf(colors)
    }

    val displayInfo = rememberDisplayInfo()
    // Keying on both values restarts the load, and cancels any load still running, when the page
    // or window class changes.
    LaunchedEffect(pageIndex.intValue, displayInfo.windowClass) {
        // Non-compact layouts show all three cards at once, so their colour always follows the
        // first article.
        val index = if (displayInfo.isCompactWindow()) pageIndex.intValue else 0
        // Only the first emission is used. A null emission leaves the current colour in place.
        BgColorLoadUseCase().observeBgColor((items[index] as ArticleData).imageUrl).first()?.let { colorState.value = it }
    }

    // Keyed only on window class, so these events are sent again each time the class changes into
    // Medium or Expanded, not on every recomposition.
    LaunchedEffect(displayInfo.windowClass) {
        if (displayInfo.windowClass == WindowClass.Medium || displayInfo.windowClass == WindowClass.Expanded) {
            onSectionEvent(DailyBriefingEvent.ImpressedEvent(items[0] as ArticleData))
            onSectionEvent(DailyBriefingEvent.ImpressedEvent(items[1] as ArticleData))
            onSectionEvent(DailyBriefingEvent.ImpressedEvent(items[2] as ArticleData))
            // Sent after the three impressions, marking the first article as the representative
            // card.
            onSectionEvent(DailyBriefingEvent.ResetRepresentativeCard(items[0] as ArticleData))
        }
    }
    val bgTargetColor = colorState.value.toBgColor()
    // sBasicColor and restored state carry timestamp 0L, so the background snaps to them. Loaded
    // colours with any other timestamp fade over 400 ms.
    val bgAnimateColor by animateColorAsState(
        targetValue = bgTargetColor,
        animationSpec = tween(durationMillis = if (colorState.value.timestamp == 0L) 0 else 400),
        label = "dailyBriefBgAnimation",
    )
    // Passing the animated value rather than the target lets the status bar follow the background
    // fade frame by frame.
    DailyBriefingStatusBarThemeUpdater(getDailyBriefingStatusBarColor(bgAnimateColor, statusBarStyle))

    Column(
        modifier = modifier
            .wrapContentHeight()
            .fillMaxWidth()
            .drawBehind {
                // The colour is solid over the top 60% and fades to transparent at the bottom.
                // drawBehind comes before padding in the chain, so the gradient also fills the
                // horizontal padding.
                drawRect(
                    brush = Brush.verticalGradient(
                        0.0f to bgAnimateColor,
                        0.6f to bgAnimateColor,
                        1f to bgAnimateColor.copy(alpha = 0f),
                    ),
                )
            }
            .padding(horizontal = getTemplateDimens().contentHorizontalPadding),
    ) {
        // The header colour comes from colorState directly, not from the animation, so the text
        // switches at once while the background is still fading.
        DailyBriefingSectionHeader(
            sectionName = sectionName,
            sectionSummary = sectionSummary,
            contentColor = colorState.value.toUiMainColor(),
            showWeather = expanded,
            onSectionEvent = onSectionEvent,
        )
        when (displayInfo.windowClass) {
            WindowClass.Small, WindowClass.Compact -> {
                // Only this branch updates pageIndex. The selected card's data is ignored and only
                // its index is kept.
                DailyBriefingViewPager(
                    items[0], items[1], items[2],
                    section = contentEntity as? NewsSection,
                    onSectionEvent = onSectionEvent,
                    onCardSelected = { data, index ->
                        pageIndex.intValue = index
                    },
                )
            }

            WindowClass.Medium -> {
                // Uses the caller's lazyListState, so the row's scroll position is held outside
                // this composable.
                TileCardsRow(
                    items[0], items[1], items[2],
                    style = CardStyle.DynamicColorBackgroundSection,
                    listState = lazyListState,
                    onSectionEvent = onSectionEvent,
                )
            }

            WindowClass.Expanded -> {
                FullCards(
                    items[0], items[1], items[2],
                    onSectionEvent = onSectionEvent,
                    sectionStyle = CardStyle.DynamicColorBackgroundSection,
                )
            }
        }

        // An empty spacer whose height comes only from its bottom padding, leaving a gap at the
        // end of the section.
        Spacer(
            Modifier.padding(
                bottom = getTemplateDimens().sectionBottomPadding,
            ),
        )
    }
}
