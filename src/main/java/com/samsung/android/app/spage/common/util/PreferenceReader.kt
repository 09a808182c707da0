package com.samsung.android.app.spage.common.util

import android.content.SharedPreferences
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

object PreferenceReader {
    /**
     * Reads a typed [SharedPreferences] value based on the [defaultValue] type.
     *
     * Supported types:
     * - String
     * - Int
     * - Boolean
     * - Float
     * - Long
     *
     * @param preferences Source [SharedPreferences]
     * @param key Preference key
     * @param defaultValue Default value and type indicator
     * @return Stored value, or [defaultValue] if missing
     * @throws IllegalArgumentException when the default value type is unsupported
     */
    fun readPreference(
        preferences: SharedPreferences,
        key: String,
        defaultValue: Any?,
    ): Any? =
        when (defaultValue) {
            is String -> preferences.getString(key, defaultValue)
            is Int -> preferences.getInt(key, defaultValue)
            is Boolean -> preferences.getBoolean(key, defaultValue)
            is Float -> preferences.getFloat(key, defaultValue)
            is Long -> preferences.getLong(key, defaultValue)
            else -> throw IllegalArgumentException("Unsupported type")
        }

    /**
     * Observes updates for a single preference key as a cold [Flow].
     *
     * Behavior:
     * - Emits the current value immediately on collection.
     * - Emits only when the observed key changes.
     * - Uses [readPreference] to resolve the current value.
     *
     * @param prefs Source [SharedPreferences]
     * @param key Preference key to observe
     * @param defaultValue Default value and type indicator passed to [readPreference]
     * @return Cold flow of the observed preference value
     */
    fun observePreference(
        prefs: SharedPreferences,
        key: String,
        defaultValue: Any?,
    ): Flow<Any?> =
        callbackFlow {
            val listener =
                SharedPreferences.OnSharedPreferenceChangeListener { _, changedKey ->
                    if (changedKey == key) {
                        // trySend cannot suspend inside the listener, so if the channel buffer is
                        // full this update is dropped.
                        trySend(readPreference(prefs, key, defaultValue))
                    }
                }

            // The listener is registered before the first read, so a change that lands between the
            // two is not missed. From Android R, clear() reports a null key, which never matches,
            // so a clear emits nothing.
            prefs.registerOnSharedPreferenceChangeListener(listener)

            // A null or unsupported defaultValue throws IllegalArgumentException here, which fails
            // the flow on first collection.
            send(readPreference(prefs, key, defaultValue))

            // callbackFlow requires awaitClose. This lambda also keeps the listener strongly
            // referenced while collecting, because SharedPreferences holds listeners only weakly.
            awaitClose {
                prefs.unregisterOnSharedPreferenceChangeListener(listener)
            }
        }
}
