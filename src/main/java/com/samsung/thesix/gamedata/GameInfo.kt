/*
 * Holds the mutable state of one trivia game: streak counters, the session's questions, schedule
 * entries and the latest result objects. Separate parse methods fill different slices from JSON,
 * and each one writes only its own fields. parseSession also saves the raw session JSON through
 * TriviaGlobal storage. gameId prefers the id stored by parseSession and falls back to the current
 * schedule's session id, so its value depends on which parse methods have run.
 */
package com.samsung.thesix.gamedata

import com.samsung.thesix.TriviaGlobal
import com.samsung.thesix.util.TriviaUtil
import org.json.JSONObject

class GameInfo
{
    val logTag = "NCD.Trivia.GameInfo"

    var sessionId = ""
    var sessionTitle = ""
    var currentStreak = 0
    var highestStreak = 0
    var correctAnswers = 0
    var status = ""

    val questions = ArrayList<QuestionInfo>()

    var scoreInfo: TriviaRecap? = null
    var sessionPoints: SessionPoints? = null
    var statsInfo: TriviaResults? = null

    var currentSession: GameSchedule? = null
    var nextSession: GameSchedule? = null

    private var storedGameId = ""

    // Example: before parseSession, with currentSession.sessionId "s1", gameId is "s1"; after
    // parseSession stores "g7", it is "g7". If current_session had no session_id, the fallback
    // yields the placeholder "[missing session_id]" rather than "".
    val gameId: String get()
    {
        if (storedGameId.isNotEmpty()) {
            return storedGameId
        }

        val session = currentSession
        if (session != null) {
            return session.sessionId
        }

        return ""
    }

    fun clearStatus()
    {
        status = ""
    }

    fun parseStreaks(jsonObj: JSONObject)
    {
        currentStreak = TriviaUtil.getIntFromJson(jsonObj, "current_streak", 0)
        highestStreak = TriviaUtil.getIntFromJson(jsonObj, "highest_streak", 0)

        // correctAnswers is read from the nested all_time_answers object, with 0 passed as the
        // default.
        val allTimeAnswers = TriviaUtil.getObjectFromJson(jsonObj, "all_time_answers")
        correctAnswers = TriviaUtil.getIntFromJson(allTimeAnswers, "correct", 0)
    }

    fun parseSessions(jsonObj: JSONObject)
    {
        val curSessionJson = TriviaUtil.getObjectFromJson(jsonObj, "current_session")
        // Both schedules are replaced on every call; only currentSession feeds the gameId
        // fallback.
        currentSession = GameSchedule(curSessionJson)
        val nextSessionJson = TriviaUtil.getObjectFromJson(jsonObj, "next_session")
        nextSession = GameSchedule(nextSessionJson)
    }

    fun parseSession(jsonObj: JSONObject)
    {
        val id = TriviaUtil.getStringFromJson(jsonObj, "id")
        storedGameId = id ?: ""

        val statusStr = TriviaUtil.getStringFromJson(jsonObj, "status")
        status = statusStr ?: ""

        val sessionObj = TriviaUtil.getObjectFromJson(jsonObj, "session")
        val questionArray = TriviaUtil.getArrayFromJson(sessionObj, "questions")

        // Clearing first keeps only the latest session's questions, so a second parseSession call
        // does not append duplicates.
        questions.clear()

        val questionCount = questionArray.length()
        for (i in 0 until questionCount) {
            // Each array element must be a JSON object; any other type makes this cast throw
            // ClassCastException.
            val questionJson = questionArray.get(i) as JSONObject
            val money = QuestionInfo(questionJson)
            questions.add(money)
        }

        val rawJsonString = jsonObj.toString()
        // The whole incoming object, not just the questions, is stored under
        // session_info_json_key.
        TriviaGlobal.putStorageValue("session_info_json_key", rawJsonString)
    }

    // Clears the status and the three result objects but keeps the questions, streaks, schedules
    // and storedGameId.
    fun reset()
    {
        clearStatus()

        sessionPoints = null
        scoreInfo = null
        statsInfo = null
    }
}
