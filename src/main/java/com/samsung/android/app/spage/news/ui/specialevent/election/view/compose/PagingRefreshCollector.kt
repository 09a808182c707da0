package com.samsung.android.app.spage.news.ui.specialevent.election.view.compose

import androidx.paging.compose.LazyPagingItems
import androidx.compose.foundation.lazy.LazyListState
import kotlinx.coroutines.flow.FlowCollector

import com.samsung.android.app.spage.news.domain.common.entity.ArticleData
import com.samsung.android.app.spage.news.ui.template.extension.refresh

/**
 * PagingRefreshCollector class.
 *
 * Collects refresh signal and refreshes LazyPagingItems.
 */
class PagingRefreshCollector(
    private val pagingItems: LazyPagingItems<ArticleData>,
    private val lazyListState: LazyListState
) : FlowCollector<Unit?> {
    /**
     * Collects refresh signal.
     *
     * @param value Refresh signal.
     */
    override suspend fun emit(value: Unit?) {
        // Each emitted Unit triggers one refresh. The list state is handed to the refresh
        // extension together with the paging items.
        pagingItems.refresh(lazyListState)
    }
}
