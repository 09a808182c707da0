/*
 * Each non-null follow-sync value makes the today view model receive a content-changed event.
 */
package com.samsung.android.app.spage.news.ui.today.view

import kotlinx.coroutines.flow.filterNotNull

suspend fun BaseNewsFragment.collectUiState() {
    todayViewModel.followSyncEvent.filterNotNull().collect(collector = UiEventCollector(fragment = this))
}
