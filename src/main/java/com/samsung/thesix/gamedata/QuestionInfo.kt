/*
 * Models one trivia question parsed from JSON, together with the player's answer state. The fixed
 * fields are read once in init, with bracketed placeholders for missing strings. The options stay
 * as the raw JSONArray and are read by index on demand. correctIndex is computed at construction
 * from the first option flagged is_answer, while selectedIndex and responseTime start blank and
 * can be changed.
 */
package com.samsung.thesix.gamedata

import com.samsung.thesix.util.TriviaUtil
import org.json.JSONArray
import org.json.JSONObject

class QuestionInfo(questionJson: JSONObject)
{
    companion object {
        /**
         * Marks an index with no value: no selection made yet, or no option flagged as the answer.
         */
        const val Unanswered = -1
    }

    val logTag = "NCD.Trivia.QuestionInfo"

    val questionId: String
    val difficulty: Int
    val categoryName: String
    val questionText: String
    val options: JSONArray

    var correctIndex: Int = Unanswered
    var selectedIndex: Int = Unanswered
    var responseTime: Float = 0.0f

    init {
        val idStr = TriviaUtil.getStringFromJson(questionJson, "id")
        questionId = idStr ?: "[missing question-id]"

        difficulty = TriviaUtil.getIntFromJson(questionJson, "difficulty")

        val categoryStr = TriviaUtil.getStringFromJson(questionJson, "category_name")
        categoryName = categoryStr ?: "[missing category-name]"

        val questStr = TriviaUtil.getStringFromJson(questionJson, "question")
        questionText = questStr ?: "[missing question]"

        options = TriviaUtil.getArrayFromJson(questionJson, "options")

        correctIndex = findCorrectIndex()
        selectedIndex = Unanswered
    }

    /**
     * The index must be within 0 until options.length(), or JSONArray.get throws JSONException; an
     * element that is not an object fails the cast.
     */
    fun getOptionText(index: Int): String
    {
        val opt = options.get(index) as JSONObject
        val str = TriviaUtil.getStringFromJson(opt, "option")
        return str ?: "[missing answer]"
    }

    fun getOptionLetter(index: Int): String
    {
        val opt = options.get(index) as JSONObject
        val str = TriviaUtil.getStringFromJson(opt, "letter")
        return str ?: "[missing answer letter]"
    }

    /**
     * Example: options flagged [false, true, true] give 1, because the scan stops at the first
     * match; with no flagged option the result is -1. An option without is_answer counts as false.
     */
    fun findCorrectIndex(): Int
    {
        val count = options.length()

        for (i in 0 until count) {
            val opt = options.get(i) as JSONObject
            val isAnswer = TriviaUtil.getBooleanFromJson(opt, "is_answer", false)
            if (isAnswer) {
                // first is correct - break
                return i
            }
        }

        return -1
    }
}
