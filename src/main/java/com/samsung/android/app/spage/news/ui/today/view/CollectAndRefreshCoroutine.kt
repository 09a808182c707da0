package com.samsung.android.app.spage.news.ui.today.view

import kotlinx.coroutines.flow.collectLatest

suspend fun BaseNewsFragment.collectAndRefresh() {
    // The emitted list of followed publishers is ignored. A newer list cancels a refresh that is
    // still pending.
    todayViewModel.publisherFlow.collectLatest { _: List<*> ->
        todayViewModel.refreshPush()
    }
}
