/*
 * Renders one row of the lazy section list. It passes the row's index, the captured paging items,
 * the list state and the view model to relayLazySectionItem.
 */
package com.samsung.android.app.spage.news.ui.today.view.compose

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.paging.compose.LazyPagingItems
import com.samsung.android.app.spage.news.ui.today.viewmodel.TodayViewModel

// Item content of the section list.
class SectionItemContent(
    private val pagingItems: LazyPagingItems<Any>,
    private val listState: LazyListState,
    private val viewModel: TodayViewModel,
    private val sectionState: State<Boolean>,
) {
    /**
     * The opt-in is needed for animateItemPlacement, which animates the row when its position in
     * the list changes.
     */
    @OptIn(ExperimentalFoundationApi::class)
    @Composable
    fun LazyItemScope.renderItem(
        index: Int,
    ) {
        // sectionState is read during each composition, so the animate flag follows its current
        // value.
        relayLazySectionItem(
            pagingItems = pagingItems,
            index = index,
            state = listState,
            animate = sectionState.value,
            viewModel = viewModel,
            modifier = Modifier.animateItemPlacement(),
        )
    }
}
