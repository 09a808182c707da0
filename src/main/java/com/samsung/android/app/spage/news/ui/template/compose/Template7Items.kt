/*
 * Renders a news section in one of several layouts chosen by the current window class, placing
 * items by position up to index 6. Each public composable first validates the section: a null or
 * empty contents list, or a leading run of ArticleData shorter than templateType.code, draws
 * TemplateErrorText and returns early. Otherwise it reads rememberDisplayInfo().windowClass and
 * puts contents[0] in a lead card (large, wide or full), then fills the remaining slots with list
 * cards, list-card rows or tile rows. The four composables share that guard and a near-identical
 * Expanded arrangement, and differ mainly in the small- and medium-width layouts and the lead
 * card's style. Card events reach the caller only through onSectionEvent, and lazyState is handed
 * straight down to the cards.
 */
package com.samsung.android.app.spage.news.ui.template.compose

import com.samsung.android.app.spage.news.ui.template.event.UiEvent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.samsung.android.app.spage.news.domain.common.entity.ArticleData
import com.samsung.android.app.spage.news.domain.common.entity.SectionItem2
import com.samsung.android.app.spage.news.domain.common.entity.SectionItem
import com.samsung.android.app.spage.news.domain.common.entity.templateTypeCode
import com.samsung.android.app.spage.news.ui.compose.util.DebugText
import com.samsung.android.app.spage.news.ui.compose.windowclass.WindowClass
import com.samsung.android.app.spage.news.ui.compose.windowclass.rememberDisplayInfo
import com.samsung.android.app.spage.news.ui.template.model.CardStyle
import com.samsung.android.app.spage.news.ui.template.theme.getTemplateDimens

/**
 * Builds the placeholder text for a slot holding some other SectionItem2 subtype, naming the
 * item's runtime class through item::class.java.simpleName; it is called only from the DebugText
 * lambda in Template7TileF.
 */
private fun nonArticleMessage(item: SectionItem2): String {
    return "It's not a ArticleData item. ${item::class.java.simpleName}"
}

/**
 * Lead article over list cards. Small and Compact windows show a LargeCard for item 0 and then one
 * ListCard per remaining slot. Medium shows a WideCard followed by three rows of two list cards.
 * Expanded splits a fixed-height row into three equal columns.
 */
