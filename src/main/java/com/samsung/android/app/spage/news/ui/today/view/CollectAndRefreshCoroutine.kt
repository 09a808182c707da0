package com.samsung.android.app.spage.news.ui.today.view

import kotlinx.coroutines.flow.collectLatest

suspend fun BaseNewsFragment.collectAndRefresh() {
    // The emitted list is ignored. A newer list cancels a refresh that is still suspended.
    todayViewModel.itemListFlow.collectLatest { _: List<*> ->
        todayViewModel.refresh()
    }
}
