/*
 * Keeps app-rating state in a Preferences DataStore: an enabled flag, a should-show flag and one
 * integer counter per AppRatingEvent. The observe methods map the store's data into Flows with
 * defaults for missing keys, and the setters write inside dataStore.edit. Counter writes also push
 * the event into an in-memory state flow that action() exposes, so listeners learn which counter
 * last rose.
 */
package com.samsung.android.app.spage.news.data.apprating.datasource

import android.util.Log
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.news.domain.apprating.entity.AppRatingEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map

class AppRatingLocalDataSource(private val dataStore: DataStore<Preferences>) {
    companion object {
        private val enabledKey by lazy { booleanPreferencesKey("app_rating_enabled") }
        private val shouldShowKey by lazy { booleanPreferencesKey("app_rating_shouldShow") }
    }

    private val logger by lazy { DebugLog().apply { tag = "AppRatingLocalDataSource" } }

    // Holds the last event whose stored value went up
    private val action = MutableStateFlow<AppRatingEvent>(AppRatingEvent.NoAction)

    /**
     * A missing key reads as true, so rating stays on until setEnabled(false) is stored.
     */
    fun observeEnabled(): Flow<Boolean> =
        dataStore.data.map { prefs ->
            prefs[enabledKey].also {
                logger.d { "isEnabled $it" }
            } ?: true
        }

    suspend fun setEnabled(isEnable: Boolean) {
        logger.d { "setEnabled $isEnable" }
        dataStore.edit {
            it[enabledKey] = isEnable
        }
    }

    fun observeShouldShow(): Flow<Boolean> =
        dataStore.data.map { prefs ->
            prefs[shouldShowKey].also {
                logger.d { "getShouldShow $it" }
            } ?: false
        }

    suspend fun setShouldShow(shouldShow: Boolean) {
        logger.d { "setShouldShow $shouldShow" }
        dataStore.edit {
            it[shouldShowKey] = shouldShow
        }
    }

    /**
     * A counter that was never written reads as 0.
     */
    fun observeValue(type: AppRatingEvent): Flow<Int> =
        dataStore.data.map { prefs ->
            prefs[valueKey(type)] ?: 0
        }

    suspend fun setValue(
        type: AppRatingEvent,
        value: Int
    ) {
        logger.d { "setValue $type value:$value" }
        dataStore.edit {
            // The old value is read before the overwrite so that only increases emit: with old 2,
            // a value of 3 emits, while 2 or 1 does not.
            val old = it[valueKey(type)] ?: 0
            it[valueKey(type)] = value
            if (old < value) {
                emitAction(type)
            }
        }
    }

    suspend fun incrementValue(type: AppRatingEvent) {
        logger.d { "incrementValue $type" }
        dataStore.edit {
            it[valueKey(type)] = (it[valueKey(type)] ?: 0) + 1
            emitAction(type)
        }
    }

    suspend fun emitAction(type: AppRatingEvent) {
        action.emit(type)
    }

    /**
     * Each event gets its own key from its name, so an event named X is stored under
     * "app_rating_X".
     */
    private fun valueKey(type: AppRatingEvent) = intPreferencesKey("app_rating_${type.name}")

    /**
     * As a StateFlow it starts at NoAction and replays only the latest event. Emitting the same
     * event twice in a row does not notify collectors again.
     */
    fun action(): Flow<AppRatingEvent> = action
}
