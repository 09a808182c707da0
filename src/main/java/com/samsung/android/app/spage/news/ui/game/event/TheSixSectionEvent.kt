/*
 * Defines the two click events a TheSix section can raise, each carrying the game UI data shown at
 * click time.
 */
package com.samsung.android.app.spage.news.ui.game.event

import com.samsung.android.app.spage.news.ui.game.model.TheSixGameUiData
import com.samsung.android.app.spage.news.ui.template.event.UiEvent

sealed interface TheSixSectionEvent : UiEvent {
    data class QuizBodyClicked(val gameUiData: TheSixGameUiData) : TheSixSectionEvent

    data class ResultAndTidbitsClicked(val gameUiData: TheSixGameUiData) : TheSixSectionEvent
}
