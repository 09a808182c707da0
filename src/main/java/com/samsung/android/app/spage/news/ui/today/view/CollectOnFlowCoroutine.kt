package com.samsung.android.app.spage.news.ui.today.view

/**
 * Suspends until eventFlow completes or the coroutine is cancelled.
 */
suspend fun BaseNewsFragment.collectOnFlow() {
    templateViewModel.eventFlow.collect(collector = TemplateEventCollector())
}
