/*
 * Draws the spotlight section after checking that the section starts with enough articles. It then
 * shows a header followed by three cards whose layout depends on the current window class. Narrow
 * windows stack one large card over two list cards, and wider windows place the same three items
 * in one tile row. When a check fails, an error text built from the content size and the section
 * item replaces the whole section and nothing else is drawn.
 */
package com.samsung.android.app.spage.news.ui.today.view.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.samsung.android.app.spage.news.domain.common.entity.ArticleData
import com.samsung.android.app.spage.news.domain.common.entity.SectionItem
import com.samsung.android.app.spage.news.domain.common.entity.groupTopic
import com.samsung.android.app.spage.news.ui.compose.windowclass.WindowClass
import com.samsung.android.app.spage.news.ui.compose.windowclass.rememberDisplayInfo
import com.samsung.android.app.spage.news.ui.template.compose.LargeCard
import com.samsung.android.app.spage.news.ui.template.compose.ListCard
import com.samsung.android.app.spage.news.ui.template.compose.TemplateErrorText
import com.samsung.android.app.spage.news.ui.template.compose.TileCardsRow
import com.samsung.android.app.spage.news.ui.template.event.UiEvent
import com.samsung.android.app.spage.news.ui.template.model.CardStyle
import com.samsung.android.app.spage.news.ui.template.theme.getTemplateDimens

@Composable
internal fun Spotlight(
    sectionItem: SectionItem,
    lazyState: LazyListState?,
    onSectionEvent: (UiEvent) -> Unit,
) {
    val contentList = sectionItem.contents
    // The template type's code serves as the minimum number of leading articles the section needs.
    val itemSize = sectionItem.templateType.code

    if (contentList.isNullOrEmpty()) {
        // A null list passes a null size to the error text, and an empty one passes zero.
        TemplateErrorText(contentList?.size, sectionItem)
        return
    }
    // Only the leading run of articles counts toward the required number of items
    if (contentList.takeWhile { it is ArticleData }.size < itemSize) {
        TemplateErrorText(contentList.size, sectionItem)
        return
    }
    val windowClass = rememberDisplayInfo().windowClass
    Column(
        modifier = Modifier
            .padding(horizontal = getTemplateDimens().horizontalPadding),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        SpotlightSectionHeader(
            sectionItem = sectionItem,
            sectionSummary = sectionItem.sectionSummary,
            spotlightTopic = sectionItem.groupTopic,
            onSectionEvent = onSectionEvent
        )

        // Both branches read positions zero to two, so the rendered cards are always the first
        // three entries in list order.
        when (windowClass) {
            WindowClass.Small,
            WindowClass.Compact,
                -> {
                LargeCard(
                    articleData = contentList[0],
                    cardStyle = CardStyle.Normal,
                    onSectionEvent = onSectionEvent
                )
                // The same vertical spacing from the template dimensions separates each pair of
                // stacked cards.
                Spacer(modifier = Modifier.height(getTemplateDimens().verticalSpacing))
                ListCard(
                    item = contentList[1],
                    lazyState = lazyState,
                    onSectionEvent = onSectionEvent,
                )
                Spacer(modifier = Modifier.height(getTemplateDimens().verticalSpacing))
                ListCard(
                    item = contentList[2],
                    lazyState = lazyState,
                    onSectionEvent = onSectionEvent,
                )
            }

            WindowClass.Medium,
            WindowClass.Expanded,
                -> {
                TileCardsRow(
                    contentList[0], contentList[1], contentList[2],
                    listState = lazyState,
                    onSectionEvent = onSectionEvent
                )
            }
        }
    }
}
