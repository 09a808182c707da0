/*
 * Scrolls the section column smoothly to the section of the chip at a given index. It reads the
 * chip list only when run is called, so it uses the list current at that moment.
 */
package com.samsung.android.app.spage.news.ui.today.view.compose

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.State
import com.samsung.android.app.spage.news.ui.compose.oneui.scrollToItem

internal class ScrollToChipAction(
    private val listState: LazyListState,
    private val chipList: State<List<ChipItem>>,
    private val index: Int,
) {
    suspend fun run() {
        scrollToItem(listState, chipList.readChipList()[index].position, smooth = true)
    }

    private fun State<List<ChipItem>>.readChipList(): List<ChipItem> {
        return this.value
    }
}
