/*
 * Stores tip-card state in a Preferences DataStore file named "tips_datastore".
 * TipKeyProvider.keyFor gives each tip a Long key and an Int key. These keys are read as Flows and
 * written through DataStore edits on Dispatchers.IO. One shared string key holds a tip name that
 * observeAllTips maps back to a TipType.
 */
package com.samsung.android.app.spage.news.data.tipcard.datasource

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import com.samsung.android.app.spage.news.domain.tipcard.entity.TipType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext

class TipCardPreferenceDataSource(private val context: Context): TipCardDataSource {
    /**
     * The delegate creates the store lazily, on first access through context.
     */
    private val Context.tipsDataStore: DataStore<Preferences> by preferencesDataStore(
        name = "tips_datastore"
    )

    /**
     * Emits the latestRejectKey value on every store change, or 0 if the value was never written.
     */
    override fun observeTip(tipType: TipType): Flow<Long> =
        context.tipsDataStore.data.map { preferences ->
            preferences[TipKeyProvider.keyFor(tipType).latestRejectKey] ?: 0L
        }

    override fun observeTipVisibility(tipType: TipType): Flow<Int> =
        context.tipsDataStore.data.map { preferences ->
            preferences[TipKeyProvider.keyFor(tipType).rejectCountKey] ?: 0
        }

    /**
     * Reads resetDays from the key bundle, not from storage, so this does no I/O.
     */
    override fun getTipCount(tipType: TipType): Int =
        TipKeyProvider.keyFor(tipType).resetDays

    override suspend fun setTipStatus(
        tipType: TipType,
        status: Int
    ) {
        val dataStore = context.tipsDataStore
        val key = TipKeyProvider.keyFor(tipType).rejectCountKey
        // edit writes atomically and suspends until the change is persisted. Edits to this store
        // run one after another.
        withContext(Dispatchers.IO) {
            dataStore.edit { preferences ->
                preferences[key] = status
            }
        }
    }

    override fun getTipPriority(tipType: TipType): Int =
        TipKeyProvider.keyFor(tipType).rejectLimit

    override fun observeAllTips(): Flow<TipType?> =
        context.tipsDataStore.data
            .map { preferences ->
                val key = stringPreferencesKey("pref_latest_impressed_news_tip")
                // This is null when nothing is stored, and TipType.fromName then receives null.
                preferences[key]
            }
            .map { TipType.fromName(it) }

    override suspend fun updateTipTimestamp(tipType: TipType, timestamp: Long) {
        val dataStore = context.tipsDataStore
        // This writes the same key that observeTip reads, so its collectors receive this
        // timestamp.
        val key = TipKeyProvider.keyFor(tipType).latestRejectKey
        withContext(Dispatchers.IO) {
            dataStore.edit { preferences ->
                preferences[key] = timestamp
            }
        }
    }

    override suspend fun deleteTip(tipType: TipType) {
        val dataStore = context.tipsDataStore
        val key = stringPreferencesKey("pref_latest_impressed_news_tip")
        // Writes this name into the key that observeAllTips reads.
        val latestTip = tipType.name
        withContext(Dispatchers.IO) {
            dataStore.edit { preferences ->
                // A missing name clears the stored tip instead of writing it
                if (latestTip == null) {
                    preferences.remove(key)
                } else {
                    preferences[key] = latestTip
                }
            }
        }
    }

    private companion object
}