@Composable
fun Template7ListF(
    sectionItem: SectionItem,
    lazyState: LazyListState? = null,
    onSectionEvent: (UiEvent) -> Unit,
) {
    // contents is copied into a local val so the isNullOrEmpty check below can smart-cast it to a
    // non-null list for every indexed read that follows.
    val contents = sectionItem.contents
    // The template code is used as a count here: the minimum number of leading ArticleData items
    // the section must carry.
    val firstSectionItem = sectionItem.templateType.code
    // Only the leading run of ArticleData items counts toward the required number.
    val isCountToSmall = contents.orEmpty().takeWhile { it is ArticleData }.size < firstSectionItem
    // Worked example: contents [A, A, X, A] with a code of 3 gives a leading ArticleData run of 2.
    // Because 2 < 3, the error text is drawn even though the list holds four items. A null list
    // becomes an empty run through orEmpty(), so it also fails whenever the code is positive.
    if (contents.isNullOrEmpty() || isCountToSmall) {
        // contents?.size passes null for a null list and 0 for an empty one.
        TemplateErrorText(contents?.size, sectionItem)
        // Returning here skips rememberDisplayInfo and all card composition, so only sections that
        // passed the check reach the layout below.
        return
    }

    // The branch below depends only on this value; the guard above never looks at it, so every
    // window class runs with the same item-count check.
    val windowClass = rememberDisplayInfo().windowClass
    // The outer Column applies the template's horizontal padding once for all branches, so the
    // inner rows and columns only add spacing between items.
    Column(
        modifier = Modifier.padding(horizontal = getTemplateDimens().horizontalPadding),
    ) {
        // Medium and Expanded read slots by fixed index up to contents[6], while Small and Compact
        // loop over a count taken from templateTypeCode.
        when (windowClass) {
            WindowClass.Small, WindowClass.Compact -> {
                // contents[0] exists here because the empty case already returned above.
                LargeCard(
                    articleData = contents[0],
                    onSectionEvent = onSectionEvent,
                )
                // This Spacer separates the lead card from the list column below, because that
                // column's spacedBy only inserts gaps between its own children.
                Spacer(modifier = Modifier.height(getTemplateDimens().itemSpacing))
                Column(
                    verticalArrangement = Arrangement.spacedBy(getTemplateDimens().itemSpacing),
                ) {
                    // templateTypeCode - 1 list cards follow the lead, at indices 1 through
                    // templateTypeCode - 1. A value of 7 gives six ListCards for
                    // contents[1]..contents[6], and a value of 1 or less makes repeat run zero
                    // times.
                    repeat(sectionItem.templateTypeCode - 1) { index ->
                        ListCard(
                            item = contents[index + 1],
                            lazyState = lazyState,
                            onSectionEvent = onSectionEvent,
                        )
                    }
                }
            }

            // Medium: a WideCard on top, then contents[1] to contents[6] in three ListCardsRow
            // pairs, separated by Spacers.
            WindowClass.Medium -> {
                WideCard(
                    articleData = contents[0],
                    onSectionEvent = onSectionEvent,
                )
                Spacer(modifier = Modifier.height(getTemplateDimens().itemSpacing))
                // The spread operator passes the two-element array to the vararg articles
                // parameter by name, so each row holds exactly the two items listed.
                ListCardsRow(
                    articles = *arrayOf(
                        contents[1], contents[2]
                    ),
                    itemScope = lazyState,
                    onSectionEvent = onSectionEvent,
                )
                Spacer(modifier = Modifier.height(getTemplateDimens().itemSpacing))
                ListCardsRow(
                    articles = *arrayOf(
                        contents[3], contents[4]
                    ),
                    itemScope = lazyState,
                    onSectionEvent = onSectionEvent,
                )
                Spacer(modifier = Modifier.height(getTemplateDimens().itemSpacing))
                ListCardsRow(
                    articles = *arrayOf(
                        contents[5], contents[6]
                    ),
                    itemScope = lazyState,
                    onSectionEvent = onSectionEvent,
                )
            }

            // Expanded: one Row with a fixed 512.dp height holding three weight(1f) children. Each
            // child gets an equal third of the width left after the two itemSpacing gaps.
            WindowClass.Expanded -> {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(512.dp),
                    horizontalArrangement = Arrangement.spacedBy(getTemplateDimens().itemSpacing),
                ) {
                    // fillMaxHeight lets the FullCard span the whole row height, beside two
                    // columns of three ListCards each.
                    FullCard(
                        articleData = contents[0],
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxHeight(),
                        onSectionEvent = onSectionEvent,
                    )
                    // The left column shows contents[1] to contents[3] and the right column
                    // contents[4] to contents[6]. The gaps are added by hand because these Columns
                    // have no spacedBy arrangement.
                    Column(
                        modifier = Modifier.weight(1f),
                    ) {
                        ListCard(
                            item = contents[1],
                            lazyState = lazyState,
                            onSectionEvent = onSectionEvent,
                        )
                        Spacer(modifier = Modifier.height(getTemplateDimens().itemSpacing))
                        ListCard(
                            item = contents[2],
                            lazyState = lazyState,
                            onSectionEvent = onSectionEvent,
                        )
                        Spacer(modifier = Modifier.height(getTemplateDimens().itemSpacing))
                        ListCard(
                            item = contents[3],
                            lazyState = lazyState,
                            onSectionEvent = onSectionEvent,
                        )
                    }
                    Column(
                        modifier = Modifier.weight(1f),
                    ) {
                        ListCard(
                            item = contents[4],
                            lazyState = lazyState,
                            onSectionEvent = onSectionEvent,
                        )
                        Spacer(modifier = Modifier.height(getTemplateDimens().itemSpacing))
                        ListCard(
                            item = contents[5],
                            lazyState = lazyState,
                            onSectionEvent = onSectionEvent,
                        )
                        Spacer(modifier = Modifier.height(getTemplateDimens().itemSpacing))
                        ListCard(
                            item = contents[6],
                            lazyState = lazyState,
                            onSectionEvent = onSectionEvent,
                        )
                    }
                }
            }
        }
    }
}

