package com.samsung.android.app.spage.news.ui.compose.impression

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyListItemInfo
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import kotlinx.coroutines.delay
import kotlin.math.max

/**
 * 현재 LazyList가 펼쳐진 화면 안에서 [fraction] 이상 보이는 구간
 */
@Composable
fun LazyListState.impressedPositionRange(fraction: Float = 0.5f): IntRange? {
    // Keyed on the receiver, so a new list state gets a new derived state; readers recompose only
    // when the computed range changes.
    return remember(this) {
        derivedStateOf {
            visibleItemRange(this, fraction)
        }
    }.value
}

private fun visibleItemRange(state: LazyListState, fraction: Float): IntRange? {
    val visibleItems = state.layoutInfo.visibleItemsInfo
    // Returns null when totalItemsCount is 0, before first() and last() are read.
    if (state.layoutInfo.totalItemsCount == 0) return null

    val first = visibleItems.first()
    val last = visibleItems.last()
    val viewportHeight = state.layoutInfo.viewportEndOffset + state.layoutInfo.beforeContentPadding

    // With fraction 0.5, first.offset = -60 and first.size = 100 gives 60 > 50, so the range starts at
    // first.index + 1.
    val firstVisible =
        if (-first.offset > (first.size * fraction)) first.index + 1
        else first.index
    val lastVisible =
        if (viewportHeight - last.offset < (last.size * fraction)) last.index - 1
        else last.index

    // When trimming both ends leaves lastVisible at or below firstVisible, the result collapses to
    // the single position firstVisible.
    return if (lastVisible > firstVisible) firstVisible..lastVisible else firstVisible..firstVisible
}

/**
 * Observe and handle item impression with visibility percentage.
 *
 * @param key The key of the item.
 * @param percent The percentage of the element visibility on the screen, 0~100%
 * @param delayMillis The delay time
 * @param onImpressed the block to be invoked when the item is impressed
 *
 * @receiver LazyListState
 */
@Composable
fun LazyListState.itemImpressionPercent(
    key: Any?,
    percent: Int = 1,
    delayMillis: Long = 0,
    onImpressed: () -> Unit = {}
) {
    val impressed = remember {
        derivedStateOf { isItemImpressed(state = this, key, percent) }
    }
    // The effect exists only while impressed is true, so leaving before delayMillis ends cancels
    // it and onImpressed is not called.
    if (isImpressedValue(impressed)) {
        LaunchedEffect(key) {
            if (delayMillis > 0) {
                delay(delayMillis)
            }
            onImpressed()
        }
    }
}

private fun isItemImpressed(state: LazyListState, key: Any?, percent: Int): Boolean {
    val impressions: List<LazyListItemInfo> = state.layoutInfo.visibleItemsInfo
    impressions.forEach { item ->
        // calculate how much of 'item' currently extends past the viewport
        val itemTopOutOfVp = max(
            a = 0f,
            b = (item.offset + item.size - state.layoutInfo.viewportEndOffset).toFloat()
        )

        // calculate the percentage of item currently visible on screen
        val itemVisiblePercent = (item.size - itemTopOutOfVp) / item.size * 100
        // Example: item.offset = 900, item.size = 200 and a viewport end of 1000 push 100 out, giving 50%.
        // When item.size is 0 the float division gives NaN or negative infinity, so the item never
        // counts.
        if (item.key == key && itemVisiblePercent >= percent) {
            return true
        }
    }
    return false
}

private fun isImpressedValue(v: State<Boolean>): Boolean = v.value
