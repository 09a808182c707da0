/*
 * Renders a section of six articles in Compose, with an arrangement that depends on the current
 * window class. Each of the five composables first checks that the section's contents begin with
 * enough ArticleData items, measured against the template type's code. If the check fails, it
 * shows TemplateErrorText and returns. Past that check, every layout reads positions 0 through 5
 * of the same contents list. It hands them to card composables together with the shared list state
 * and the section event callback. The helpers at the end build the messages shown when a position
 * holds something other than an ArticleData.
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
import androidx.compose.ui.unit.dp
import com.samsung.android.app.spage.news.domain.common.entity.ArticleData
import com.samsung.android.app.spage.news.domain.common.entity.SectionItem
import com.samsung.android.app.spage.news.domain.common.entity.SectionItem2
import com.samsung.android.app.spage.news.ui.compose.util.ErrorText
import com.samsung.android.app.spage.news.ui.compose.windowclass.WindowClass
import com.samsung.android.app.spage.news.ui.compose.windowclass.rememberDisplayInfo
import com.samsung.android.app.spage.news.ui.template.theme.templateDimens

/**
 * Uses list cards only. Small and Compact windows get a vertical stack of six, Medium gets three
 * rows of two, and Expanded gets two rows of three.
 */
@Composable
internal fun Template6ListOnly(
    sectionItem: SectionItem,
    articleListState: LazyListState? = null,
    onSectionEvent: (UiEvent) -> Unit,
) {
    val contents = sectionItem.contents
    // The template type's code sets how many leading ArticleData items the guard below demands. Every
    // branch then reads contents[0] through contents[5] directly, six positions, with no further
    // bounds check.
    val itemCount = sectionItem.templateType.code

    // Only the leading run of ArticleData items counts toward the required size
    if (contents.isNullOrEmpty() || contents.takeWhile { it is ArticleData }.size < itemCount) {
        // contents?.size gives null when contents is null and the full size otherwise. For
        // contents [A, A, X] with a code of 6, the error receives 3, even though only two leading
        // items are ArticleData.
        TemplateErrorText(contents?.size, sectionItem)
        return
    }

    // The window class is read only after the guard passes, and the branch below is chosen from it
    // on each composition.
    val windowClass = rememberDisplayInfo().windowClass
    // The Column pads only horizontally, so all vertical gaps inside the section come from the
    // Spacers in each branch.
    Column(
        modifier = Modifier.padding(horizontal = templateDimens.horizontalPadding, vertical = 0.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        when (windowClass) {
            WindowClass.Small, WindowClass.Compact -> {
                // The slice is cached with remember keyed on contents, so it is rebuilt only when
                // contents changes. The range 0..5 includes index 5, which gives six items.
                val list: List<SectionItem2> = remember(contents) { contents.slice(0..5) }
                // A Spacer goes before every item except the first, giving five gaps for six
                // cards.
                list.forEachIndexed { index, item ->
                    if (index != 0) Spacer(modifier = Modifier.height(templateDimens.itemSpacing))
                    // The guard makes every item before the template code's index an ArticleData.
                    // So the ErrorText branch can only be reached for an item at an index at or
                    // past that code.
                    if (item is ArticleData) {
                        ListCard(
                            item = item,
                            lazyState = articleListState,
                            onSectionEvent = onSectionEvent,
                        )
                    } else {
                        ErrorText { Template6ListOnlyItemError(item) }
                    }
                }
            }

            // Medium takes the pairs in order: (0,1), (2,3) and (4,5), with a Spacer between rows.
            WindowClass.Medium -> {
                ListCardsRow(
                    articles = *arrayOf(contents[0], contents[1]),
                    itemScope = articleListState,
                    onSectionEvent = onSectionEvent,
                )
                Spacer(modifier = Modifier.height(templateDimens.itemSpacing))
                ListCardsRow(
                    articles = *arrayOf(contents[2], contents[3]),
                    itemScope = articleListState,
                    onSectionEvent = onSectionEvent,
                )
                Spacer(modifier = Modifier.height(templateDimens.itemSpacing))
                ListCardsRow(
                    articles = *arrayOf(contents[4], contents[5]),
                    itemScope = articleListState,
                    onSectionEvent = onSectionEvent,
                )
            }

            // Expanded splits the same six positions into two rows of three: (0,1,2) and (3,4,5).
            WindowClass.Expanded -> {
                // 3C
                ListCardsRow(
                    articles = *arrayOf(contents[0], contents[1], contents[2]),
                    itemScope = articleListState,
                    onSectionEvent = onSectionEvent,
                )
                Spacer(modifier = Modifier.height(templateDimens.itemSpacing))
                ListCardsRow(
                    articles = *arrayOf(contents[3], contents[4], contents[5]),
                    itemScope = articleListState,
                    onSectionEvent = onSectionEvent,
                )
            }
        }
    }
}

/**
 * Uses the same guard and window-class switch as the list-only layout, but leads with full cards.
 * Small and Compact show one FullCard and five list cards. Medium shows two full cards over two
 * list rows, and Expanded shows three full cards over one list row of three.
 */
@Composable
internal fun Template6ListF(
    sectionItem: SectionItem,
    articleListState: LazyListState? = null,
    onSectionEvent: (UiEvent) -> Unit,
) {
    val contents = sectionItem.contents
    val itemCount = sectionItem.templateType.code

    // Only the leading run of ArticleData items counts toward the required size
    if (contents.isNullOrEmpty() || contents.takeWhile { it is ArticleData }.size < itemCount) {
        TemplateErrorText(contents?.size, sectionItem)
        return
    }

    val windowClass = rememberDisplayInfo().windowClass
    Column(
        modifier = Modifier.padding(horizontal = templateDimens.horizontalPadding, vertical = 0.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        when (windowClass) {
            WindowClass.Small, WindowClass.Compact -> {
                // Slicing from index 1 leaves five items, because contents[0] is rendered on its
                // own as the FullCard just below.
                val list: List<SectionItem2> = remember(contents) { contents.slice(1..5) }
                FullCard(contents[0], onSectionEvent = onSectionEvent)
                // Every item here gets a leading Spacer, since the FullCard above already takes
                // the first slot.
                list.forEachIndexed { _, item ->
                    Spacer(modifier = Modifier.height(templateDimens.itemSpacing))
                    if (item is ArticleData) {
                        ListCard(
                            item = item,
                            lazyState = articleListState,
                            onSectionEvent = onSectionEvent,
                        )
                    } else {
                        ErrorText { Template6ListFItemError(item) }
                    }
                }
            }

            // Medium shows positions 0 and 1 as full cards and (2,3) and (4,5) as list rows, so
            // each of the six positions is used exactly once.
            WindowClass.Medium -> {
                // Full - ListCard
                FullCards(
                    articles = *arrayOf(contents[0], contents[1]),
                    onSectionEvent = onSectionEvent,
                )
                Spacer(modifier = Modifier.height(templateDimens.itemSpacing))
                ListCardsRow(
                    articles = *arrayOf(contents[2], contents[3]),
                    itemScope = articleListState,
                    onSectionEvent = onSectionEvent,
                )
                Spacer(modifier = Modifier.height(templateDimens.itemSpacing))
                ListCardsRow(
                    articles = *arrayOf(contents[4], contents[5]),
                    itemScope = articleListState,
                    onSectionEvent = onSectionEvent,
                )
            }

            // Expanded shows full cards for positions 0 to 2 and a single list row for positions 3
            // to 5.
            WindowClass.Expanded -> {
                // 3C
                FullCards(
                    articles = *arrayOf(contents[0], contents[1], contents[2]),
                    onSectionEvent = onSectionEvent,
                )
                Spacer(modifier = Modifier.height(templateDimens.itemSpacing))
                ListCardsRow(
                    articles = *arrayOf(contents[3], contents[4], contents[5]),
                    itemScope = articleListState,
                    onSectionEvent = onSectionEvent,
                )
            }
        }
    }
}

/**
 * Small and Compact show a LargeCard, two tile rows of two and a closing ListCard. Medium shows
 * two large cards over one row of four tiles, and Expanded shows two tile rows of three.
 */
@Composable
internal fun Template6Tile(
    sectionItem: SectionItem,
    articleListState: LazyListState? = null,
    onSectionEvent: (UiEvent) -> Unit,
) {
    val contents = sectionItem.contents
    val itemCount = sectionItem.templateType.code

    // Only the leading run of ArticleData items counts toward the required size
    if (contents.isNullOrEmpty() || contents.takeWhile { it is ArticleData }.size < itemCount) {
        TemplateErrorText(contents?.size, sectionItem)
        return
    }

    val windowClass = rememberDisplayInfo().windowClass
    Column(
        modifier = Modifier.padding(horizontal = templateDimens.horizontalPadding, vertical = 0.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        when (windowClass) {
            WindowClass.Small, WindowClass.Compact -> {
                // cardItems is the same list as contents under another name, so the indices below
                // refer to the same positions.
                val cardItems = contents
                cardItems[0].let { LargeCard(articleData = it, onSectionEvent = onSectionEvent) }

                Spacer(modifier = Modifier.height(templateDimens.itemSpacing))
                TileCardsRow(
                    articles = *arrayOf(cardItems[1], cardItems[2]),
                    listState = articleListState,
                    onSectionEvent = onSectionEvent,
                )
                Spacer(modifier = Modifier.height(templateDimens.itemSpacing))
                TileCardsRow(
                    articles = *arrayOf(cardItems[3], cardItems[4]),
                    listState = articleListState,
                    onSectionEvent = onSectionEvent,
                )
                Spacer(modifier = Modifier.height(templateDimens.itemSpacing))
                // Only position 5 is type-checked here, because positions 1 to 4 go straight into
                // TileCardsRow. If position 5 is not an ArticleData, Template6TileItemError names
                // its class.
                if (cardItems[5] is ArticleData) {
                    ListCard(
                        item = cardItems[5],
                        lazyState = articleListState,
                        onSectionEvent = onSectionEvent,
                    )
                } else {
                    ErrorText { Template6TileItemError(cardItems) }
                }
            }

            // Medium puts positions 0 and 1 in LargeCards and the remaining four positions in one
            // TileCardsRow, so that row holds four tiles where the small layout uses two.
            WindowClass.Medium -> {
                // Large - Tile
                LargeCards(
                    articles = arrayOf(contents[0], contents[1]),
                    onSectionEvent = onSectionEvent,
                )
                Spacer(modifier = Modifier.height(templateDimens.itemSpacing))
                TileCardsRow(
                    articles = *arrayOf(
                        contents[2],
                        contents[3],
                        contents[4],
                        contents[5],
                    ),
                    listState = articleListState,
                    onSectionEvent = onSectionEvent,
                )
            }

            // Expanded shows all six positions as tiles with no large card, in rows (0,1,2) and
            // (3,4,5).
            WindowClass.Expanded -> {
                // 3C
                TileCardsRow(
                    articles = *arrayOf(contents[0], contents[1], contents[2]),
                    listState = articleListState,
                    onSectionEvent = onSectionEvent,
                )
                Spacer(modifier = Modifier.height(templateDimens.itemSpacing))
                TileCardsRow(
                    articles = *arrayOf(contents[3], contents[4], contents[5]),
                    listState = articleListState,
                    onSectionEvent = onSectionEvent,
                )
                // double row
            }
        }
    }
}

/**
 * Follows Template6Tile position for position, but leads with full cards instead of large ones.
 * Small and Compact show a FullCard, two tile pairs and a ListCard. Medium shows two full cards
 * over four tiles, and Expanded shows three full cards over three tiles.
 */
@Composable
internal fun Template6TileF(
    sectionItem: SectionItem,
    articleListState: LazyListState? = null,
    onSectionEvent: (UiEvent) -> Unit,
) {
    val contents = sectionItem.contents
    val itemCount = sectionItem.templateType.code

    // Only the leading run of ArticleData items counts toward the required size
    if (contents.isNullOrEmpty() || contents.takeWhile { it is ArticleData }.size < itemCount) {
        TemplateErrorText(contents?.size, sectionItem)
        return
    }

    val windowClass = rememberDisplayInfo().windowClass
    Column(
        modifier = Modifier.padding(horizontal = templateDimens.horizontalPadding, vertical = 0.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        when (windowClass) {
            WindowClass.Small, WindowClass.Compact -> {
                val cardItems = contents
                FullCard(cardItems[0], onSectionEvent = onSectionEvent)

                Spacer(modifier = Modifier.height(templateDimens.itemSpacing))
                TileCardsRow(
                    articles = *arrayOf(cardItems[1], cardItems[2]),
                    listState = articleListState,
                    onSectionEvent = onSectionEvent,
                )
                Spacer(modifier = Modifier.height(templateDimens.itemSpacing))
                TileCardsRow(
                    articles = *arrayOf(cardItems[3], cardItems[4]),
                    listState = articleListState,
                    onSectionEvent = onSectionEvent,
                )
                Spacer(modifier = Modifier.height(templateDimens.itemSpacing))
                // Position 5 is the only one type-checked in this branch. A non-ArticleData there
                // shows ErrorText with its class name from Template6TileFItemError.
                if (cardItems[5] is ArticleData) {
                    ListCard(
                        item = cardItems[5],
                        lazyState = articleListState,
                        onSectionEvent = onSectionEvent,
                    )
                } else {
                    ErrorText { Template6TileFItemError(cardItems) }
                }
            }

            // Medium shows positions 0 and 1 as full cards and positions 2 to 5 in one tile row.
            WindowClass.Medium -> {
                // Full - Tile
                FullCards(
                    articles = *arrayOf(contents[0], contents[1]),
                    onSectionEvent = onSectionEvent,
                )
                Spacer(modifier = Modifier.height(templateDimens.itemSpacing))
                TileCardsRow(
                    articles = *arrayOf(
                        contents[2],
                        contents[3],
                        contents[4],
                        contents[5],
                    ),
                    listState = articleListState,
                    onSectionEvent = onSectionEvent,
                )
            }

            // Expanded shows full cards for positions 0 to 2 and a tile row for positions 3 to 5.
            WindowClass.Expanded -> {
                // 3C
                FullCards(
                    articles = *arrayOf(contents[0], contents[1], contents[2]),
                    onSectionEvent = onSectionEvent,
                )
                Spacer(modifier = Modifier.height(templateDimens.itemSpacing))
                TileCardsRow(
                    articles = *arrayOf(contents[3], contents[4], contents[5]),
                    listState = articleListState,
                    onSectionEvent = onSectionEvent,
                )
                // double row
            }
        }
    }
}

/**
 * Small and Compact show a LargeCard, one tile row of positions 1 and 2, then three list cards.
 * Medium shows two large cards over list rows (2,3) and (4,5). Expanded shows three large cards
 * over one list row of three.
 */
@Composable
internal fun Template6List(
    sectionItem: SectionItem,
    articleListState: LazyListState? = null,
    onSectionEvent: (UiEvent) -> Unit,
) {
    val contents = sectionItem.contents
    val itemCount = sectionItem.templateType.code

    // Only the leading run of ArticleData items counts toward the required size
    if (contents.isNullOrEmpty() || contents.takeWhile { it is ArticleData }.size < itemCount) {
        TemplateErrorText(contents?.size, sectionItem)
        return
    }

    val windowClass = rememberDisplayInfo().windowClass
    Column(
        modifier = Modifier.padding(horizontal = templateDimens.horizontalPadding, vertical = 0.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        when (windowClass) {
            WindowClass.Small, WindowClass.Compact -> {
                // The slice 3..5 holds the three positions left after the LargeCard at 0 and the
                // tiles at 1 and 2. It is cached under remember keyed on contents.
                val list: List<SectionItem2> = remember(contents) { contents.slice(3..5) }
                contents[0].let { LargeCard(articleData = it, onSectionEvent = onSectionEvent) }
                Spacer(modifier = Modifier.height(templateDimens.itemSpacing))
                TileCardsRow(
                    articles = *arrayOf(contents[1], contents[2]),
                    listState = articleListState,
                    onSectionEvent = onSectionEvent,
                )
                // Each of the three list items gets a leading Spacer, which separates it from the
                // tile row or the previous card.
                list.forEachIndexed { _, item ->
                    Spacer(modifier = Modifier.height(templateDimens.itemSpacing))
                    if (item is ArticleData) {
                        ListCard(
                            item = item,
                            lazyState = articleListState,
                            onSectionEvent = onSectionEvent,
                        )
                    } else {
                        ErrorText { Template6ListItemError(item) }
                    }
                }
            }

            // Medium shows large cards for positions 0 and 1, then list rows (2,3) and (4,5).
            WindowClass.Medium -> {
                // Large - List
                LargeCards(
                    articles = arrayOf(contents[0], contents[1]),
                    onSectionEvent = onSectionEvent,
                )
                Spacer(modifier = Modifier.height(templateDimens.itemSpacing))
                ListCardsRow(
                    articles = *arrayOf(contents[2], contents[3]),
                    itemScope = articleListState,
                    onSectionEvent = onSectionEvent,
                )
                Spacer(modifier = Modifier.height(templateDimens.itemSpacing))
                ListCardsRow(
                    articles = *arrayOf(contents[4], contents[5]),
                    itemScope = articleListState,
                    onSectionEvent = onSectionEvent,
                )
            }

            // Expanded shows large cards for positions 0 to 2, then one list row for positions 3
            // to 5.
            WindowClass.Expanded -> {
                // 3C Large - List
                LargeCards(
                    articles = arrayOf(contents[0], contents[1], contents[2]),
                    onSectionEvent = onSectionEvent,
                )
                Spacer(modifier = Modifier.height(templateDimens.itemSpacing))
                ListCardsRow(
                    articles = *arrayOf(contents[3], contents[4], contents[5]),
                    itemScope = articleListState,
                    onSectionEvent = onSectionEvent,
                )
            }
        }
    }
}

/**
 * Builds the ErrorText message for Template6List from the simple name of the offending item's
 * runtime class.
 */
internal fun Template6ListItemError(it: SectionItem2) = "It's not a ArticleData item. ${it.javaClass.simpleName}"

/**
 * Uses the same message format for the list-only layout and takes the single offending item.
 */
internal fun Template6ListOnlyItemError(it: SectionItem2) = "It's not a ArticleData item. ${it.javaClass.simpleName}"

/**
 * Uses the same format for the layout that leads with a full card.
 */
internal fun Template6ListFItemError(it: SectionItem2) = "It's not a ArticleData item. ${it.javaClass.simpleName}"

/**
 * The tile variants take the whole list and always report position 5, the only position their
 * small layouts type-check.
 */
internal fun Template6TileItemError(cardItems: List<SectionItem2>) = "It's not a ArticleData item. ${cardItems[5].javaClass.simpleName}"

/**
 * Same as the tile helper above, used by Template6TileF.
 */
internal fun Template6TileFItemError(cardItems: List<SectionItem2>) = "It's not a ArticleData item. ${cardItems[5].javaClass.simpleName}"
