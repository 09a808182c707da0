/*
 * Defines the poll screen's UI events as a closed set under UiEvent. Clicks that need no extra
 * data are singleton objects. Clicks tied to one poll carry its PollData, so a handler knows which
 * poll to act on.
 */
package com.samsung.android.app.spage.news.ui.poll.event

import com.samsung.android.app.spage.news.domain.common.entity.PollData
import com.samsung.android.app.spage.news.ui.template.event.UiEvent

sealed interface PollEvent : UiEvent {

    data object PollHeaderClicked : PollEvent

    data object PollHeaderGetNotificationIconClicked : PollEvent

    data object PollShowStatusClicked : PollEvent

    data object PollHideStatusClicked : PollEvent

    data object PollDisclaimerClicked : PollEvent

    data class VotePollClicked(
        val data: PollData,
    ) : PollEvent

    data class PollResetClicked(
        val data: PollData,
    ) : PollEvent

    data class MoreOnThisTopicClicked(
        val data: PollData,
        val useButton: Boolean,
    ) : PollEvent

    data class PollShareButtonClicked(
        val data: PollData,
    ) : PollEvent
}
