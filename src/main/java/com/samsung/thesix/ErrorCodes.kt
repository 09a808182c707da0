package com.samsung.thesix

/**
 * Types of the trivia server requests that failed. A callback reports its request's type, and
 * TriviaController retries the request of the same type.
 */
object ErrorCodes {
    const val submitAnswers = "submit_answers"
    const val sessionRecap = "session_recap"
    const val sessionPoints = "session_points"
    const val sessionResults = "session_results"

    const val sendAnswersError = submitAnswers
    const val sessionRecapError = sessionRecap
    const val sessionPointsError = sessionPoints
    const val sessionResultsError = sessionResults
    const val sessionError = "session"
    const val scheduleError = "schedule"
    const val userInfoError = "user_info"
}
