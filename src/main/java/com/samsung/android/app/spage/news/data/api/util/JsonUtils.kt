/*
 * Null-tolerant readers for Gson elements, plus a way to turn a JSON array into plain strings with
 * their quotes removed.
 */
package com.samsung.android.app.spage.news.data.api.util

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull

/*
 * Lightweight helpers for parsing JSON elements safely.
 */

fun getStringOrDefault(
    element: JsonElement?,
    default: String = "",
): String {
    // Only a missing element or JsonNull yields the default; any other element goes to Gson's
    // conversion, so an object or array that holds no single string is not replaced by the
    // default.
    if (element == null || element is JsonNull) return default
    return element.asString
}

fun getIntOrDefault(
    element: JsonElement?,
    default: Int = 0,
): Int {
    // A non-numeric string here raises NumberFormatException from Gson rather than returning the
    // default.
    if (element == null || element is JsonNull) return default
    return element.asInt
}

fun getBooleanOrFalse(element: JsonElement?): Boolean {
    if (element == null || element is JsonNull) return false
    return element.asBoolean
}

fun getJsonArrayOrEmpty(element: JsonElement?): JsonArray {
    if (element == null || element is JsonNull) return JsonArray()
    return element.asJsonArray
}

// Strips the surrounding double quotes from a serialized JSON string
fun quote(s: String): String = s.removeSurrounding("\"", "\"")

/**
 * toString gives the JSON form, so a string element "abc" becomes "\"abc\"" and then abc after
 * quote; a number 5 stays 5, and escape sequences inside strings stay escaped.
 */
fun toQuotedStringList(array: JsonArray?): List<String> =
    array
        ?.map { it.toString().takeIf { it.isNotEmpty() } }
        ?.filterNotNull()
        ?.map { quote(it) }
        ?: emptyList()
