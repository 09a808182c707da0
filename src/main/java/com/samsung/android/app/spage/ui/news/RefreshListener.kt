/*
 * Handles a swipe-to-refresh gesture by keeping the spinner shown, asking the fragment to reload
 * category news and logging a refresh event for the news main screen.
 */
package com.samsung.android.app.spage.ui.news

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.samsung.android.app.spage.analytics.Analytics
import com.samsung.android.app.spage.analytics.AnalyticsScreen
import com.samsung.android.app.spage.analytics.LogEvent
import com.samsung.android.app.spage.ui.news.view.NewsSwipeRefreshLayout

internal class RefreshListener(private val layout: NewsSwipeRefreshLayout, private val fragment: NewsFragment) : SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() {
        // Nothing in this class sets isRefreshing back to false.
        layout.isRefreshing = true
        fragment.onRequestCategoryNews()
        Analytics.AnalyticsLogger.logEvent(AnalyticsScreen.NEWS_MAIN, LogEvent.REFRESH_NEWS_FEED)
    }
}