/**
 * Uses the same guard and the same Medium and Expanded layouts as Template7ListF, but Small and
 * Compact windows drop the lead card and list every slot as an equal ListCard.
 */
@Composable
fun Template7List(
    sectionItem: SectionItem,
    lazyState: LazyListState? = null,
    onSectionEvent: (UiEvent) -> Unit,
) {
    val contents = sectionItem.contents
    val firstSectionItem = sectionItem.templateType.code
    // Only the leading run of ArticleData items counts toward the required number.
    val isCountToSmall = contents.orEmpty().takeWhile { it is ArticleData }.size < firstSectionItem
    // The two checks overlap without being redundant. With a positive code, an empty list already
    // fails isCountToSmall. With a code of zero or less, though, 0 < 0 is false, and only
    // isNullOrEmpty sends an empty list to the error text.
    if (contents.isNullOrEmpty() || isCountToSmall) {
        TemplateErrorText(contents?.size, sectionItem)
        return
    }

    val windowClass = rememberDisplayInfo().windowClass
    Column(
        modifier = Modifier.padding(horizontal = getTemplateDimens().horizontalPadding),
    ) {
        when (windowClass) {
            WindowClass.Small, WindowClass.Compact -> {
                Column(
                    verticalArrangement = Arrangement.spacedBy(getTemplateDimens().itemSpacing),
                ) {
                    // Indices run from 0 to templateTypeCode - 1. A value of 7 renders contents[0]
                    // through contents[6], and a value of 0 renders nothing inside the padded
                    // Column.
                    repeat(sectionItem.templateTypeCode) { index ->
                        ListCard(
                            item = contents[index],
                            lazyState = lazyState,
                            onSectionEvent = onSectionEvent,
                        )
                    }
                }
            }

            // This Medium branch matches Template7ListF's: contents[0] as a WideCard, then three
            // paired rows. Only the small-width layout differs between the two functions.
            WindowClass.Medium -> {
                WideCard(
                    articleData = contents[0],
                    onSectionEvent = onSectionEvent,
                )
                Spacer(modifier = Modifier.height(getTemplateDimens().itemSpacing))
                ListCardsRow(
                    articles = *arrayOf(
                        contents[1], contents[2]
                    ),
                    itemScope = lazyState,
                    onSectionEvent = onSectionEvent,
                )
                Spacer(modifier = Modifier.height(getTemplateDimens().itemSpacing))
                ListCardsRow(
                    articles = *arrayOf(
                        contents[3], contents[4]
                    ),
                    itemScope = lazyState,
                    onSectionEvent = onSectionEvent,
                )
                Spacer(modifier = Modifier.height(getTemplateDimens().itemSpacing))
                ListCardsRow(
                    articles = *arrayOf(
                        contents[5], contents[6]
                    ),
                    itemScope = lazyState,
                    onSectionEvent = onSectionEvent,
                )
            }

            // The Expanded branch likewise matches Template7ListF, including the fixed 512.dp row
            // height and the equal 1:1:1 weights.
            WindowClass.Expanded -> {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(512.dp),
                    horizontalArrangement = Arrangement.spacedBy(getTemplateDimens().itemSpacing),
                ) {
                    FullCard(
                        articleData = contents[0],
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxHeight(),
                        onSectionEvent = onSectionEvent,
                    )
                    Column(
                        modifier = Modifier.weight(1f),
                    ) {
                        ListCard(
                            item = contents[1],
                            lazyState = lazyState,
                            onSectionEvent = onSectionEvent,
                        )
                        Spacer(modifier = Modifier.height(getTemplateDimens().itemSpacing))
                        ListCard(
                            item = contents[2],
                            lazyState = lazyState,
                            onSectionEvent = onSectionEvent,
                        )
                        Spacer(modifier = Modifier.height(getTemplateDimens().itemSpacing))
                        ListCard(
                            item = contents[3],
                            lazyState = lazyState,
                            onSectionEvent = onSectionEvent,
                        )
                    }
                    Column(
                        modifier = Modifier.weight(1f),
                    ) {
                        ListCard(
                            item = contents[4],
                            lazyState = lazyState,
                            onSectionEvent = onSectionEvent,
                        )
                        Spacer(modifier = Modifier.height(getTemplateDimens().itemSpacing))
                        ListCard(
                            item = contents[5],
                            lazyState = lazyState,
                            onSectionEvent = onSectionEvent,
                        )
                        Spacer(modifier = Modifier.height(getTemplateDimens().itemSpacing))
                        ListCard(
                            item = contents[6],
                            lazyState = lazyState,
                            onSectionEvent = onSectionEvent,
                        )
                    }
                }
            }
        }
    }
}

