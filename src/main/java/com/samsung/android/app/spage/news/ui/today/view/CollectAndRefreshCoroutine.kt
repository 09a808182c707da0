package com.samsung.android.app.spage.news.ui.today.view

import kotlinx.coroutines.flow.collectLatest

suspend fun BaseNewsFragment.collectAndRefresh() {
    // The emitted list is ignored. A newer list cancels a refresh that is still suspended.
    BaseNewsFragment.getTodayViewModelOf(fragment = this).itemListFlow.collectLatest { _: List<*> ->
        BaseNewsFragment.getTodayViewModelOf(fragment = this).refresh()
    }
}
