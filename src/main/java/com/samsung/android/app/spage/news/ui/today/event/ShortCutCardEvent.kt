package com.samsung.android.app.spage.news.ui.today.event

import com.samsung.android.app.spage.news.domain.common.entity.FollowingShortcutsData
import com.samsung.android.app.spage.news.ui.template.event.UiEvent

/**
 * Events of the following-shortcut cards: a tap on a recommended category or publisher.
 */
sealed interface ShortCutCardEvent : UiEvent {
    data class ShareSectionEvent(val data: FollowingShortcutsData) : ShortCutCardEvent
}
