package com.samsung.android.app.spage.news.ui.today.view

suspend fun BaseNewsFragment.collectPollData() {
    // Each poll value is logged until the flow completes or is cancelled.
    todayViewModel.pollDataFlow.collect(collector = PollDataLogger(fragment = this))
}
