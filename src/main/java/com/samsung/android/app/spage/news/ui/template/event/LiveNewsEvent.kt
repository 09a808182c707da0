package com.samsung.android.app.spage.news.ui.template.event

import com.samsung.android.app.spage.news.domain.common.entity.SectionItem2

/**
 * Events of the live news row: a card opened, or the row swiped one way.
 */
sealed interface LiveNewsEvent : SectionEvent {
    /** The swipe's direction, logged as its index. */
    enum class SwipeDirection(val index: Int) {
        LEFT_TO_RIGHT(0),
        RIGHT_TO_LEFT(1),
    }

    data class Clicked(val data: SectionItem2) : LiveNewsEvent

    data class Swiped(val data: SwipeDirection) : LiveNewsEvent
}
