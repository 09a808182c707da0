/*
 * Stores one marketing-consent boolean in a Preferences DataStore file named "Permission" and
 * exposes it as a Flow. observePermission emits null until savePermission has written a value, and
 * each later save replaces it.
 */
package com.samsung.android.app.spage.news.data.permission

import android.content.Context
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.preferencesDataStore
import com.samsung.android.app.spage.news.domain.permission.datasource.PermissionDataSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class PermissionPreferencesDataSource(
    private val appContext: Context,
) : PermissionDataSource {
    companion object

    /**
     * The delegate creates the DataStore lazily, on first access through appContext.
     */
    private val Context.dataStore by preferencesDataStore(name = "Permission")

    private val lastMarketingConsentKey by lazy { booleanPreferencesKey("last_marketing_consent_agreement") }

    /**
     * The flow re-emits whenever the store changes; a missing key maps to null, not false.
     */
    override fun observePermission(): Flow<Boolean?> =
        appContext.dataStore.data.map { preferences ->
            preferences[lastMarketingConsentKey]
        }

    /**
     * edit suspends until the new value has been written.
     */
    override suspend fun savePermission(agreed: Boolean) {
        appContext.dataStore.edit { preferences ->
            preferences[lastMarketingConsentKey] = agreed
        }
    }
}
