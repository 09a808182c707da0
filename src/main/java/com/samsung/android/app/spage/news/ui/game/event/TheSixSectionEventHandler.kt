/*
 * Handles clicks on a TheSix section by casting the section event, opening the trivia app, logging
 * a product analytics event and then tracking a Ureca click spec. Both event kinds launch the same
 * app and send the same Ureca click. They differ only in the product analytics call: the result
 * click also reports the time left until the next session and the score. The cast assumes the
 * section event is a TheSixSectionEvent, and any other type throws ClassCastException.
 */
package com.samsung.android.app.spage.news.ui.game.event

import android.content.Context
import com.samsung.android.app.spage.news.common.analytics.NewsAnalytics
import com.samsung.android.app.spage.news.common.analytics.ureca.UrecaAnalyticsLogger
import com.samsung.android.app.spage.news.common.analytics.ureca.UrecaEventBuilder
import com.samsung.android.app.spage.news.ui.game.TriviaAppLauncher
import com.samsung.android.app.spage.news.ui.game.event.util.GameTimeUtils
import com.samsung.android.app.spage.news.ui.game.model.TheSixGameUiData
import com.samsung.android.app.spage.news.ui.game.model.isGameNotReady
import com.samsung.android.app.spage.news.ui.template.event.ClickHandler
import com.samsung.android.app.spage.news.ui.template.ext.templateId
import com.samsung.android.app.spage.news.ui.template.ext.templateName
import com.samsung.android.app.spage.news.ui.template.model.TemplateSectionEventData

class TheSixSectionEventHandler : ClickHandler {

    override fun handleClick(eventData: TemplateSectionEventData, context: Context) {
        val event = eventData.templateSectionEvent as TheSixSectionEvent
        when (event) {
            is TheSixSectionEvent.QuizBodyClicked -> {
                TriviaAppLauncher.launchTriviaApp(context)
                NewsAnalytics.logTheSixAnswer()
                sendClickAnalytics(eventData, event.gameUiData)
            }

            is TheSixSectionEvent.ResultAndTidbitsClicked -> {
                TriviaAppLauncher.launchTriviaApp(context)
                // The score falls back to 0 when null. The time text counts down to the next
                // session start, or reads 00:00 when there is none.
                NewsAnalytics.logTheSixResult(with(GameTimeUtils) { event.gameUiData.getRemainingTimeText() }, event.gameUiData.score ?: 0)
                sendClickAnalytics(eventData, event.gameUiData)
            }
        }
    }

    /**
     * Builds the base click event from the game data and template id, then overrides the item type
     * and title before tracking it under the template's name. A game with an error is reported as
     * game_before even if gameReady is false.
     */
    fun sendClickAnalytics(eventData: TemplateSectionEventData, gameUiData: TheSixGameUiData) {
        UrecaAnalyticsLogger.trackSpec(
            tabName = eventData.logInfo.templateName,
            urecaSpec = UrecaEventBuilder.buildBaseEvent(
                data = gameUiData,
                displayZone = eventData.templateId,
                eventName = "click"
            ).apply {
                // As for the impression: a game already played (gameReady false) is game_after.
                itemType = if (gameUiData.isGameNotReady()) "game_after" else "game_before"
                // The title is empty when there is no first question.
                itemTitle = gameUiData.firstQuestion?.question ?: ""
            }
        )
    }
}
