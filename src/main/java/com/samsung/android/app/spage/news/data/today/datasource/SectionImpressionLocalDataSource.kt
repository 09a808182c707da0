/*
 * Keeps a last-impression timestamp for each section type in a Preferences DataStore, and a
 * separate in-memory map from section ids to page indexes. Timestamps outlive the process and are
 * read back as a Flow. Page indexes last only as long as this instance.
 */
package com.samsung.android.app.spage.news.data.today.datasource

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.longPreferencesKey
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.news.domain.common.entity.SectionType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext

class SectionImpressionLocalDataSource(private val dataStore: DataStore<Preferences>) {

    /**
     * This clears every key in the injected store, so anything else kept in the same DataStore is
     * wiped as well.
     */
    suspend fun clearPreferences() {
        dataStore.edit { it.clear() }
    }

    private val logger: DebugLog by lazy {
        DebugLog().apply {
            tag = "SectionImpressionTrackerLocal"
        }
    }

    /**
     * There is one key per enum constant name, so renaming a SectionType constant leaves its old
     * timestamp unreachable.
     */
    private fun createSectionKey(type: SectionType): Preferences.Key<Long> {
        return longPreferencesKey("key_section_last_time_${type.name}")
    }

    /**
     * Emits null until recordImpression has stored a time for this type, and emits again whenever
     * the store changes.
     */
    fun observeLastTime(sectionType: SectionType): Flow<Long?> {
        return dataStore.data.map { it[createSectionKey(sectionType)] }
    }

    /**
     * Each call overwrites the previous time for the type; current defaults to wall-clock
     * milliseconds.
     */
    suspend fun recordImpression(type: SectionType, current: Long = System.currentTimeMillis()) {
        logger.d("makeImpression $type >> current:$current")
        val key = createSectionKey(type)
        withContext(Dispatchers.IO) { dataStore.edit { it[key] = current } }
    }

    companion object

    // Maps sectionId to page index; kept in memory only.
    private val pageIndexes: MutableMap<String, Int> by lazy { mutableMapOf() }
    fun clearPageIndexes() {
        pageIndexes.clear()
    }
    /**
     * Returns null for ids never set or cleared by clearPageIndexes.
     */
    fun getPageIndex(sectionId: String): Int? {
        return pageIndexes[sectionId]
    }

    fun setPageIndex(sectionId: String, value: Int) {
        pageIndexes[sectionId] = value
    }
}
