/*
 * Lays out sections of three or four article cards with Jetpack Compose, choosing the arrangement
 * from the window class that rememberDisplayInfo reports. Template3List, Template3ListF and
 * Template3ListN first read the section's contents and template type. Each draws cards only when
 * the leading run of ArticleData entries is at least the type's code, and shows TemplateErrorText
 * otherwise or when contents are null or empty. After that check, small and compact windows stack
 * cards in a column separated by templateDimens.gap, while medium and expanded windows place them
 * in rows. On phones, Template3ListF hands off by template type to the Phone* composables, which
 * index the list directly and so depend on that earlier check.
 */
package com.samsung.android.app.spage.news.ui.template.compose

import com.samsung.android.app.spage.news.ui.template.event.UiEvent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import com.samsung.android.app.spage.news.domain.common.entity.ArticleData
import com.samsung.android.app.spage.news.domain.common.entity.SectionItem
import com.samsung.android.app.spage.news.domain.common.entity.SectionItem2
import com.samsung.android.app.spage.news.domain.common.entity.TemplateType
import com.samsung.android.app.spage.news.ui.compose.util.ErrorText
import com.samsung.android.app.spage.news.ui.compose.windowclass.WindowClass
import com.samsung.android.app.spage.news.ui.compose.windowclass.rememberDisplayInfo
import com.samsung.android.app.spage.news.ui.template.compose.thumbup.ThumbUpLocal
import com.samsung.android.app.spage.news.ui.template.theme.templateDimens

/**
 * Stacks a 4:3 FullCard for list[0] above ListCards for list[1] and list[2]. It indexes the list
 * with no bounds check, so the caller must pass at least three entries, as Template3ListF does
 * after its article-count check.
 */
@Composable
fun Phone3List43(
    list: List<SectionItem2>,
    onSectionEvent: (UiEvent) -> Unit,
    listState: LazyListState?,
) {
    FullCard(articleData = list[0], aspectRatio = 4f / 3f, onSectionEvent = onSectionEvent)
    // Spacers go only between cards, so three cards get two gaps and no trailing space.
    Spacer(modifier = Modifier.height(templateDimens.gap))
    // The same nullable listState is passed to every ListCard as lazyState.
    ListCard(
        item = list[1],
        lazyState = listState,
        onSectionEvent = onSectionEvent,
    )
    Spacer(modifier = Modifier.height(templateDimens.gap))
    ListCard(
        item = list[2],
        lazyState = listState,
        onSectionEvent = onSectionEvent,
    )
}

/**
 * Reads list[0] to list[2] like Phone3List43. Only the composables inside the provider block see
 * the changed config; whatever composes after this function gets the enclosing value again.
 */
@Composable
fun Phone3List43S(
    list: List<SectionItem2>,
    onSectionEvent: (UiEvent) -> Unit,
    listState: LazyListState?,
) {
    // The current value is read outside the provider, so the copy keeps every field of the
    // enclosing config and changes only thumbUpIconVisible.
    val thumbUpConfig = ThumbUpLocal.current
    // Same layout as Phone3List43, with the thumb-up flag turned off for the cards inside
    CompositionLocalProvider(ThumbUpLocal provides thumbUpConfig.copy(thumbUpIconVisible = false)) {
        FullCard(articleData = list[0], aspectRatio = 4f / 3f, onSectionEvent = onSectionEvent)
        Spacer(modifier = Modifier.height(templateDimens.gap))
        ListCard(
            item = list[1],
            lazyState = listState,
            onSectionEvent = onSectionEvent,
        )
        Spacer(modifier = Modifier.height(templateDimens.gap))
        ListCard(
            item = list[2],
            lazyState = listState,
            onSectionEvent = onSectionEvent,
        )
    }
}

/**
 * Same layout as Phone3List43, but FullCard gets no aspectRatio, so FullCard's default ratio
 * applies instead of 4:3.
 */
@Composable
fun Phone3ListF(
    list: List<SectionItem2>,
    onSectionEvent: (UiEvent) -> Unit,
    listState: LazyListState?,
) {
    // Needs at least three entries, since list[0] to list[2] are read by index.
    FullCard(articleData = list[0], onSectionEvent = onSectionEvent)
    Spacer(modifier = Modifier.height(templateDimens.gap))
    ListCard(
        item = list[1],
        lazyState = listState,
        onSectionEvent = onSectionEvent,
    )
    Spacer(modifier = Modifier.height(templateDimens.gap))
    ListCard(
        item = list[2],
        lazyState = listState,
        onSectionEvent = onSectionEvent,
    )
}