/**
 * Variant that draws the lead article with CardStyle.DynamicColorBackgroundCard in every window
 * class. On small widths it follows four list cards with a closing row of two tile cards.
 */
@Composable
fun Template7ListC(
    sectionItem: SectionItem,
    lazyState: LazyListState? = null,
    onSectionEvent: (UiEvent) -> Unit,
) {
    val contents = sectionItem.contents
    val firstSectionItem = sectionItem.templateType.code
    // Only the leading run of ArticleData items counts toward the required number.
    val isCountToSmall = contents.orEmpty().takeWhile { it is ArticleData }.size < firstSectionItem
    if (contents.isNullOrEmpty() || isCountToSmall) {
        TemplateErrorText(contents?.size, sectionItem)
        return
    }

    val windowClass = rememberDisplayInfo().windowClass
    // There is no shared outer Column here, so each branch applies the horizontal padding itself;
    // the Expanded branch does so on its Row.
    when (windowClass) {
        WindowClass.Small, WindowClass.Compact -> {
            // slice(1..4) yields the four items at indices 1, 2, 3 and 4, and throws
            // IndexOutOfBoundsException if the list has fewer than five items. Because remember is
            // keyed on contents, the sublist is rebuilt only when a different contents value
            // arrives.
            val listItems = remember(contents) { contents.slice(1..4) }
            Column(
                modifier = Modifier.padding(horizontal = getTemplateDimens().horizontalPadding),
            ) {
                // FullCard gets no modifier here, unlike the Expanded branch, where it is weighted
                // and fills the row height.
                FullCard(
                    articleData = contents[0],
                    sectionStyle = CardStyle.DynamicColorBackgroundCard,
                    onSectionEvent = onSectionEvent,
                )
                // A Spacer is emitted before each list card rather than after. The first gap
                // therefore sits between the FullCard and contents[1], and no gap trails
                // contents[4]; four items produce four spacers.
                listItems.forEachIndexed { _, content ->
                    Spacer(modifier = Modifier.height(getTemplateDimens().itemSpacing))
                    ListCard(
                        item = content,
                        lazyState = lazyState,
                        onSectionEvent = onSectionEvent,
                    )
                }
                // This Spacer separates the last list card from the tile row holding contents[5]
                // and contents[6].
                Spacer(modifier = Modifier.height(getTemplateDimens().itemSpacing))
                // TileCardsRow takes the nullable lazyState through a parameter named listState,
                // whereas ListCardsRow receives the same value as itemScope.
                TileCardsRow(
                    articles = *arrayOf(
                        contents[5], contents[6]
                    ),
                    listState = lazyState,
                    onSectionEvent = onSectionEvent,
                )
            }
        }

        WindowClass.Medium -> {
            Column(
                modifier = Modifier.padding(horizontal = getTemplateDimens().horizontalPadding),
            ) {
                // WideCard names its style parameter cardStyle while FullCard uses sectionStyle;
                // both receive the same DynamicColorBackgroundCard value.
                WideCard(
                    articleData = contents[0],
                    cardStyle = CardStyle.DynamicColorBackgroundCard,
                    onSectionEvent = onSectionEvent,
                )
                Spacer(modifier = Modifier.height(getTemplateDimens().itemSpacing))
                ListCardsRow(
                    articles = *arrayOf(
                        contents[1], contents[2]
                    ),
                    itemScope = lazyState,
                    onSectionEvent = onSectionEvent,
                )
                Spacer(modifier = Modifier.height(getTemplateDimens().itemSpacing))
                ListCardsRow(
                    articles = *arrayOf(
                        contents[3], contents[4]
                    ),
                    itemScope = lazyState,
                    onSectionEvent = onSectionEvent,
                )
                Spacer(modifier = Modifier.height(getTemplateDimens().itemSpacing))
                ListCardsRow(
                    articles = *arrayOf(
                        contents[5], contents[6]
                    ),
                    itemScope = lazyState,
                    onSectionEvent = onSectionEvent,
                )
            }
        }

        WindowClass.Expanded -> {
            // Because padding follows height in the chain, the horizontal inset is applied within
            // the Row's own bounds. This Row also has no fillMaxWidth, unlike the Expanded rows of
            // the other three composables.
            Row(
                modifier = Modifier
                    .height(512.dp)
                    .padding(horizontal = getTemplateDimens().horizontalPadding),
                horizontalArrangement = Arrangement.spacedBy(getTemplateDimens().itemSpacing),
            ) {
                FullCard(
                    articleData = contents[0],
                    sectionStyle = CardStyle.DynamicColorBackgroundCard,
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxHeight(),
                    onSectionEvent = onSectionEvent,
                )
                Column(
                    modifier = Modifier.weight(1f),
                ) {
                    ListCard(
                        item = contents[1],
                        lazyState = lazyState,
                        onSectionEvent = onSectionEvent,
                    )
                    Spacer(modifier = Modifier.height(getTemplateDimens().itemSpacing))
                    ListCard(
                        item = contents[2],
                        lazyState = lazyState,
                        onSectionEvent = onSectionEvent,
                    )
                    Spacer(modifier = Modifier.height(getTemplateDimens().itemSpacing))
                    ListCard(
                        item = contents[3],
                        lazyState = lazyState,
                        onSectionEvent = onSectionEvent,
                    )
                }
                Column(
                    modifier = Modifier.weight(1f),
                ) {
                    ListCard(
                        item = contents[4],
                        lazyState = lazyState,
                        onSectionEvent = onSectionEvent,
                    )
                    Spacer(modifier = Modifier.height(getTemplateDimens().itemSpacing))
                    ListCard(
                        item = contents[5],
                        lazyState = lazyState,
                        onSectionEvent = onSectionEvent,
                    )
                    Spacer(modifier = Modifier.height(getTemplateDimens().itemSpacing))
                    ListCard(
                        item = contents[6],
                        lazyState = lazyState,
                        onSectionEvent = onSectionEvent,
                    )
                }
            }
        }
    }
}

