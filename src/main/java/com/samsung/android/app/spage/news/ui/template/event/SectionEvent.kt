package com.samsung.android.app.spage.news.ui.template.event

import com.samsung.android.app.spage.news.domain.common.entity.SectionItem2

/**
 * Events that a section's cards send: a click on a section's card, or a card that was seen.
 */
sealed interface SectionEvent : UiEvent {
    data class SectionClickEvent(val data: Any) : SectionEvent

    data class Impression(val data: SectionItem2) : SectionEvent
}
