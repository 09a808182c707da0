/*
 * Parses a trivia results JSON string and reads the streak, the average response time and the tier
 * values from its "data" object. On construction it saves the raw string under "results_json_key",
 * so HomePage can rebuild it later.
 */
package com.samsung.thesix.gamedata

import com.samsung.thesix.TriviaGlobal
import com.samsung.thesix.util.TriviaUtil
import org.json.JSONObject

@Suppress("unused", "PropertyName")
class TriviaResults(val rawJson: String) {
    val rootJson: JSONObject = JSONObject(rawJson)
    val dataJson: JSONObject = TriviaUtil.getObjectFromJson(rootJson, "data")

    val currentStreak = TriviaUtil.getIntFromJson(dataJson, "current_streak")
    val averageResponseTime = TriviaUtil.getFloatFromJson(dataJson, "average_response_time")
    val tierLevel = TriviaUtil.getIntFromJson(dataJson, "tier_level")
    val tierLevelText = TriviaUtil.getStringFromJson(dataJson, "tier_level_text")

    init {
        TriviaGlobal.putStorageValue("results_json_key", rawJson)
    }
}
