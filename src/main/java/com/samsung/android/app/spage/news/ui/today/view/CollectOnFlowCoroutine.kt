package com.samsung.android.app.spage.news.ui.today.view

/**
 * Suspends until templateEventFlow completes or the coroutine is cancelled.
 */
suspend fun BaseNewsFragment.collectOnFlow() {
    templateViewModel.templateEventFlow.collect(collector = TemplateEventCollector(fragment = this))
}
