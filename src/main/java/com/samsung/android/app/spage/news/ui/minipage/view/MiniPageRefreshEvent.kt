/*
 * Refresh triggers for a mini page; pull-to-refresh is the only case.
 */
package com.samsung.android.app.spage.news.ui.minipage.view

sealed class MiniPageRefreshEvent {
    data object PullToRefresh : MiniPageRefreshEvent()
}
