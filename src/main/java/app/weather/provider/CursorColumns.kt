/*
 * Reads a cursor column by name without throwing: a missing column or any exception gives a
 * default, an empty string for strings, 0 for Long, Double and Float, and a caller-chosen value
 * for Int.
 */
@file:JvmName("CursorColumns")

package app.weather.provider

import android.database.Cursor

/**
 * The inner getString(Int) call is the Cursor member, not this extension, and a null SQL value
 * also comes back as an empty string.
 */
fun Cursor.getString(column: String): String {
    return try {
        (if (getColumnIndex(column) > -1) getString(getColumnIndex(column)) else "") ?: ""
    } catch (e: Throwable) {
        ""
    }
}

fun Cursor.getInt(column: String, defaultValue: Int): Int {
    return try {
        if (getColumnIndex(column) > -1) getInt(getColumnIndex(column)) else defaultValue
    } catch (e: Throwable) {
        defaultValue
    }
}

fun Cursor.getLong(column: String): Long {
    return try {
        if (getColumnIndex(column) > -1) getLong(getColumnIndex(column)) else 0L
    } catch (e: Throwable) {
        0L
    }
}

fun Cursor.getDouble(column: String): Double {
    return try {
        if (getColumnIndex(column) > -1) getDouble(getColumnIndex(column)) else 0.0
    } catch (e: Throwable) {
        0.0
    }
}

fun Cursor.getFloat(column: String): Float {
    return try {
        if (getColumnIndex(column) > -1) getFloat(getColumnIndex(column)) else 0f
    } catch (e: Throwable) {
        0f
    }
}
