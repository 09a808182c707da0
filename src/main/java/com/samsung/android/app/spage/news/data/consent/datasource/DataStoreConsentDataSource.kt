package com.samsung.android.app.spage.news.data.consent.datasource

import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import com.google.gson.Gson
import com.samsung.android.app.spage.common.account.SamsungAccountConsentType
import com.samsung.android.app.spage.news.domain.consent.datasource.AccountConsentLocalDataSource
import com.samsung.android.app.spage.news.domain.consent.model.AccountConsentState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext

class DataStoreConsentDataSource(
    private val context: Context,
) : AccountConsentLocalDataSource {

    private val Context.consentDataStore by preferencesDataStore(name = "consent_datastore")

    private val gson by lazy { Gson() }

    /**
     * Stores the latest request time for the given [type]; a null value removes the entry.
     */
    override suspend fun saveConsent(type: SamsungAccountConsentType, time: Long) {
        val dataStore = context.consentDataStore
        val key = latestRequestTimeKeyOf(type)
        val value: Long? = time
        withContext(Dispatchers.IO) {
            dataStore.edit { preferences ->
                if (value == null) {
                    preferences.remove(key)
                } else {
                    preferences[key] = value
                }
            }
        }
    }

    /**
     * Reads one snapshot through first() and returns 0L when no request time has been stored for
     * this type.
     */
    override suspend fun loadConsent(type: SamsungAccountConsentType): Long {
        return context.consentDataStore.data.map { preferences ->
            preferences[latestRequestTimeKeyOf(type)] ?: 0L
        }.first()
    }

    /**
     * Observes the locally persisted account consent state for the given [type].
     *
     * Emits the stored [AccountConsentState] each time the preferences change,
     * or null if no state is stored for that type.
     *
     * @param type The consent type to observe.
     * @return A Flow of the stored account consent state (or null).
     */
    override fun observeLocalConsent(type: SamsungAccountConsentType): Flow<AccountConsentState?> {
        // Emits on every change to this DataStore, including changes to other keys, so the same
        // state can be emitted more than once.
        return context.consentDataStore.data.map { preferences ->
            preferences[consentStateKeyOf(type)]
                ?.let { gson.fromJson(it, AccountConsentState::class.java) }
        }
    }

    /**
     * Persists the latest local Account Consent state to DataStore as a JSON string.
     *
     * @param state The account consent state to persist.
     */
    override suspend fun storeConsentState(state: AccountConsentState) {
        // Keeps one JSON entry per consent type, and each save replaces the previous one.
        context.consentDataStore.edit { preferences ->
            preferences[consentStateKeyOf(state.type)] = gson.toJson(state)
        }
    }

    /**
     * Keys come from the enum constant name, for example a type named X is stored under
     * "X_consent_state". Renaming a constant leaves its stored data unread.
     */
    private fun consentStateKeyOf(type: SamsungAccountConsentType) =
        stringPreferencesKey("${type.name}_consent_state")

    /**
     * Uses the same naming scheme, so type X is stored under "X_latest_request_time".
     */
    private fun latestRequestTimeKeyOf(type: SamsungAccountConsentType) =
        longPreferencesKey("${type.name}_latest_request_time")

    companion object
}
