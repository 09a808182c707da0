/*
 * Stores two timestamps per caller-supplied key in a Preferences DataStore: the last local change
 * and the last upsync. Each is read as a Flow that defaults to 0 and written by a suspending edit.
 */
package com.samsung.android.app.spage.news.data.user.datasource

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.longPreferencesKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/** Tracks last local change and last upsync times for a given key using DataStore. */
class ChangeSyncStore(private val dataStore: DataStore<Preferences>, key: String) {

    /**
     * Key "topics" yields entry names "topics_change" and "topics_upsync".
     */
    private val changeKey: Preferences.Key<Long> by lazy { longPreferencesKey("${key}_change") }
    private val upsyncKey: Preferences.Key<Long> by lazy { longPreferencesKey("${key}_upsync") }

    /**
     * Re-emits on every DataStore update, even ones to other entries; an absent entry reads as 0.
     */
    fun changeTimeFlow(): Flow<Long> = dataStore.data.map { prefs -> prefs[changeKey] ?: 0L }

    fun upsyncTimeFlow(): Flow<Long> = dataStore.data.map { prefs -> prefs[upsyncKey] ?: 0L }

    suspend fun setChangeTime(time: Long) {
        dataStore.edit { prefs -> prefs[changeKey] = time }
    }

    suspend fun setUpsyncTime(time: Long) {
        dataStore.edit { prefs -> prefs[upsyncKey] = time }
    }
}
