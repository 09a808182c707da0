/*
 * Reads one schedule entry's session id and its start and end dates from JSON once, at
 * construction. A missing id becomes a bracketed placeholder, and either date may be null.
 */
package com.samsung.thesix.gamedata

import com.samsung.thesix.util.TriviaUtil
import java.util.Date
import org.json.JSONObject

class GameSchedule(scheduleJsonObj: JSONObject)
{
    val logTag = "NCD.Trivia.GameSchedule"

    val sessionId: String
    val startDate: Date?
    val endDate: Date?

    init {
        val idStr = TriviaUtil.getStringFromJson(scheduleJsonObj, "session_id")
        sessionId = idStr ?: "[missing session_id]"

        val startStr = TriviaUtil.getStringFromJson(scheduleJsonObj, "start_date")
        startDate = TriviaUtil.parseDate(startStr)

        val endStr = TriviaUtil.getStringFromJson(scheduleJsonObj, "end_date")
        endDate = TriviaUtil.parseDate(endStr)
    }
}
