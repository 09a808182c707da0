/*
 * Persists two boolean flags in a Preferences DataStore behind the push activation repository
 * interface. observeActivation and updateActivation share the completed key, while observeStatus
 * and setActivation share the cached user setting key. Writes run through edit on the IO
 * dispatcher, and each observer re-emits its flag whenever the store changes.
 */
package com.samsung.android.app.spage.news.data.push_activation.repository

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import com.samsung.android.app.spage.news.domain.push_activation.repository.PushActivationRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext

class PushActivationDataStore(
    private val dataStore: DataStore<Preferences>
) : PushActivationRepository {

    /**
     * Emits false until a value has been stored, and emits again on every change to the store.
     */
    override fun observeActivation(): Flow<Boolean> {
        return dataStore.data.map { preferences ->
            preferences[completedKey] ?: false
        }
    }

    /**
     * Emits false until setActivation has stored a value, then follows the cached user setting
     * key.
     */
    override fun observeStatus(): Flow<Boolean> {
        return dataStore.data.map { preferences ->
            preferences[cachedUserSettingKey] ?: false
        }
    }

    /**
     * Writes the key read by observeStatus, not the one read by observeActivation.
     */
    override suspend fun setActivation(value: Boolean) {
        return withContext(Dispatchers.IO) {
            dataStore.edit { preferences ->
                preferences[cachedUserSettingKey] = value
            }
        }
    }

    /**
     * Stores the completed flag that observeActivation emits.
     */
    override suspend fun updateActivation(value: Boolean) {
        return withContext(Dispatchers.IO) {
            dataStore.edit { preferences ->
                preferences[completedKey] = value
            }
        }
    }

    companion object {
        /**
         * The string names identify the stored entries, so renaming them would stop previously
         * saved values from being read.
         */
        private val completedKey by lazy { booleanPreferencesKey("key_all_push_act_completed") }
        private val cachedUserSettingKey by lazy { booleanPreferencesKey("key_all_push_cached_user_setting") }
    }
}
