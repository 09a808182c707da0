/*
 * Maps domain TheSix game data to the UI model and answers readiness checks on it.
 */
package com.samsung.android.app.spage.news.ui.game.model

import com.samsung.android.app.spage.news.domain.game.model.TheSixGameData
import com.samsung.thesix.ColorResources

/**
 * Shared fallback model in which every game field is null except the blue gem tint.
 */
val DEFAULT = TheSixGameUiData(
    gameReady = null,
    firstQuestion = null,
    score = null,
    level = null,
    levelPoints = null,
    gemTintColorResource = ColorResources.gem_blue,
    currentSchedule = null,
    nextSchedule = null,
    error = null,
)

/**
 * True only for an error-free game whose gameReady is explicitly false. A null value does not
 * count.
 */
fun TheSixGameUiData.isGameNotReady() = gameReady == false && error == null

/**
 * True for any known state, true or false, with no error. A played game therefore satisfies both
 * this check and isGameNotReady.
 */
fun TheSixGameUiData.isGameReady() = gameReady != null && error == null

fun TheSixGameData.toUiModel(): TheSixGameUiData {
    // Neither a game state nor an error: fall back to the default model
    if (this.gameReady == null && this.error == null) return DEFAULT
    // Null score, level and points become 0, empty text and 0, unlike DEFAULT, which keeps them
    // null. The error is passed through unchanged.
    return TheSixGameUiData(
        gameReady = this.gameReady,
        firstQuestion = this.firstQuestion,
        score = this.score ?: 0,
        level = this.level ?: "",
        levelPoints = this.levelPoints ?: 0,
        gemTintColorResource = this.gemTintColorResource ?: ColorResources.gem_blue,
        currentSchedule = this.currentSchedule,
        nextSchedule = this.nextSchedule,
        error = this.error
    )
}
