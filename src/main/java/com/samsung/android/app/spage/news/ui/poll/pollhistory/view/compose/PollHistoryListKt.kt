/*
 * Renders the poll history items as a vertically scrolling list clipped with rounded top corners.
 * Each row is keyed by the item id and followed by a fixed 20 dp gap.
 */
package com.samsung.android.app.spage.news.ui.poll.pollhistory.view.compose

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import androidx.compose.ui.unit.dp
import com.samsung.android.app.spage.news.ui.poll.pollhistory.viewmodel.PollHistoryItemModel

@Composable
private fun PollHistoryItemSeparator() =
    Spacer(Modifier.height(20.dp))

/**
 * LazyColumn requires keys to be unique, so two items with the same id in one list would make it
 * throw.
 */
private fun itemKey(item: PollHistoryItemModel) = item.id

@Composable
fun PollHistoryList(list: List<PollHistoryItemModel>) {
    // The nested scroll interop connection lets this list pass scrolling to a scrolling parent
    // from the classic View system that hosts it.
    LazyColumn(
        modifier = Modifier
            .clip(RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp))
            .nestedScroll(rememberNestedScrollInteropConnection()),
    ) {
        // A null content type for every row puts all rows in one reuse group.
        items(
            count = list.size,
            key = { index -> itemKey(list[index]) },
            contentType = { null }
        ) { index ->
            PollHistoryItem(list[index])
            // The separator is emitted inside each item rather than between items, so the gap also
            // follows the last row.
            PollHistoryItemSeparator()
        }
    }
}
