/*
 * Persists counters, timestamps, one boolean flag and one string set in the preference store named
 * "MainTabDataStore", exposing each as a Flow and changing them through suspend writers. Each
 * counter bump reads the current value with first() and then writes that value plus one as a
 * separate step. The string set is edited the same way: read, modify, write back.
 */
package com.samsung.android.app.spage.news.data.maintab.datasource

import android.content.Context
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringSetPreferencesKey
import com.samsung.android.app.spage.common.ktx.collections.addIfAbsent
import com.samsung.android.app.spage.news.data.common.PreferenceStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

class MainTabDataStore(context: Context) : PreferenceStore(context, "MainTabDataStore"), MainTabDataSource {
    override fun observeTabSelection(): Flow<Long> = getLong(sspDisplayedTimeMsKey)

    override fun observeTabs(): Flow<Int> = getInt(iconDisplayedCountKey)

    /**
     * When the key has never been written, this emits true.
     */
    override fun observeTabOrder(): Flow<Boolean> = getBoolean(iconDialogEnabledKey, true)

    override fun observeTabVisibility(): Flow<Int> = getInt(sspDisplayedCountKey)

    override fun observeActiveTab(): Flow<List<String>> =
        getStringSet(visitedTabKeysKey, emptySet()).map { it.toList() }

    override fun observeTabLoading(): Flow<Int> = getInt(iconCheckedCountKey)

    override fun observeTabErrors(): Flow<Long> = getLong(iconCheckedTimeMsKey)

    /**
     * Zeroes every time and count key and sets the flag back to true; the visited-tab set is left
     * unchanged.
     */
    override suspend fun clearTabs() {
        putValue(sspDisplayedTimeMsKey, 0L)
        putValue(sspDisplayedCountKey, 0)
        putValue(iconCheckedTimeMsKey, 0L)
        putValue(iconCheckedCountKey, 0)
        putValue(iconDisplayedCountKey, 0)
        setTabEnabled(true)
    }

    override suspend fun updateTabTimestamp(timestamp: Long) {
        putValue(sspDisplayedTimeMsKey, timestamp)
        // Increments the count that observeTabVisibility reads, so a stored 3 becomes 4; an unset
        // key reads as whatever getInt defaults to.
        putValue(sspDisplayedCountKey, observeTabVisibility().first() + 1)
    }

    override suspend fun getTabs() {
        putValue(iconDisplayedCountKey, observeTabs().first() + 1)
    }

    override suspend fun setTabEnabled(enabled: Boolean) {
        putValue(iconDialogEnabledKey, enabled)
    }

    /**
     * Stores the timestamp as the checked time and bumps the checked count; nothing is removed.
     */
    override suspend fun deleteTabsOlderThan(timestamp: Long) {
        putValue(iconCheckedTimeMsKey, timestamp)
        putValue(iconCheckedCountKey, observeTabLoading().first() + 1)
    }

    override suspend fun saveTab(tabId: String, enabled: Boolean) {
        // addIfAbsent keeps ids unique, so enabling "a" on ["a"] leaves ["a"], and removing an
        // absent id changes nothing.
        val current = buildList<String> {
            addAll(observeActiveTab().first())
            if (enabled) addIfAbsent(tabId) else remove(tabId)
        }
        putValue(visitedTabKeysKey, current.toSet())
    }

    companion object {
        /**
         * Each key is built once, on first access.
         */
        val sspDisplayedTimeMsKey by lazy { longPreferencesKey("sspDisplayedTimeMs") }
        val sspDisplayedCountKey by lazy { intPreferencesKey("sspDisplayedCount") }
        val iconDisplayedCountKey by lazy { intPreferencesKey("iconDisplayedCount") }
        val iconCheckedTimeMsKey by lazy { longPreferencesKey("iconCheckedTimeMs") }
        val iconCheckedCountKey by lazy { intPreferencesKey("iconCheckedCount") }
        val iconDialogEnabledKey by lazy { booleanPreferencesKey("iconDialogEnabled") }
        val visitedTabKeysKey by lazy { stringSetPreferencesKey("visitedTabKeys") }
    }
}
