/*
 * Renders a news section of four articles in one of several card layouts, each chosen from the
 * current window class. Every function follows the same path: read the section's contents, check
 * that the leading run of ArticleData entries is long enough, and otherwise draw TemplateErrorText
 * and stop. On success it reads the window class, opens a horizontally padded Column, and hands
 * contents[0] through contents[3] to card composables, separated by Spacers of cardSpacing height.
 * The event callback and the optional list state are only forwarded to the cards; no event is
 * raised in this file.
 */
package com.samsung.android.app.spage.news.ui.template.compose

import com.samsung.android.app.spage.news.ui.template.event.UiEvent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.samsung.android.app.spage.news.domain.common.entity.ArticleData
import com.samsung.android.app.spage.news.domain.common.entity.SectionItem
import com.samsung.android.app.spage.news.ui.compose.util.ErrorText
import com.samsung.android.app.spage.news.ui.template.model.CardStyle
import com.samsung.android.app.spage.news.ui.template.theme.getTemplateDimens

/**
 * Four-article layout: on narrow windows a lead LargeCard over three list cards, on Medium two
 * large cards over a two-item list row, on Expanded one row of four tiles.
 */
@Composable
fun Template4List(
    sectionItem: SectionItem,
    listState: LazyListState? = null,
    onSectionEvent: (UiEvent) -> Unit,
) {
    // Contents may be null; the guard below treats null and empty alike and sends both to the
    // error path.
    val contents = sectionItem.contents
    // The template type's code is the minimum count of leading articles; it is compared against,
    // never used as an index.
    val minNum = sectionItem.templateType.code
    // The leading run of articles must cover what the template needs
    if (contents.isNullOrEmpty() || contents.takeWhile { it is ArticleData }.size < minNum) {
        // Example: for [article, article, other, article], takeWhile stops at the third entry and
        // yields 2, so a code of 3 lands here. A null list passes a null size.
        TemplateErrorText(contents?.size, sectionItem)
        return
    }
    // Read only after the guard, so an invalid section never queries display info; the window
    // class alone picks the branch below.
    val windowClass = com.samsung.android.app.spage.news.ui.compose.windowclass.rememberDisplayInfo().windowClass
    // Padding from the template dimens wraps the whole stack, not each card separately.
    Column(
        modifier = Modifier.padding(horizontal = getTemplateDimens().horizontalPadding),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        when (windowClass) {
            com.samsung.android.app.spage.news.ui.compose.windowclass.WindowClass.Small,
            com.samsung.android.app.spage.news.ui.compose.windowclass.WindowClass.Compact,
            -> {
                // slice(1..3) copies indices 1, 2 and 3, so contents needs at least four entries
                // here. remember keyed on contents reuses the slice across recompositions until a
                // contents value unequal to the previous one arrives.
                val listContent = remember(contents) { contents.slice(1..3) }
                LargeCard(
                    articleData = contents[0],
                    onSectionEvent = onSectionEvent,
                )
                // A Spacer is emitted before each list card, so the three items get three gaps,
                // the first one separating them from the large card.
                listContent.forEach { data ->
                    Spacer(Modifier.height(getTemplateDimens().cardSpacing))
                    if (data is ArticleData) {
                        ListCard(
                            item = data,
                            lazyState = listState,
                            onSectionEvent = onSectionEvent,
                        )
                    } else {
                        // A non-article in slots 1 to 3 shows its runtime class name in place of a
                        // card, and the stack keeps its spacing.
                        ErrorText(text = { "It's not a ArticleData item. ${data::class.java.simpleName}" })
                    }
                }
            }

            // Medium width: the first two articles go to LargeCards together, then a spacer and a
            // row holding the next two.
            com.samsung.android.app.spage.news.ui.compose.windowclass.WindowClass.Medium -> {
                // LargeCards takes a plain array, while the row composables below take the items
                // as a spread vararg.
                LargeCards(
                    articles = arrayOf(contents[0], contents[1]),
                    onSectionEvent = onSectionEvent,
                )
                Spacer(Modifier.height(getTemplateDimens().cardSpacing))
                // The list state is passed as itemScope here, under a different parameter name
                // than the single-card calls use.
                ListCardsRow(
                    *arrayOf(contents[2], contents[3]),
                    itemScope = listState,
                    onSectionEvent = onSectionEvent,
                )
            }

            // Expanded width has no lead card; all four articles share one TileCardsRow.
            com.samsung.android.app.spage.news.ui.compose.windowclass.WindowClass.Expanded -> {
                TileCardsRow(
                    *arrayOf(
                        contents[0],
                        contents[1],
                        contents[2],
                        contents[3],
                    ),
                    listState = listState,
                    onSectionEvent = onSectionEvent,
                )
            }
        }
    }
}

