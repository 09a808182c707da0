package com.samsung.android.app.spage.news.ui.template.event

import com.samsung.android.app.spage.news.domain.common.entity.EventData

/**
 * Events of a countdown card: a tap on the countdown, carrying the event that it counts down to.
 */
sealed interface CountDownEvent : UiEvent {
    data class CountDownClicked(val data: EventData) : CountDownEvent
}
