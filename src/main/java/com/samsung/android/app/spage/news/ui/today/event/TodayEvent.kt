package com.samsung.android.app.spage.news.ui.today.event

import com.samsung.android.app.spage.news.ui.template.event.UiEvent

/**
 * These are page-level Today events. RepresentativeCardChanged carries both the new and the
 * previous page index.
 */
sealed interface TodayEvent : UiEvent {

    /** Event when the page representative card is changed according to the page scroll state. */
    data class RepresentativeCardChanged(
        val pageIndex: Int,
        val prevPageIndex: Int,
        val isAutoScrolled: Boolean,
    ) : TodayEvent

    /** Event when auto scroll is performed */
    data class AutoScrollPerformed(val isAutoScrolled: Boolean) : TodayEvent

    data class MoreOnThisTopicClicked(
        val topicId: String,
        val title: String,
        val isFooter: Boolean,
    ) : TodayEvent
}