/**
 * Four-card variant: a 4:3 FullCard for list[0], then ListCards for list[1] to list[3], so the
 * list needs at least four entries.
 */
@Composable
fun Phone4List43(
    list: List<SectionItem2>,
    onSectionEvent: (UiEvent) -> Unit,
    listState: LazyListState?,
) {
    FullCard(articleData = list[0], aspectRatio = 4f / 3f, onSectionEvent = onSectionEvent)
    Spacer(modifier = Modifier.height(templateDimens.gap))
    ListCard(
        item = list[1],
        lazyState = listState,
        onSectionEvent = onSectionEvent,
    )
    Spacer(modifier = Modifier.height(templateDimens.gap))
    ListCard(
        item = list[2],
        lazyState = listState,
        onSectionEvent = onSectionEvent,
    )
    Spacer(modifier = Modifier.height(templateDimens.gap))
    // list[3] is the one read that the three-card phone layouts never make.
    ListCard(
        item = list[3],
        lazyState = listState,
        onSectionEvent = onSectionEvent,
    )
}

@Composable
fun Phone4List43S(
    list: List<SectionItem2>,
    onSectionEvent: (UiEvent) -> Unit,
    listState: LazyListState?,
) {
    val thumbUpConfig = ThumbUpLocal.current
    // Same layout as Phone4List43, with the thumb-up flag turned off for the cards inside
    CompositionLocalProvider(ThumbUpLocal provides thumbUpConfig.copy(thumbUpIconVisible = false)) {
        // Reads list[0] to list[3], so the four-entry precondition of Phone4List43 holds here too.
        FullCard(articleData = list[0], aspectRatio = 4f / 3f, onSectionEvent = onSectionEvent)
        Spacer(modifier = Modifier.height(templateDimens.gap))
        ListCard(
            item = list[1],
            lazyState = listState,
            onSectionEvent = onSectionEvent,
        )
        Spacer(modifier = Modifier.height(templateDimens.gap))
        ListCard(
            item = list[2],
            lazyState = listState,
            onSectionEvent = onSectionEvent,
        )
        Spacer(modifier = Modifier.height(templateDimens.gap))
        ListCard(
            item = list[3],
            lazyState = listState,
            onSectionEvent = onSectionEvent,
        )
    }
}

/**
 * Shows plain ListCards with no lead card. The guard and both error paths work the same way as in
 * Template3ListF and Template3ListN.
 */
