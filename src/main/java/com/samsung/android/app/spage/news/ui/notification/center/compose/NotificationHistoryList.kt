/*
 * Shows the notification history as a scrolling grid. The window class picks one to three columns,
 * and the histories are chunked into rows of that size. Each row becomes one lazy item of equally
 * weighted cards, and a footer for the history duration comes last.
 */
package com.samsung.android.app.spage.news.ui.notification.center.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.samsung.android.app.spage.news.domain.common.entity.ArticleData
import com.samsung.android.app.spage.news.ui.compose.windowclass.WindowClass
import com.samsung.android.app.spage.news.ui.compose.windowclass.rememberDisplayInfo
import com.samsung.android.app.spage.news.ui.notification.center.view.NotificationCenterUiState
import com.samsung.android.app.spage.news.ui.template.compose.ListCard
import com.samsung.android.app.spage.news.ui.template.event.UiEvent
import com.samsung.android.app.spage.news.ui.template.theme.getTemplateDimens

@Composable
fun NotificationHistoryList(
    uiData: NotificationCenterUiState.Success,
    modifier: Modifier = Modifier,
    onSectionEvent: (UiEvent) -> Unit,
) {
    Box(modifier = modifier) {
        // Number of cards shown side by side in one row, by window size
        val columnCount =
            when (rememberDisplayInfo().windowClass) {
                WindowClass.Small, WindowClass.Compact -> 1
                WindowClass.Medium -> 2
                WindowClass.Expanded -> 3
            }
        // Rows keep the histories' order. For example, 5 histories in 2 columns give rows of 2, 2
        // and 1, so only the last row can be short. Empty histories give no rows.
        val list = uiData.histories.chunked(columnCount)

        // This one state drives the LazyColumn and is also handed to every ListCard.
        val defaultListState = rememberLazyListState()

        // Only horizontal padding is set here. The vertical gaps between rows and before the
        // footer come from spacedBy.
        val listContentPadding: PaddingValues =
            PaddingValues(
                start = getTemplateDimens().contentHorizontalPadding,
                end = getTemplateDimens().contentHorizontalPadding,
            )

        LazyColumn(
            state = defaultListState,
            contentPadding = listContentPadding,
            verticalArrangement = Arrangement.spacedBy(space = getTemplateDimens().itemSpacing),
        ) {
            populateLazyColumn(list, columnCount, defaultListState, onSectionEvent, uiData)
        }
    }
}

private fun LazyListScope.populateLazyColumn(
    list: List<List<ArticleData>>,
    columnCount: Int,
    defaultListState: LazyListState,
    onSectionEvent: (UiEvent) -> Unit,
    uiData: NotificationCenterUiState.Success,
) {
    // A row's key is its first article's contentId followed by its publishedTime. Compose needs
    // unique keys, so no two rows may start with the same pair. Keys shift when the column count
    // changes.
    items(
        count = list.size,
        key = {
            "${list[it].first().contentId}${list[it].first().publishedTime}"
        },
    ) { oddsIndex ->
        Row(
            horizontalArrangement = Arrangement.spacedBy(space = getTemplateDimens().itemSpacing),
            verticalAlignment = Alignment.Top,
        ) {
            list[oddsIndex].forEach { articleData ->
                ListCard(
                    modifier = Modifier.weight(1f),
                    item = articleData,
                    lazyState = defaultListState,
                    onSectionEvent = onSectionEvent,
                )
            }
            // Fill the rest of a short last row so cards keep their width
            repeat(columnCount - list[oddsIndex].size) {
                // For example, 3 columns and 1 card give 2 spacers, so the card keeps one third of
                // the width.
                Spacer(
                    modifier = Modifier.weight(1f),
                )
            }
        }
    }

    // The footer is added after all rows, even when there are none.
    item {
        NotificationHistoryFooter(uiData.durationInHours)
    }
}
