package com.samsung.thesix.gamedata

import android.util.Log
import com.samsung.thesix.TriviaGlobal
import com.samsung.thesix.util.TriviaUtil
import org.json.JSONArray
import org.json.JSONObject

@Suppress("unused", "PropertyName")
class TriviaRecap(val rawJson: String) {
    // the root object and its "data" object in the server JSON
    val rootJson: JSONObject = JSONObject(rawJson)
    val dataJson: JSONObject = TriviaUtil.getObjectFromJson(rootJson, "data")

    // the tidbits array in the server JSON
    val tidbitsJson: JSONArray = TriviaUtil.getArrayFromJson(dataJson, "tidbits")
    // the list of tidbits found in the server data
    val tidbits = ArrayList<Tidbit>()

    init {
        // the trivia recap json contains an array of tidbit entries
        for (idx in 0 until tidbitsJson.length()) {
            // Every element must be a JSON object; any other element type throws
            // ClassCastException here, and the whole recap fails to build.
            val tidbitObject = tidbitsJson[idx] as JSONObject
            // create a Tidbit object for this particular tidbit data
            tidbits.add(Tidbit(tidbitObject))
        }

        // This runs only after every tidbit has parsed, so storage under "recap_json_key" never
        // holds a recap that failed here. HomePage rebuilds this recap from that stored copy.
        TriviaGlobal.putStorageValue("recap_json_key", rawJson)
    }

    // a single tidbit object
    class Tidbit(tidbitJson: JSONObject) {
        /**
         * The placeholder texts keep these fields non-null when a key is absent.
         */
        val question: String = TriviaUtil.getStringFromJson(tidbitJson, "question") ?: "[missing question]"
        val tidbit: String = TriviaUtil.getStringFromJson(tidbitJson, "tidbit") ?: "[missing tidbit]"
        val answeredCorrectly: Boolean = TriviaUtil.getBooleanFromJson(tidbitJson, "answered_correctly")

        // options json
        val optionsJson: JSONArray = TriviaUtil.getArrayFromJson(tidbitJson, "options")
        // the list of options found for this tidbit
        val options = ArrayList<TidbitOption>()

        init {
            // loop through the options json array and create options for the current tidbit
            for (idx in 0 until optionsJson.length()) {
                val tidbitOptionObject = optionsJson[idx] as JSONObject
                // create a TidbitOption object for this particular tidbit option data
                options.add(TidbitOption(tidbitOptionObject))
            }
        }
    }

    // a single Tidbit Option data within a Tidbit object
    class TidbitOption(tidbitOptionJson: JSONObject) {
        val selected: Boolean =
            TriviaUtil.getBooleanFromJson(tidbitOptionJson, "selected")
        val isAnswer: Boolean =
            TriviaUtil.getBooleanFromJson(tidbitOptionJson, "isAnswer")
        val text: String =
            TriviaUtil.getStringFromJson(tidbitOptionJson, "text") ?: "[missing tidbit-text]"
        val percentageText: String? =
            TriviaUtil.getStringFromJson(tidbitOptionJson, "percentage_total_response")

        var percentage = 0.0f
        init {
            try {
                // Only the text before the first "%" is parsed. For example, "42.5%" gives 42.5f.
                val t: Int? = percentageText?.indexOf("%", 0, false)
                // A null text or one without "%" leaves percentage at 0.0f.
                if (t != null && t != -1) {
                    percentage = percentageText?.substring(0, t)?.toFloat() ?: 0.0f
                }
            } catch (e: Exception) {
                Log.e("TidbitOption", "string to float $percentageText - ${e.message}")
            }
        }
    }
}
