package com.samsung.android.app.spage.news.ui.template.compose

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.samsung.android.app.spage.news.domain.common.entity.ArticleData
import com.samsung.android.app.spage.news.domain.common.entity.SectionItem
import com.samsung.android.app.spage.news.domain.common.entity.SectionItem2
import com.samsung.android.app.spage.news.ui.compose.windowclass.WindowClass
import com.samsung.android.app.spage.news.ui.template.event.UiEvent
import com.samsung.android.app.spage.news.ui.compose.windowclass.rememberDisplayInfo
import com.samsung.android.app.spage.news.ui.template.theme.templateDimens

/**
 * Tile layout whose arrangement follows the current window class.
 * Shows an error text when the section has too few leading articles.
 *
 * @param sectionItem section data item.
 * @param onSectionEvent callback for events raised by the cards.
 */
@Composable
fun Template5Tile(
    sectionItem: SectionItem,
    lazyListState: LazyListState,
    onSectionEvent: (UiEvent) -> Unit
) {
    val contents = sectionItem.contents
    // The required count is compared only with the leading run of articles. For example, contents
    // of article, article, other, article, article, article give a run of 2, so the error text is
    // shown even though the list holds six items.
    val requiredSize = sectionItem.templateType.code

    // Only the leading run of articles counts towards the required size
    if (!contents.isNullOrEmpty() && contents.takeWhile { it is ArticleData }.size >= requiredSize) {
        // Reaching this point means the first requiredSize items are ArticleData. The casts to
        // SectionItem2 below rely on that, and each unchecked index read must stay below requiredSize.
        val displayInfo = rememberDisplayInfo()
        Column(modifier = Modifier.padding(horizontal = templateDimens.horizontalPadding)) {
            // Every branch shows the same leading items in a different arrangement. Changing which
            // index goes to which card changes the on-screen order for only that window class.
            when (displayInfo.windowClass) {
                WindowClass.Small, WindowClass.Compact -> {
                    LargeCard(articleData = contents[0] as SectionItem2, onSectionEvent = onSectionEvent)
                    // Spacers go only between rows, never before the first or after the last, so
                    // the outer spacing is left to the caller.
                    Spacer(modifier = Modifier.height(templateDimens.itemSpacing))
                    TileCardsRow(
                        *arrayOf(
                            contents[1] as SectionItem2,
                            contents[2] as SectionItem2
                        ),
                        listState = lazyListState,
                        onSectionEvent = onSectionEvent
                    )
                    Spacer(modifier = Modifier.height(templateDimens.itemSpacing))
                    TileCardsRow(
                        *arrayOf(
                            contents[3] as SectionItem2,
                            contents[4] as SectionItem2
                        ),
                        listState = lazyListState,
                        onSectionEvent = onSectionEvent
                    )
                }

                WindowClass.Medium -> {
                    WideCard(articleData = contents[0] as SectionItem2, onSectionEvent = onSectionEvent)
                    Spacer(modifier = Modifier.height(templateDimens.itemSpacing))
                    TileCardsRow(
                        *arrayOf(
                            contents[1] as SectionItem2,
                            contents[2] as SectionItem2,
                            contents[3] as SectionItem2,
                            contents[4] as SectionItem2
                        ),
                        listState = lazyListState,
                        onSectionEvent = onSectionEvent
                    )
                }

                // This branch shows index 5 only when the list has a sixth entry, while the Small,
                // Compact and Medium branches read only indices 0 to 4.
                WindowClass.Expanded -> {
                    TileCardsRow(
                        *arrayOf(
                            contents[0] as SectionItem2,
                            contents[1] as SectionItem2,
                            contents[2] as SectionItem2
                        ),
                        listState = lazyListState,
                        onSectionEvent = onSectionEvent
                    )
                    Spacer(modifier = Modifier.height(templateDimens.itemSpacing))
                    TileCardsRow(
                        *listOfNotNull(
                            contents[3] as SectionItem2,
                            contents[4] as SectionItem2,
                            contents.getOrNull(5)
                        ).toTypedArray(),
                        listState = lazyListState,
                        onSectionEvent = onSectionEvent
                    )
                }
            }
        }
    } else {
        // The size is null when contents is null, and 0 when the list is empty.
        TemplateErrorText(contents?.size, sectionItem)
    }
}

/**
 * Tile layout with full cards on top, arranged by the current window class.
 * Shows an error text when the section has too few leading articles.
 *
 * @param sectionItem section data item.
 * @param onSectionEvent callback for events raised by the cards.
 */
@Composable
fun Template5TileF(
    sectionItem: SectionItem,
    lazyListState: LazyListState,
    onSectionEvent: (UiEvent) -> Unit
) {
    val contents = sectionItem.contents
    val requiredSize = sectionItem.templateType.code
    // Only the leading run of articles counts towards the required size
    if (!contents.isNullOrEmpty() && contents.takeWhile { it is ArticleData }.size >= requiredSize) {
        // Reaching this point means the first requiredSize items are ArticleData. The casts to
        // SectionItem2 below rely on that, and each unchecked index read must stay below requiredSize.
        val displayInfo = rememberDisplayInfo()
        Column(modifier = Modifier.padding(horizontal = templateDimens.horizontalPadding)) {
            when (displayInfo.windowClass) {
                WindowClass.Small, WindowClass.Compact -> {
                    FullCard(contents[0] as SectionItem2, onSectionEvent = onSectionEvent)
                    Spacer(modifier = Modifier.height(templateDimens.itemSpacing))
                    TileCardsRow(
                        *arrayOf(
                            contents[1] as SectionItem2,
                            contents[2] as SectionItem2
                        ),
                        listState = lazyListState,
                        onSectionEvent = onSectionEvent
                    )
                    Spacer(modifier = Modifier.height(templateDimens.itemSpacing))
                    TileCardsRow(
                        *arrayOf(
                            contents[3] as SectionItem2,
                            contents[4] as SectionItem2
                        ),
                        listState = lazyListState,
                        onSectionEvent = onSectionEvent
                    )
                }

                // Full cards take 0 to 1 here and tiles take 2 to 4. Moving the split changes how
                // many tiles fit in the row.
                WindowClass.Medium -> {
                    FullCards(
                        *arrayOf(
                            contents[0] as SectionItem2,
                            contents[1] as SectionItem2
                        ),
                        onSectionEvent = onSectionEvent
                    )
                    Spacer(modifier = Modifier.height(templateDimens.itemSpacing))
                    TileCardsRow(
                        *arrayOf(
                            contents[2] as SectionItem2,
                            contents[3] as SectionItem2,
                            contents[4] as SectionItem2
                        ),
                        listState = lazyListState,
                        onSectionEvent = onSectionEvent
                    )
                }

                // This branch shows index 5 only when the list has a sixth entry, while the Small,
                // Compact and Medium branches read only indices 0 to 4.
                WindowClass.Expanded -> {
                    FullCards(
                        *arrayOf(
                            contents[0] as SectionItem2,
                            contents[1] as SectionItem2,
                            contents[2] as SectionItem2
                        ),
                        onSectionEvent = onSectionEvent
                    )
                    Spacer(modifier = Modifier.height(templateDimens.itemSpacing))
                    TileCardsRow(
                        *listOfNotNull(
                            contents[3] as SectionItem2,
                            contents[4] as SectionItem2,
                            contents.getOrNull(5)
                        ).toTypedArray(),
                        listState = lazyListState,
                        onSectionEvent = onSectionEvent
                    )
                }
            }
        }
    } else {
        // The size is null when contents is null, and 0 when the list is empty.
        TemplateErrorText(contents?.size, sectionItem)
    }
}