/**
 * Same guard as Template4List, but on every window class the lead card is drawn with the
 * DynamicColorBackgroundCard style.
 */
@Composable
fun Template4ListC(
    sectionItem: SectionItem,
    listState: LazyListState? = null,
    onSectionEvent: (UiEvent) -> Unit,
) {
    val contents = sectionItem.contents
    val minNum = sectionItem.templateType.code
    // The leading run of articles must cover what the template needs
    if (contents.isNullOrEmpty() || contents.takeWhile { it is ArticleData }.size < minNum) {
        TemplateErrorText(contents?.size, sectionItem)
        return
    }
    val windowClass = com.samsung.android.app.spage.news.ui.compose.windowclass.rememberDisplayInfo().windowClass
    Column(
        modifier = Modifier.padding(horizontal = getTemplateDimens().horizontalPadding),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Medium and Expanded share one branch here, where Template4List gives them separate
        // layouts.
        when (windowClass) {
            com.samsung.android.app.spage.news.ui.compose.windowclass.WindowClass.Medium,
            com.samsung.android.app.spage.news.ui.compose.windowclass.WindowClass.Expanded,
            -> {
                // A styled WideCard leads, followed by the other three articles as tiles, for 1 +
                // 3 items.
                WideCard(
                    articleData = contents[0],
                    cardStyle = CardStyle.DynamicColorBackgroundCard,
                    onSectionEvent = onSectionEvent,
                )
                Spacer(Modifier.height(getTemplateDimens().cardSpacing))
                TileCardsRow(
                    *arrayOf(contents[1], contents[2], contents[3]),
                    listState = listState,
                    onSectionEvent = onSectionEvent,
                )
            }

            // Narrow widths mix three card kinds: a styled LargeCard, a ListCard for contents[1],
            // and tiles for the last two.
            com.samsung.android.app.spage.news.ui.compose.windowclass.WindowClass.Small,
            com.samsung.android.app.spage.news.ui.compose.windowclass.WindowClass.Compact,
            -> {
                LargeCard(
                    articleData = contents[0],
                    cardStyle = CardStyle.DynamicColorBackgroundCard,
                    onSectionEvent = onSectionEvent,
                )
                Spacer(Modifier.height(getTemplateDimens().cardSpacing))
                // Unlike Template4List, items here go straight to the cards with no per-item
                // ArticleData check; only the guard at the top filters them.
                ListCard(
                    item = contents[1],
                    lazyState = listState,
                    onSectionEvent = onSectionEvent,
                )
                Spacer(Modifier.height(getTemplateDimens().cardSpacing))
                // The same listState reaches both the ListCard above and this row.
                TileCardsRow(
                    *arrayOf(contents[2], contents[3]),
                    listState = listState,
                    onSectionEvent = onSectionEvent,
                )
            }
        }
    }
}

/**
 * Mirrors Template4List branch for branch, with FullCard and FullCards in place of the large
 * cards.
 */
