package com.samsung.android.app.spage.news.ui.compose.oneui.scrollbar

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.coerceAtLeast
import kotlinx.coroutines.launch

/**
 * A list with its scrollbar (written from PagingItemsLazyList, its caller): the thumb stands on
 * the end side at the share of the items scrolled past, sized by the share shown, and dragging
 * along the track scrolls the list to the item under the finger. It shows while the list can
 * scroll, or always with [ScrollbarVisibility.Always].
 */
@Composable
fun DraggableScrollbar(
    state: LazyListState,
    style: ScrollbarStyle = ScrollbarStyle.Default,
    content: @Composable () -> Unit,
) {
    val scope = rememberCoroutineScope()
    BoxWithConstraints {
        content()
        val info = state.layoutInfo
        val total = info.totalItemsCount
        val shown = info.visibleItemsInfo.size
        val scrollable = state.canScrollForward || state.canScrollBackward
        if (total > 0 && (scrollable || style.scrollbarSelectable == ScrollbarVisibility.Always)) {
            val track = maxHeight
            val thumbLength = (track * (shown.toFloat() / total)).coerceAtLeast(style.thumbMinLength)
            val offset = (track - thumbLength) * (state.firstVisibleItemIndex.toFloat() / (total - shown).coerceAtLeast(1)).coerceIn(0f, 1f)
            Box(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .width(style.trackThickness)
                    .fillMaxHeight()
                    .background(style.trackColor.copy(alpha = style.trackAlpha))
                    .pointerInput(total) {
                        detectVerticalDragGestures { change, _ ->
                            val index = (change.position.y / size.height * total).toInt().coerceIn(0, total - 1)
                            scope.launch { state.scrollToItem(index) }
                        }
                    },
            ) {
                Box(
                    modifier = Modifier
                        .align(Alignment.TopCenter)
                        .offset(y = offset)
                        .width(style.thumbThickness)
                        .height(thumbLength)
                        .clip(style.thumbShape)
                        .background(style.thumbColor),
                )
            }
        }
    }
}
