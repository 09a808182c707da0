package com.samsung.android.app.spage.news.ui.today.event

import com.samsung.android.app.spage.news.domain.tipcard.entity.TipListItem
import com.samsung.android.app.spage.news.ui.template.event.UiEvent

/**
 * UI events emitted by the tip card components.
 */
sealed interface TipCardEvent : UiEvent {
    /** Fired when a tip card is clicked; [isPositive] tells the positive from the negative action. */
    data class TipCardClicked(
        val item: TipListItem,
        val isPositive: Boolean,
    ) : TipCardEvent
}
