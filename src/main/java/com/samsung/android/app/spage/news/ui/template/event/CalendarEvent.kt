/*
 * Declares the single calendar event: a tap on the sub-header title, carrying the EventList shown.
 */
package com.samsung.android.app.spage.news.ui.template.event

import com.samsung.android.app.spage.news.domain.common.entity.EventList

sealed interface CalendarEvent : UiEvent {
    data class SubHeaderTitleClicked(val data: EventList) : CalendarEvent
}
