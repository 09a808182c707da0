package com.samsung.android.app.spage.news.ui.today.view

suspend fun BaseNewsFragment.collectUiState() {
    // Forwards each following change to the view model until the flow completes.
    todayViewModel.followingChangedFlow.collect(collector = UiEventCollector(fragment = this))
}
