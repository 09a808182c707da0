/*
 * Pushes each PagingData it receives into the view model's pagingDataFlow, suspending until that
 * emit returns.
 */
package com.samsung.android.app.spage.news.ui.today.viewmodel

import androidx.paging.PagingData

internal class PagingDataEmitter(private val viewModel: TodayViewModel) {
    internal suspend fun collectPagingData(pagingData: PagingData<*>) {
        viewModel.pagingDataFlow.emit(pagingData)
    }
}
