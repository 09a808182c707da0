/*
 * Parses a scoring response string into totals, a new tier level and a per-question breakdown, all
 * fixed at construction. The string must be valid JSON, or JSONObject's constructor throws
 * JSONException; the figures are read from its data object. Each breakdown element becomes an
 * AnswerDetail. Saving the raw string to TriviaGlobal storage is the last step of init, so a
 * failure earlier in parsing stores nothing.
 */
package com.samsung.thesix.gamedata

import android.util.Log
import com.samsung.thesix.TriviaGlobal
import com.samsung.thesix.util.TriviaUtil
import org.json.JSONArray
import org.json.JSONObject

class SessionPoints(pointsJsonString: String)
{
    val logTag = "NCD.Trivia.SessionPoints"

    val rawJson: String
    val rootJson: JSONObject
    val dataJson: JSONObject

    val totalScore: Int
    val correct: Int
    val incorrect: Int
    val totalQuestions: Int

    val newTierLevel: Int
    val newTierLevelText: String

    val breakdownArray: JSONArray
    val answerDetails = ArrayList<AnswerDetail>()

    /**
     * One per-question breakdown row. Only speedText gets a placeholder when missing, questionId
     * stays nullable, and the numeric and boolean fields use TriviaUtil's own defaults.
     */
    class AnswerDetail(breakDownJson: JSONObject)
    {
        val questionId: String?
        val speedText: String
        val responseTime: Float
        val points: Int
        val correct: Boolean

        init {
            questionId = TriviaUtil.getStringFromJson(breakDownJson, "question_id")

            val speed = TriviaUtil.getStringFromJson(breakDownJson, "speed_text")
            speedText = speed ?: "[missing speed]"

            responseTime = TriviaUtil.getFloatFromJson(breakDownJson, "response_time")
            points = TriviaUtil.getIntFromJson(breakDownJson, "points")
            correct = TriviaUtil.getBooleanFromJson(breakDownJson, "correct")
        }
    }

    init {
        rawJson = pointsJsonString
        rootJson = JSONObject(pointsJsonString)
        dataJson = TriviaUtil.getObjectFromJson(rootJson, "data")

        // No defaults are passed here, and each count is read on its own, so correct plus
        // incorrect is not checked against totalQuestions.
        totalScore = TriviaUtil.getIntFromJson(dataJson, "total_score")
        correct = TriviaUtil.getIntFromJson(dataJson, "correct")
        incorrect = TriviaUtil.getIntFromJson(dataJson, "incorrect")
        totalQuestions = TriviaUtil.getIntFromJson(dataJson, "total_questions")

        newTierLevel = TriviaUtil.getIntFromJson(dataJson, "new_tier_level")

        val newTierStr = TriviaUtil.getStringFromJson(dataJson, "new_tier_level_text")
        newTierLevelText = newTierStr ?: "[missing tier level]"

        breakdownArray = TriviaUtil.getArrayFromJson(dataJson, "breakdown")

        Log.d(logTag, "*** breakdown size: ${breakdownArray.length()}")

        val breakdownSize = breakdownArray.length()

        for (i in 0 until breakdownSize) {
            // A non-object element makes the cast throw, which aborts construction before
            // answerDetails is complete and before the raw JSON is stored.
            val breakdownJson = breakdownArray.get(i) as JSONObject
            val detail = AnswerDetail(breakdownJson)
            answerDetails.add(detail)
        }

        TriviaGlobal.putStorageValue("points_json_key", rawJson)
    }

    /**
     * rootJson already contains the data section, so dataJson's content appears twice in this
     * output; rawJson is left out.
     */
    override fun toString() =
        "SessionPoints(rootJson=$rootJson, dataJson=$dataJson, totalScore=$totalScore, correct=$correct, " +
                "incorrect=$incorrect, totalQuestions=$totalQuestions, newTierLevel=$newTierLevel, " +
                "newTierLevelText=$newTierLevelText, " +
                "breakdownArrayJson=$breakdownArray, answerDetailsList=$answerDetails)"
}
