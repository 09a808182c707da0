/*
 * Renders the following cover as a vertical list sized from its container's measured height.
 * FollowingCoverList first records the height, then hands it to FollowingCoverLazyColumn, which
 * derives row padding and item width from the theme dimensions. populateLazyColumn then maps each
 * CoverItem to a section header, a row of covers or a footer by its itemType. The same
 * LazyListState drives both scrolling and impression reporting, so visible positions match what is
 * on screen.
 */
package com.samsung.android.app.spage.news.ui.following.cover.compose

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.samsung.android.app.spage.common.util.DensityUtils
import com.samsung.android.app.spage.news.ui.compose.impression.impressedPositionRange
import com.samsung.android.app.spage.news.ui.following.cover.viewmodel.CoverItem
import com.samsung.android.app.spage.news.ui.following.cover.viewmodel.CoverGroup
import com.samsung.android.app.spage.news.ui.following.cover.viewmodel.CoverSummary
import kotlinx.collections.immutable.ImmutableList

@Composable
fun FollowingCoverList(
    list: ImmutableList<CoverItem>,
    onItemClick: (CoverItem) -> Unit,
    onImpressed: (IntRange?) -> Unit,
) {
    val listState = rememberLazyListState()
    val range = listState.impressedPositionRange()
    // The range is the effect key, so each new visible range restarts the effect; a null range is
    // skipped, so onImpressed is only ever called with a non-null range.
    LaunchedEffect(range) { range?.let { onImpressed(it) } }
    // 0.dp means "not yet measured". Holding it in state makes the Box recompose once
    // onSizeChanged reports a real height.
    var measuredHeight by remember { mutableStateOf(0.dp) }

    Box(
        modifier =
            Modifier
                .fillMaxWidth()
                .fillMaxHeight()
                .onSizeChanged { measuredHeight = DensityUtils.pxToDp(it.height).dp },
        contentAlignment = Alignment.Center,
    ) {
        // Nothing is composed until the first size callback. A container measured at zero height
        // never shows the list.
        if (measuredHeight != 0.dp) {
            FollowingCoverLazyColumn(listState, list, measuredHeight, onItemClick)
        }
    }
}

/** Renders the cover list so that three rows fill the container, with at least the theme's minimum vertical padding. */
@Composable
private fun FollowingCoverLazyColumn(
    state: LazyListState,
    coverItems: ImmutableList<CoverItem>,
    containerSize: Dp,
    onItemClick: (CoverItem) -> Unit,
) {
    with(FollowingCoverTheme.getDimen()) {
        // Three items plus two gaps; with items of 100dp and gaps of 8dp this is 316dp.
        val lastRowHeight = itemMaxWidth * 3 + itemInnerPadding * 2
        // A 400dp container gives (400 - 316) / 2 = 42dp; a larger minimum side padding wins.
        val bottomPadding = maxOf(itemMinSidePadding, (containerSize - lastRowHeight) / 2)
        // Whatever the container leaves after two gaps and padding on both sides is split by
        // three. With 400dp, 8dp gaps and 42dp padding: (400 - 16 - 84) / 3 = 100dp. If a 50dp
        // minimum padding wins instead, items shrink to 284 / 3 ≈ 94.7dp.
        val itemWidth = ((containerSize - (itemInnerPadding * 2)) - bottomPadding * 2) / 3

        LazyColumn(
            modifier = Modifier.fillMaxWidth(),
            state = state,
        ) {
            // The gap between items becomes the row spacing, and the computed bottom padding
            // becomes the rows' side padding.
            populateLazyColumn(coverItems, itemWidth, itemInnerPadding, bottomPadding, onItemClick)
        }
    }
}

/**
 * Translates the flat list of [coverItems] into [LazyColumn] rows.
 */
private fun LazyListScope.populateLazyColumn(
    coverItems: ImmutableList<CoverItem>,
    itemWidth: Dp,
    rowSpacing: Dp,
    sidePadding: Dp,
    onItemClick: (CoverItem) -> Unit,
) {
    // coverId is the key, so each coverId must be unique within the list. Compose rejects
    // duplicate keys, and stable keys keep item state attached across list updates.
    items(
        count = coverItems.size,
        key = { index -> coverItems[index].coverId },
        // Items with the same itemType can share a pool of pre-composed slots.
        contentType = { index -> coverItems[index].itemType },
    ) { index ->
        val item = coverItems[index]
        // 1: section header, 2: row of covers, 3: footer
        when (item.itemType) {
            // An item with an unknown itemType still takes a slot and a key, but renders nothing.
            1 -> {
                // The cast throws ClassCastException if an item with itemType 1 is not a
                // CoverSummary.
                val sectionModel = item as CoverSummary
                val context = LocalContext.current
                // count and total are string resource ids, resolved to text here.
                FollowingCoverSection(
                    context.getString(sectionModel.count),
                    context.getString(sectionModel.total),
                )
            }

            2 -> FollowingCoverItemRow(
                (item as CoverGroup).items,
                itemWidth,
                rowSpacing,
                sidePadding,
                onItemClick,
            )

            3 -> Footer()

            else -> {}
        }
    }
}

/** Empty spacer with the theme's footer height. */
@Composable
private fun Footer() {
    // The footer adds blank space of the theme's footer height after the last row.
    Spacer(Modifier.height(FollowingCoverTheme.getDimen().footerHeight))
}
