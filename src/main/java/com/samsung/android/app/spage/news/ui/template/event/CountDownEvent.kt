package com.samsung.android.app.spage.news.ui.template.event

import com.samsung.android.app.spage.news.domain.common.entity.EventData

/**
 * A tap on a countdown card, consumed by CountDownEventHandler.
 */
sealed interface CountDownEvent : UiEvent {
    data class CountDownClicked(val data: EventData) : CountDownEvent
}
