package com.samsung.android.app.spage.news.domain.game.model

import com.samsung.thesix.GameStatusManager

/**
 * Every field is nullable, so a failed load can carry only error and leave the rest null.
 */
data class TheSixGameData(
    val gameReady: Boolean?,
    val firstQuestion: GameStatusManager.TriviaQuestion?,
    val score: Int?,
    val level: String?,
    val levelPoints: Int?,
    val gemTintColorResource: Int?,
    val currentSchedule: GameStatusManager.GameSchedule?,
    val nextSchedule: GameStatusManager.GameSchedule?,
    val error: Throwable?
)
