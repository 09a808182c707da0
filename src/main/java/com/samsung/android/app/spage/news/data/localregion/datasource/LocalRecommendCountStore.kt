/*
 * Keeps an integer counter per string key in a Preferences DataStore file. Keys are stored under a
 * "check_count_" prefix, absent counters read as 0, and incrementing adds one to the stored value.
 */
package com.samsung.android.app.spage.news.data.localregion.datasource

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.flow.first

/** 추천 횟수를 키별로 저장. */
class LocalRecommendCountStore(private val context: Context) {

    /**
     * local_recommend_count.preferences_pb
     */
    private val Context.recommendCount: DataStore<Preferences> by preferencesDataStore(
        name = "local_recommend_count",
    )

    /**
     * Reads one snapshot of the store; a key that was never incremented, or was cleared, yields 0.
     */
    suspend fun getRecommendCount2(key: String): Int {
        val prefs = context.recommendCount.data.first()
        return prefs[countKey(key)] ?: 0
    }

    /**
     * The new value comes from getRecommendCount2 rather than from the prefs passed in, so an
     * absent key goes from 0 to 1.
     */
    suspend fun incrementCount(key: String) {
        context.recommendCount.edit { prefs ->
            prefs[countKey(key)] = getRecommendCount2(key) + 1
        }
    }

    /**
     * Removes every entry in this DataStore, so all counters read 0 afterwards.
     */
    suspend fun clearAll() {
        context.recommendCount.edit { it.clear() }
    }

    /**
     * For example, key "abc" is stored as "check_count_abc".
     */
    private fun countKey(key: String): Preferences.Key<Int> =
        intPreferencesKey("check_count_$key")

    companion object
}