@Composable
fun Template3List(
    sectionItem: SectionItem,
    listState: LazyListState? = null,
    onSectionEvent: (UiEvent) -> Unit,
) {
    // contents may be null; that case falls through to the else branch at the end.
    val list = sectionItem.contents
    // The template type's code is the number of leading articles this section must have before
    // anything is drawn.
    val itemCount = sectionItem.templateType.code
    if (!list.isNullOrEmpty()) {
        // Render only when enough leading items are articles for this template.
        val articleCount =
            list.takeWhile { sectionItem -> sectionItem is ArticleData }.size
        // takeWhile stops at the first non-article, so [article, article, other, article] gives
        // articleCount 2. With a code of 3, that section shows the error text even though it holds
        // three articles.
        if (articleCount < itemCount) {
            TemplateErrorText(list.size, sectionItem)
        } else {
            // rememberDisplayInfo is called only once the guard passes, so the error paths never
            // read the window class.
            val windowClass = rememberDisplayInfo().windowClass
            // The horizontal padding wraps the layout for every window class, so stacks and rows
            // share the same side margins.
            Column(
                modifier = Modifier.padding(horizontal = templateDimens.horizontalPadding),
            ) {
                when (windowClass) {
                    // Small and Compact share one branch, a vertical stack of three ListCards; any
                    // fourth entry is not shown.
                    WindowClass.Small, WindowClass.Compact -> {
                        ListCard(
                            item = list[0],
                            lazyState = listState,
                            onSectionEvent = onSectionEvent,
                        )
                        Spacer(modifier = Modifier.height(templateDimens.gap))
                        ListCard(
                            item = list[1],
                            lazyState = listState,
                            onSectionEvent = onSectionEvent,
                        )
                        Spacer(modifier = Modifier.height(templateDimens.gap))
                        ListCard(
                            item = list[2],
                            lazyState = listState,
                            onSectionEvent = onSectionEvent,
                        )
                    }

                    // This branch reads list[0] to list[2], and list[3] only when the list has a
                    // fourth entry.
                    WindowClass.Medium -> {
                        // The spread operator turns the two-element array into ListCardsRow's
                        // vararg items, giving a first row of list[0] and list[1].
                        ListCardsRow(
                            *arrayOf(
                                list[0],
                                list[1],
                            ),
                            itemScope = listState,
                            onSectionEvent = onSectionEvent,
                        )
                        Spacer(modifier = Modifier.height(templateDimens.gap))
                        // listOfNotNull drops a missing fourth entry, so this row holds one card
                        // for a three-item list and two for a four-item one.
                        ListCardsRow(
                            *listOfNotNull(
                                list[2],
                                list.getOrNull(3),
                            ).toTypedArray(),
                            itemScope = listState,
                            onSectionEvent = onSectionEvent,
                        )
                    }

                    // A single row of the first three entries; list[3] is never shown at this
                    // width.
                    WindowClass.Expanded -> {
                        ListCardsRow(
                            *arrayOf(
                                list[0],
                                list[1],
                                list[2],
                            ),
                            itemScope = listState,
                            onSectionEvent = onSectionEvent,
                        )
                    }
                }
            }
        }
    } else {
        // Reached when contents is null or empty; list?.size passes null for a null list and 0 for
        // an empty one.
        TemplateErrorText(list?.size, sectionItem)
    }
}

/**
 * Picks a layout with a lead card. On phones it hands off by template type to the Phone*
 * composables, while wider windows give the lead article a WideCard or pass it to FullCards.
 */
@Composable
fun Template3ListF(
    sectionItem: SectionItem,
    listState: LazyListState? = null,
    onSectionEvent: (UiEvent) -> Unit,
) {
    val list = sectionItem.contents
    val itemCount = sectionItem.templateType.code
    if (!list.isNullOrEmpty()) {
        val articleCount =
            list.takeWhile { sectionItem -> sectionItem is ArticleData }.size
        if (articleCount < itemCount) {
            TemplateErrorText(list.size, sectionItem)
        } else {
            val windowClass = rememberDisplayInfo().windowClass
            Column(
                modifier = Modifier.padding(horizontal = templateDimens.horizontalPadding),
            ) {
                when (windowClass) {
                    WindowClass.Small, WindowClass.Compact -> {
                        // The four-item types read list[3], so they rely on the guard above having
                        // admitted enough entries.
                        when (sectionItem.templateType) {
                            TemplateType.LIST_3_43 -> {
                                Phone3List43(list, onSectionEvent, listState)
                            }

                            TemplateType.LIST_3_43S -> {
                                Phone3List43S(list, onSectionEvent, listState)
                            }

                            TemplateType.LIST_3_F -> {
                                Phone3ListF(list, onSectionEvent, listState)
                            }

                            TemplateType.LIST_4_43 -> {
                                Phone4List43(list, onSectionEvent, listState)
                            }

                            TemplateType.LIST_4_43S -> {
                                Phone4List43S(list, onSectionEvent, listState)
                            }

                            else -> {
                                // Any other template type lands here and shows the fixed
                                // unreachableMessage text instead of cards.
                                ErrorText { unreachableMessage() }
                            }
                        }
                    }

                    // Medium and Expanded ignore the template type, so even the four-item types
                    // show only list[0] to list[2] at these widths.
                    WindowClass.Medium -> {
                        // The lead article takes a WideCard above a row of two ListCards.
                        WideCard(articleData = list[0], onSectionEvent = onSectionEvent)
                        Spacer(modifier = Modifier.height(templateDimens.gap))
                        ListCardsRow(
                            *arrayOf(
                                list[1],
                                list[2],
                            ),
                            itemScope = listState,
                            onSectionEvent = onSectionEvent,
                        )
                    }

                    WindowClass.Expanded -> {
                        // The first three entries are handed to FullCards together, with no
                        // listState.
                        FullCards(list[0], list[1], list[2], onSectionEvent = onSectionEvent)
                    }
                }
            }
        }
    } else {
        // Same error path as in Template3List: contents is null or empty.
        TemplateErrorText(list?.size, sectionItem)
    }
}

