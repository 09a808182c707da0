package com.samsung.android.app.spage.news.ui.compose.impression

import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import com.samsung.android.app.spage.news.common.analytics.sa.AdCategory
import com.samsung.android.app.spage.news.common.analytics.util.SaAnalyticsUtils
import com.samsung.android.app.spage.news.domain.common.entity.SectionItem
import com.samsung.android.app.spage.news.domain.common.entity.SectionItem2
import com.samsung.android.app.spage.news.domain.common.entity.analyticsSlotPosition
import com.samsung.android.app.spage.news.ui.compose.modifier.drawLogTextOverContent
import com.samsung.android.app.spage.news.ui.compose.modifier.visibleItems
import kotlinx.coroutines.delay

/**
 * For debugging : Creates a detailed debug info string with item information
 * @param item The item to extract information from
 * @param extraInfo Optional additional information to append
 * @return A formatted string with item details
 */
internal fun itemDebugInfo(
    item: SectionItem2,
    extraInfo: (() -> String)? = null
): String {
    val debugInfo: MutableList<String> = mutableListOf()

    debugInfo.add("slotPos: ${item.slotPosition}")
    debugInfo.add("itemPos: ${item.itemPosition}")
    // Sponsored items show no title. Others keep six characters, so "Breaking" becomes
    // "Breaki...", and a title of exactly six characters gets no ellipsis.
    debugInfo.add("itemTitle: ${if (with(SaAnalyticsUtils) { item.toSaType() } == AdCategory.SPONSORED) "" else item.itemTitle.take(6) + if(item.itemTitle.length >6) "..." else ""}")
    debugInfo.add("slotTitle: ${item.slotTitle}")

    // Add extra information if provided
    extraInfo?.let { debugInfo.add(it()) }

    return debugInfo.joinToString("\n")
}


/**
 * For debugging : Creates a detailed debug info string with section information
 * @param item The SectionItem to extract information from
 * @param extraInfo Optional additional information to append
 * @return A formatted string with item details
 */
internal fun sectionDebugInfo(
    item: SectionItem,
    extraInfo: (() -> String)?
): String {
    val debugInfo: MutableList<String> = mutableListOf()

    debugInfo.add("slotPos: ${item.analyticsSlotPosition}")
    debugInfo.add("sectionType: ${item.sectionType}")

    // Add extra information if provided
    extraInfo?.let { debugInfo.add(it()) }

    return debugInfo.joinToString("\n")
}


/**
 * Calls onItemImpressed only after isImpressed has stayed true for 200 ms. onItemDisposed runs
 * when the modifier leaves composition.
 */
fun Modifier.impression(
    data: Any,
    threshold: Float = 0.5f,
    impressOnce: Boolean = false,
    onItemDisposed: ((Any) -> Unit)? = null,
    onItemImpressed: (Any) -> Unit
): Modifier = composed {
    val isImpressed = remember { mutableStateOf(false) }
    if (isImpressed.value) {
        // If isImpressed flips back to false, this effect is removed and the delay is cancelled,
        // so brief states are never reported. Each new true restarts the 200 ms wait.
        LaunchedEffect(Unit) {
            delay(200)
            onItemImpressed(data)
        }
    }

    onItemDisposed?.let {
        // Keyed on Unit, so a changed data does not rerun it, and the disposal callback receives
        // the data captured when it first ran.
        DisposableEffect(Unit) {
            onDispose {
                onItemDisposed(data)
            }
        }
    }

    val visibleItems = this.visibleItems(threshold, impressOnce) { impressionState ->
        when (impressionState) {
            ImpressionState.ImpressionHiddenState -> isImpressed.value = true
            ImpressionState.ImpressionVisibleState -> isImpressed.value = false
            else -> Unit
        }
    }

    visibleItems.then(
        this.drawLogTextOverContent {
            when (data) {
                is SectionItem2 -> itemDebugInfo(item = data) { "isImpressed : ${isImpressed.value}" }
                is SectionItem -> sectionDebugInfo(item = data) { "isImpressed : ${isImpressed.value}" }
                else -> null
            }
        }
    )
}

/***
 * impressionState 는 impression 이 갱신될때마다 변경 이벤트를 발행한다.
 */
fun Modifier.impressionState(
    data: Any,
    threshold: Float = 0.5f,
    onImpressionStateChanged: (Boolean) -> Unit,
    onItemDispose: () -> Unit = {},
) = composed {
    // Keyed on data, so onItemDispose also runs whenever data changes, not only when leaving
    // composition.
    DisposableEffect(data) {
        onDispose {
            onItemDispose()
        }
    }
    visibleItems(
        threshold,
    ) {
        onImpressionStateChanged(it.isImpressed)
    }
}
