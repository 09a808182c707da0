/*
 * Keeps one time string per briefing type in a Preferences DataStore; setTime and observeTime both
 * go through keyFor, so reads and writes for a type always use the same key.
 */
package com.samsung.android.app.spage.news.data.briefing.datasource

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.news.domain.briefing.model.BriefingType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Persists the time for each briefing type using DataStore.
 * [setTime] stores the value; [observeTime] returns a Flow of the current value (empty if not set).
 */
class DailyBriefingScheduleDataSource(private val dataStore: DataStore<Preferences>) {

    /**
     * A missing key maps to an empty string, and the flow re-emits on any DataStore change,
     * including edits to the other type's key.
     */
    fun observeTime(type: BriefingType): Flow<String> = dataStore.data.map { it[keyFor(type)] ?: "" }

    suspend fun setTime(type: BriefingType, value: String) {
        logger.d { "setTime $type value:$value" }
        // edit applies the change as one atomic transaction and suspends until it is persisted.
        dataStore.edit { preferences -> preferences[keyFor(type)] = value }
    }

    private fun keyFor(type: BriefingType): Preferences.Key<String> = when (type) {
        BriefingType.Morning -> morningKey
        BriefingType.Evening -> eveningKey
    }

    private companion object {
        /**
         * The key name embeds the enum value's toString, so renaming Morning or Evening would stop
         * reading previously stored times.
         */
        val morningKey: Preferences.Key<String> by lazy {
                    stringPreferencesKey("daily_briefing_${BriefingType.Morning}")
                }

        val eveningKey: Preferences.Key<String> by lazy {
                    stringPreferencesKey("daily_briefing_${BriefingType.Evening}")
                }
    }

    private val logger by lazy { createLogger() }

    private fun createLogger(): DebugLog {
        return DebugLog().apply {
            tag = "DailyBriefingScheduleDataSource"
        }
    }
}
