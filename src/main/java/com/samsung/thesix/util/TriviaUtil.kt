/*
 * Stateless helpers: JSON field readers that log and fall back instead of failing on missing or
 * null keys, small view and color utilities, and UTC ISO-8601 timestamp formatting and parsing.
 * Every JSON reader follows one order: an absent key logs a warning, a present but null key logs
 * an error, and otherwise the typed org.json getter runs. That getter can still throw
 * JSONException if the value cannot be converted. Array and object readers fall back to a fresh
 * empty container.
 */
package com.samsung.thesix.util

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.provider.Settings
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import java.time.Instant
import java.time.ZoneOffset
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.Date
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object TriviaUtil {

    /**
     * Scales the color's existing alpha by the factor and keeps RGB. For example, alpha 255 with
     * factor 0.5 gives 127.5, which rounds to 128.
     */
    fun withAlpha(color: Int, alpha: Float): Int {
        return Color.argb(
            Math.round(Color.alpha(color) * alpha),
            Color.red(color),
            Color.green(color),
            Color.blue(color)
        )
    }

    fun getArrayFromJson(jsonObject: JSONObject, name: String): JSONArray {
        return if (jsonObject.has(name)) {
            if (!jsonObject.isNull(name)) {
                jsonObject.getJSONArray(name)
            } else {
                Log.w(TAG, "getArrayFromJson - Field \"$name\" is null")
                JSONArray()
            }
        } else {
            Log.w(TAG, "getArrayFromJson - Field \"$name\" not present")
            JSONArray()
        }
    }

    /**
     * The fallback defaults to true, unlike the numeric readers whose defaults are zero; a numeric
     * value makes getBoolean throw.
     */
    fun getBooleanFromJson(jsonObject: JSONObject, name: String, fallback: Boolean = true): Boolean {
        return if (jsonObject.has(name)) {
            if (!jsonObject.isNull(name)) {
                jsonObject.getBoolean(name)
            } else {
                Log.e(TAG, "getBooleanFromJson - Field \"$name\" is null")
                fallback
            }
        } else {
            Log.w(TAG, "getBooleanFromJson - Field \"$name\" not present")
            fallback
        }
    }

    fun getFloatFromJson(jsonObject: JSONObject, name: String, fallback: Float = 0f): Float {
        return if (jsonObject.has(name)) {
            if (!jsonObject.isNull(name)) {
                jsonObject.getDouble(name).toFloat()
            } else {
                Log.e(TAG, "getFloatFromJson - Field \"$name\" is null")
                fallback
            }
        } else {
            Log.w(TAG, "getFloatFromJson - Field \"$name\" not present")
            fallback
        }
    }

    fun getIntFromJson(jsonObject: JSONObject, name: String, fallback: Int = 0): Int {
        return if (jsonObject.has(name)) {
            if (!jsonObject.isNull(name)) {
                jsonObject.getInt(name)
            } else {
                Log.e(TAG, "getIntFromJson - Field \"$name\" is null")
                fallback
            }
        } else {
            Log.w(TAG, "getIntFromJson - Field \"$name\" not present")
            fallback
        }
    }

    /**
     * The Throws annotation only declares JSONException for Java callers; the other readers can
     * throw it in the same cases without declaring it.
     */
    @Throws(JSONException::class)
    fun getLongFromJson(jsonObject: JSONObject, name: String, fallback: Long = 0): Long {
        return if (jsonObject.has(name)) {
            if (!jsonObject.isNull(name)) {
                jsonObject.getLong(name)
            } else {
                Log.e(TAG, "getLongFromJson - Field \"$name\" is null")
                fallback
            }
        } else {
            Log.w(TAG, "getLongFromJson - Field \"$name\" not present")
            fallback
        }
    }

    /**
     * Returns an empty JSONObject for a missing or null field, which is what ScheduleCallback
     * forwards when data is absent.
     */
    fun getObjectFromJson(jsonObject: JSONObject, name: String): JSONObject {
        return if (jsonObject.has(name)) {
            if (!jsonObject.isNull(name)) {
                jsonObject.getJSONObject(name)
            } else {
                Log.w(TAG, "getObjectFromJson - Field \"$name\" is null")
                JSONObject()
            }
        } else {
            Log.w(TAG, "getObjectFromJson - Field \"$name\" not present")
            JSONObject()
        }
    }

    /**
     * getString coerces non-string values, so a number 5 comes back as the text 5. Only missing or
     * null fields produce the fallback, which defaults to null.
     */
    fun getStringFromJson(jsonObject: JSONObject, name: String, fallback: String? = null): String? {
        return if (jsonObject.has(name)) {
            if (!jsonObject.isNull(name)) {
                jsonObject.getString(name)
            } else {
                Log.e(TAG, "getStringFromJson - Field \"$name\" is null")
                fallback
            }
        } else {
            Log.w(TAG, "getStringFromJson - Field \"$name\" not present")
            fallback
        }
    }

    /**
     * Falls back to 1, the unscaled size, when the font_scale setting is not found.
     */
    fun getSystemFontScale(context: Context): Float {
        return try {
            Settings.System.getFloat(context.contentResolver, "font_scale")
        } catch (err: Settings.SettingNotFoundException) {
            Log.w(TAG, "getSystemFontScale: $err")
            1f
        }
    }

    /**
     * Adds the view's y to the y of each ViewGroup ancestor and stops at the first parent that is
     * not one. A view at y 10 inside a parent at y 50 under a root at 0 yields 60; y includes
     * translation.
     */
    fun getAbsoluteY(view: View): Float {
        var y = view.y
        var parent = view.parent
        while (parent != null && parent is ViewGroup) {
            val parentView = parent as ViewGroup
            y += parentView.y
            parent = parentView.parent
        }
        return y
    }

    /**
     * MULTIPLY scales each pixel's channels by the color, so white areas take on the color and
     * black stays black.
     */
    fun tintImage(imageView: ImageView, color: Int) {
        imageView.setColorFilter(color, PorterDuff.Mode.MULTIPLY)
    }

    /**
     * Formats the current time in UTC with ISO_INSTANT, giving text ending in Z in the form
     * parseDate and parseInstant read.
     */
    fun currentIsoTimestamp(): String {
        return ZonedDateTime.now(ZoneOffset.UTC).format(DateTimeFormatter.ISO_INSTANT)
    }

    private const val TAG = "NCD.Trivia.Util"

    /**
     * Returns null for null input and, after logging, for any text ISO_INSTANT cannot parse.
     */
    fun parseDate(string: String?): Date? {
        if (string == null) return null
        try {
            val instant = Instant.from(DateTimeFormatter.ISO_INSTANT.parse(string))
            return Date.from(instant)
        } catch (e: Exception) {
            Log.e(TAG, "toDate", e)
        }
        return null
    }

    /**
     * Unlike parseDate there is no null check or catch, so invalid or null input surfaces as an
     * exception to the caller.
     */
    fun parseInstant(string: String?): Instant =
        Instant.from(DateTimeFormatter.ISO_INSTANT.parse(string))
}
