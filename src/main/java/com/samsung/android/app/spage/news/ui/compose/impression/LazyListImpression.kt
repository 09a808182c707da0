package com.samsung.android.app.spage.news.ui.compose.impression

import androidx.compose.foundation.lazy.b0
import androidx.compose.foundation.lazy.l_2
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
fun b0.impressedPositionRange(fraction: Float = 0.5f): IntRange? {
    // Keyed on the receiver, so a new list state gets a new derived state; readers recompose only
    // when the computed range changes.
    return remember(this) {
        derivedStateOf {
            visibleItemRange(this, fraction)
        }
    }.value
}

private fun visibleItemRange(state: b0, fraction: Float): IntRange? {
    val visibleItems = state.y().h()
    // Returns null when y().f() is 0, before first() and last() are read.
    if (state.y().f() == 0) return null

    val first = visibleItems.first()
    val last = visibleItems.last()
    val viewportHeight = state.y().c() + state.y().e()

    // With fraction 0.5, first.c() = -60 and first.a() = 100 gives 60 > 50, so the range starts at
    // first.index + 1.
    val firstVisible =
        if (-first.c() > (first.a() * fraction)) first.index + 1
        else first.index
    val lastVisible =
        if (viewportHeight - last.c() < (last.a() * fraction)) last.index - 1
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
 * @receiver b0
 */
@Composable
fun b0.itemImpressionPercent(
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

private fun isItemImpressed(state: b0, key: Any?, percent: Int): Boolean {
    val impressions: List<l_2> = state.y().h()
    impressions.forEach { item ->
        // calculate how much of 'item' currently extends past the viewport
        val itemTopOutOfVp = max(
            a = 0f,
            b = (item.c() + item.a() - state.y().c()).toFloat()
        )

        // calculate the percentage of item currently visible on screen
        val itemVisiblePercent = (item.a() - itemTopOutOfVp) / item.a() * 100
        // Example: item.c() = 900, item.a() = 200 and y().c() = 1000 push 100 out, giving 50%.
        // When item.a() is 0 the float division gives NaN or negative infinity, so the item never
        // counts.
        if (item.key == key && itemVisiblePercent >= percent) {
            return true
        }
    }
    return false
}

private fun isImpressedValue(v: State<Boolean>): Boolean = v.value