@Composable
fun Template4ListF(
    sectionItem: SectionItem,
    listState: LazyListState? = null,
    onSectionEvent: (UiEvent) -> Unit,
) {
    val contents = sectionItem.contents
    val minNum = sectionItem.templateType.code
    // The leading run of articles must cover what the template needs
    if (contents.isNullOrEmpty() || contents.takeWhile { it is ArticleData }.size < minNum) {
        TemplateErrorText(contents?.size, sectionItem)
        return
    }
    val windowClass = com.samsung.android.app.spage.news.ui.compose.windowclass.rememberDisplayInfo().windowClass
    Column(
        modifier = Modifier.padding(horizontal = getTemplateDimens().horizontalPadding),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        when (windowClass) {
            // Medium: two full cards, a spacer, then a two-item list row for contents[2] and
            // contents[3].
            com.samsung.android.app.spage.news.ui.compose.windowclass.WindowClass.Medium -> {
                FullCards(
                    *arrayOf(contents[0], contents[1]),
                    onSectionEvent = onSectionEvent,
                )
                Spacer(Modifier.height(getTemplateDimens().cardSpacing))
                ListCardsRow(
                    *arrayOf(contents[2], contents[3]),
                    itemScope = listState,
                    onSectionEvent = onSectionEvent,
                )
            }

            com.samsung.android.app.spage.news.ui.compose.windowclass.WindowClass.Small,
            com.samsung.android.app.spage.news.ui.compose.windowclass.WindowClass.Compact,
            -> {
                // As in Template4List, the slice reads indices 1 through 3 and is recomputed only
                // when contents changes.
                val listContent = remember(contents) { contents.slice(1..3) }
                FullCard(
                    articleData = contents[0],
                    onSectionEvent = onSectionEvent,
                )
                listContent.forEach { data ->
                    Spacer(Modifier.height(getTemplateDimens().cardSpacing))
                    if (data is ArticleData) {
                        // Same ListCard call as in Template4List; only the lead card differs in
                        // this branch.
                        ListCard(item = data, lazyState = listState, onSectionEvent = onSectionEvent)
                    } else {
                        ErrorText(text = { "It's not a ArticleData item. ${data::class.java.simpleName}" })
                    }
                }
            }

            // Expanded matches Template4List: all four articles in one tile row.
            com.samsung.android.app.spage.news.ui.compose.windowclass.WindowClass.Expanded -> {
                TileCardsRow(
                    *arrayOf(
                        contents[0],
                        contents[1],
                        contents[2],
                        contents[3],
                    ),
                    listState = listState,
                    onSectionEvent = onSectionEvent,
                )
            }
        }
    }
}

/**
 * Tile-leaning layout: every width ends in a TileCardsRow, and no card gets the dynamic-color
 * style.
 */
@Composable
fun Template4Tile(
    sectionItem: SectionItem,
    listState: LazyListState? = null,
    onSectionEvent: (UiEvent) -> Unit,
) {
    val contents = sectionItem.contents
    val minNum = sectionItem.templateType.code
    // The leading run of articles must cover what the template needs
    if (contents.isNullOrEmpty() || contents.takeWhile { it is ArticleData }.size < minNum) {
        TemplateErrorText(contents?.size, sectionItem)
        return
    }
    val windowClass = com.samsung.android.app.spage.news.ui.compose.windowclass.rememberDisplayInfo().windowClass
    Column(
        modifier = Modifier.padding(horizontal = getTemplateDimens().horizontalPadding),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        when (windowClass) {
            // Medium: a WideCard for contents[0] over three tiles, the layout Template4ListC uses
            // for Medium and Expanded, minus its card style.
            com.samsung.android.app.spage.news.ui.compose.windowclass.WindowClass.Medium -> {
                WideCard(
                    articleData = contents[0],
                    onSectionEvent = onSectionEvent,
                )
                Spacer(Modifier.height(getTemplateDimens().cardSpacing))
                TileCardsRow(
                    *arrayOf(contents[1], contents[2], contents[3]),
                    listState = listState,
                    onSectionEvent = onSectionEvent,
                )
            }

            // Expanded drops the lead card and shows all four articles as equal tiles.
            com.samsung.android.app.spage.news.ui.compose.windowclass.WindowClass.Expanded -> {
                TileCardsRow(
                    *arrayOf(
                        contents[0],
                        contents[1],
                        contents[2],
                        contents[3],
                    ),
                    listState = listState,
                    onSectionEvent = onSectionEvent,
                )
            }

            // Narrow widths: a LargeCard, one ListCard, then two tiles, so 1 + 1 + 2 items fill
            // the four slots.
            com.samsung.android.app.spage.news.ui.compose.windowclass.WindowClass.Small,
            com.samsung.android.app.spage.news.ui.compose.windowclass.WindowClass.Compact,
            -> {
                LargeCard(
                    articleData = contents[0],
                    onSectionEvent = onSectionEvent,
                )
                Spacer(Modifier.height(getTemplateDimens().cardSpacing))
                ListCard(
                    item = contents[1],
                    lazyState = listState,
                    onSectionEvent = onSectionEvent,
                )
                Spacer(Modifier.height(getTemplateDimens().cardSpacing))
                // Indices 2 and 3 complete the four items, since 0 and 1 were used by the cards
                // above.
                TileCardsRow(
                    *arrayOf(contents[2], contents[3]),
                    listState = listState,
                    onSectionEvent = onSectionEvent,
                )
            }
        }
    }
}
