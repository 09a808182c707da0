/*
 * Snapshot of trivia game state, from readiness and first question through score, level and
 * schedules to any error.
 */
package com.samsung.android.app.spage.news.domain.game.model

import com.samsung.thesix.GameStatusManager

/**
 * Every property defaults to null, so an instance can carry only an error or only some fields.
 */
data class TheSixGameData(
    val gameReady: Boolean? = null,
    val firstQuestion: GameStatusManager.TriviaQuestion? = null,
    val score: Int? = null,
    val level: String? = null,
    val levelPoints: Int? = null,
    val gemTintColorResource: Int? = null,
    val currentSchedule: GameStatusManager.GameSchedule? = null,
    val nextSchedule: GameStatusManager.GameSchedule? = null,
    val error: Throwable? = null,
)
