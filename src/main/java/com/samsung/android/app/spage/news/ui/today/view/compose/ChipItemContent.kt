/*
 * Handles a tap on a section chip: it marks the chip as selected and notifies the caller. It then
 * starts a smooth scroll of the section column to that chip's section and reports the click to two
 * analytics loggers.
 */
package com.samsung.android.app.spage.news.ui.today.view.compose

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.State
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsEvent
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsItem
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsReporter
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsScreen3
import com.samsung.android.app.spage.news.common.analytics.sa.SaEvent
import com.samsung.android.app.spage.news.common.analytics.sa.SaLogger
import com.samsung.android.app.spage.news.common.analytics.sa.SaParamKey
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal fun onChipClick(
    index: Int,
    onChipSelected: () -> Unit,
    scope: CoroutineScope,
    selected: MutableIntState,
    columnListState: LazyListState,
    chipList: State<List<ChipItem>>,
) {
    selected.intValue = index
    onChipSelected()
    // The scroll is launched in the scope and not awaited, so the analytics below are sent before
    // it finishes.
    scope.launch { ScrollToChipAction(columnListState, chipList, index).run() }
    val sectionId = chipList.value[index].sectionId
    // When the section id is empty, the section type's value is reported instead; the reported
    // order is one-based, so the first chip logs 1.
    val chipTitle = sectionId.ifEmpty { chipList.value[index].sectionType.value }
    AnalyticsReporter.report(
        "NEWS",
        AnalyticsEvent.EVENT_8311_NEWS_TAB_INDEX_CLICK,
        AnalyticsItem(SaParamKey.DETAIL, chipTitle),
        AnalyticsItem(SaParamKey.ORDER, index + 1),
    )

    SaLogger.log(AnalyticsScreen3.NEWS_TAB_214, SaEvent.NEWS_HORIZONTAL_CHIP_CLICK)
}
