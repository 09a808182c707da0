/*
 * Draws one row of following cover items at a shared width, with fixed gaps between them, the
 * group centred across the row, and each tap passed to onItemClick.
 */
package com.samsung.android.app.spage.news.ui.following.cover.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import com.samsung.android.app.spage.news.ui.following.cover.viewmodel.FollowingCoverItem

@Composable
internal fun FollowingCoverItemRow(
    items: List<FollowingCoverItem>,
    itemWidth: Dp,
    spacing: Dp,
    horizontalPadding: Dp,
    onItemClick: (FollowingCoverItem) -> Unit,
) {
    // spacedBy puts exactly spacing between neighbours and centres the block when it is narrower
    // than the row; for example three 100dp items with 8dp spacing form a 316dp block with equal
    // space on either side, inside the start and end padding.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = horizontalPadding,
                end = horizontalPadding,
                bottom = FollowingCoverTheme.dimen.itemBottomPadding,
            ),
        horizontalArrangement = Arrangement.spacedBy(spacing, Alignment.CenterHorizontally),
    ) {
        for (item in items) {
            FollowingCoverItem(
                uiModel = item,
                size = itemWidth,
                onItemClick = { onItemClick(it); true },
            )
        }
    }
}