/**
 * Tile-heavy variant. Small and Compact show a LargeCard, two rows of two tiles and two trailing
 * list cards. Medium packs four tiles into a single row. Expanded reuses the three-column list
 * layout.
 */
@Composable
fun Template7TileF(
    sectionItem: SectionItem,
    lazyState: LazyListState? = null,
    onSectionEvent: (UiEvent) -> Unit,
) {
    val contents = sectionItem.contents
    val firstSectionItem = sectionItem.templateType.code
    // Only the leading run of ArticleData items counts toward the required number.
    val isCountToSmall = contents.orEmpty().takeWhile { it is ArticleData }.size < firstSectionItem
    if (contents.isNullOrEmpty() || isCountToSmall) {
        TemplateErrorText(contents?.size, sectionItem)
        return
    }

    val windowClass = rememberDisplayInfo().windowClass
    Column(
        modifier = Modifier.padding(horizontal = getTemplateDimens().horizontalPadding),
    ) {
        when (windowClass) {
            WindowClass.Small, WindowClass.Compact -> {
                // contents.slice(5..6) holds the sixth and seventh items. Because remember is
                // keyed on contents, the sublist is not rebuilt on recompositions that keep the
                // same contents.
                val trailingItems = remember(contents) { contents.slice(5..6) }
                LargeCard(
                    articleData = contents[0],
                    onSectionEvent = onSectionEvent,
                )
                Spacer(modifier = Modifier.height(getTemplateDimens().itemSpacing))
                TileCardsRow(
                    articles = *arrayOf(
                        contents[1],
                        contents[2],
                    ),
                    listState = lazyState,
                    onSectionEvent = onSectionEvent,
                )
                Spacer(modifier = Modifier.height(getTemplateDimens().itemSpacing))
                TileCardsRow(
                    articles = *arrayOf(
                        contents[3],
                        contents[4],
                    ),
                    listState = lazyState,
                    onSectionEvent = onSectionEvent,
                )
                // Each trailing slot gets a leading Spacer, so the gap after the second tile row
                // comes from the first iteration.
                trailingItems.forEachIndexed { _, content ->
                    Spacer(modifier = Modifier.height(getTemplateDimens().itemSpacing))
                    // The guard only counts leading ArticleData items up to templateType.code, so
                    // these trailing slots may hold other SectionItem2 types. The is-check
                    // smart-casts content for ListCard and routes anything else to DebugText.
                    if (content is ArticleData) {
                        ListCard(
                            item = content,
                            lazyState = lazyState,
                            onSectionEvent = onSectionEvent,
                        )
                    } else {
                        // The message is passed as a lambda, which leaves it to DebugText whether
                        // nonArticleMessage is ever evaluated.
                        DebugText { nonArticleMessage(content) }
                    }
                }
            }

            WindowClass.Medium -> {
                WideCard(
                    articleData = contents[0],
                    onSectionEvent = onSectionEvent,
                )
                Spacer(modifier = Modifier.height(getTemplateDimens().itemSpacing))
                // One TileCardsRow receives four items here, versus two per row on small widths;
                // the same vararg parameter covers both cases.
                TileCardsRow(
                    articles = *arrayOf(
                        contents[1],
                        contents[2],
                        contents[3],
                        contents[4],
                    ),
                    listState = lazyState,
                    onSectionEvent = onSectionEvent,
                )
                Spacer(modifier = Modifier.height(getTemplateDimens().itemSpacing))
                // contents[5] and contents[6] close the Medium layout as a two-item list row,
                // matching the trailing pair of the small layout.
                ListCardsRow(
                    articles = *arrayOf(contents[5], contents[6]),
                    itemScope = lazyState,
                    onSectionEvent = onSectionEvent,
                )
            }

            // Expanded uses no tiles at all: it draws the same weighted FullCard and two
            // three-card columns as Template7ListF.
            WindowClass.Expanded -> {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(512.dp),
                    horizontalArrangement = Arrangement.spacedBy(getTemplateDimens().itemSpacing),
                ) {
                    FullCard(
                        articleData = contents[0],
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxHeight(),
                        onSectionEvent = onSectionEvent,
                    )
                    Column(
                        modifier = Modifier.weight(1f),
                    ) {
                        ListCard(
                            item = contents[1],
                            lazyState = lazyState,
                            onSectionEvent = onSectionEvent,
                        )
                        Spacer(modifier = Modifier.height(getTemplateDimens().itemSpacing))
                        ListCard(
                            item = contents[2],
                            lazyState = lazyState,
                            onSectionEvent = onSectionEvent,
                        )
                        Spacer(modifier = Modifier.height(getTemplateDimens().itemSpacing))
                        ListCard(
                            item = contents[3],
                            lazyState = lazyState,
                            onSectionEvent = onSectionEvent,
                        )
                    }
                    Column(
                        modifier = Modifier.weight(1f),
                    ) {
                        ListCard(
                            item = contents[4],
                            lazyState = lazyState,
                            onSectionEvent = onSectionEvent,
                        )
                        Spacer(modifier = Modifier.height(getTemplateDimens().itemSpacing))
                        ListCard(
                            item = contents[5],
                            lazyState = lazyState,
                            onSectionEvent = onSectionEvent,
                        )
                        Spacer(modifier = Modifier.height(getTemplateDimens().itemSpacing))
                        ListCard(
                            item = contents[6],
                            lazyState = lazyState,
                            onSectionEvent = onSectionEvent,
                        )
                    }
                }
            }
        }
    }
}
