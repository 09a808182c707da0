package com.samsung.android.app.spage.news.data.poll.datasource

import android.content.Context
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

/**
 * Local poll preferences data source using DataStore Preferences.
 * Manages poll collapsed state persistence.
 */
class PollPreferencesDataSource(
    private val context: Context,
) {

    /**
     * The delegate keeps one DataStore for the "poll" file per instance of this class. DataStore
     * allows one active instance per file in a process, so create this class only once.
     */
    private val Context.preferencesStore by preferencesDataStore(name = "poll")

    private val KEY_COLLAPSED by lazy { booleanPreferencesKey("collapsed") }

    /**
     * Returns a Flow that emits the current poll collapsed state.
     * The flow updates whenever the collapsed state changes.
     *
     * @return Flow<Boolean> emitting true when poll is collapsed, false otherwise
     */
    fun collapsedFlow(): Flow<Boolean> =
        context.preferencesStore.data.map { preferences ->
            preferences[KEY_COLLAPSED]
                ?: false // Default: expanded (false)
        }.distinctUntilChanged()

    /**
     * Update poll collapsed state asynchronously.
     *
     * @param collapsed true to collapse the poll, false to expand
     */
    suspend fun setCollapsed(collapsed: Boolean) {
        // The key is rebuilt here but equals KEY_COLLAPSED, because preference keys compare by
        // name.
        context.preferencesStore.edit { preferences ->
            preferences[booleanPreferencesKey("collapsed")] = collapsed
        }
    }

    companion object
}
