/*
 * Persists the chosen edition id and locale in a preferences DataStore named "edition" and exposes
 * each one as a Flow. saveEdition writes the DataStore first and then copies the same value into
 * the default shared preferences under a fixed key. saveEditionLocally writes only that copy. The
 * two flows read separate keys of the same store.
 */
package com.samsung.android.app.spage.news.data.edition.datasource

import android.content.Context
import androidx.core.content.edit
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import com.samsung.android.app.spage.news.common.context.getDefaultPreferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

class EditionPreferences(
    val context : Context
) {
    private val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "edition")

    private val editionKey: Preferences.Key<String> by lazy { stringPreferencesKey("edition_key") }
    private val localeKey: Preferences.Key<String> by lazy { stringPreferencesKey("edition_locale_key") }

    /**
     * distinctUntilChanged stops a write to the locale key from emitting the unchanged edition
     * again.
     */
    fun editionFlow(): Flow<String?> =
        context.dataStore.data.map { pref -> pref[editionKey] }.distinctUntilChanged()

    fun localeFlow(): Flow<String?> =
        context.dataStore.data.map { pref -> pref[localeKey] }.distinctUntilChanged()

    suspend fun saveEdition(edition : String) {
        context.dataStore.edit { pref -> pref[editionKey] = edition }
        saveEditionLocally(edition)
    }

    fun saveEditionLocally(edition : String) {
        // The edit extension applies asynchronously by default, so the value may not be on disk
        // when this returns.
        context.getDefaultPreferences().edit { putString("1129", edition) }
    }

    suspend fun saveLocale(locale : String) {
        context.dataStore.edit { pref -> pref[localeKey] = locale }
    }


    companion object
}