/**
 * Fixed message shown by the else branch of Template3ListF's phone dispatch.
 */
fun unreachableMessage(): String = "Should not be reached here."

/**
 * Numbered variant: each NumberedListCard gets a 1-based index that matches its position, so
 * list[i] is shown as number i + 1.
 */
@Composable
fun Template3ListN(
    sectionItem: SectionItem,
    listState: LazyListState? = null,
    onSectionEvent: (UiEvent) -> Unit,
) {
    val list = sectionItem.contents
    val itemCount = sectionItem.templateType.code
    if (!list.isNullOrEmpty()) {
        val articleCount =
            list.takeWhile { sectionItem -> sectionItem is ArticleData }.size
        if (articleCount < itemCount) {
            TemplateErrorText(list.size, sectionItem)
        } else {
            val windowClass = rememberDisplayInfo().windowClass
            Column(
                modifier = Modifier.padding(horizontal = templateDimens.horizontalPadding),
            ) {
                when (windowClass) {
                    WindowClass.Small, WindowClass.Compact -> {
                        // Phones stack three numbered cards, 1 to 3, in one column.
                        NumberedListCard(
                            articleData = list[0],
                            index = 1,
                            scope = listState,
                            onSectionEvent = onSectionEvent,
                        )
                        Spacer(modifier = Modifier.height(templateDimens.gap))
                        NumberedListCard(
                            articleData = list[1],
                            index = 2,
                            scope = listState,
                            onSectionEvent = onSectionEvent,
                        )
                        Spacer(modifier = Modifier.height(templateDimens.gap))
                        NumberedListCard(
                            articleData = list[2],
                            index = 3,
                            scope = listState,
                            onSectionEvent = onSectionEvent,
                        )
                    }

                    WindowClass.Medium -> {
                        // Each card has weight 1f with fill, so the two cards split the row width
                        // equally once the gap is taken out.
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.spacedBy(templateDimens.gap),
                        ) {
                            NumberedListCard(
                                articleData = list[0],
                                modifier = Modifier.weight(weight = 1f, fill = true),
                                index = 1,
                                scope = listState,
                                onSectionEvent = onSectionEvent,
                            )
                            NumberedListCard(
                                articleData = list[1],
                                modifier = Modifier.weight(weight = 1f, fill = true),
                                index = 2,
                                scope = listState,
                                onSectionEvent = onSectionEvent,
                            )
                        }
                        // This second row reads list[2], and list[3] only when the list has a
                        // fourth entry.
                        Spacer(modifier = Modifier.height(templateDimens.gap))
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.spacedBy(templateDimens.gap),
                        ) {
                            // With no fourth entry, this weighted third card is the row's only
                            // child and takes the full width.
                            NumberedListCard(
                                articleData = list[2],
                                modifier = Modifier.weight(weight = 1f, fill = true),
                                index = 3,
                                scope = listState,
                                onSectionEvent = onSectionEvent,
                            )
                            // getOrNull returns null past the end, so let skips the fourth card
                            // instead of throwing.
                            list.getOrNull(3)?.let { fourth ->
                                NumberedListCard(
                                    articleData = fourth,
                                    modifier = Modifier.weight(weight = 1f, fill = true),
                                    index = 4,
                                    scope = listState,
                                    onSectionEvent = onSectionEvent,
                                )
                            }
                        }
                    }

                    WindowClass.Expanded -> {
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.spacedBy(templateDimens.gap),
                        ) {
                            // repeat(3) runs i from 0 to 2, drawing list[0] to list[2] numbered 1
                            // to 3 in one row of equal widths.
                            repeat(3) { i ->
                                NumberedListCard(
                                    articleData = list[i],
                                    modifier = Modifier.weight(weight = 1f, fill = true),
                                    index = i + 1,
                                    scope = listState,
                                    onSectionEvent = onSectionEvent,
                                )
                            }
                        }
                    }
                }
            }
        }
    } else {
        // Null or empty contents end here, with list?.size passed as null or 0.
        TemplateErrorText(list?.size, sectionItem)
    }
}
