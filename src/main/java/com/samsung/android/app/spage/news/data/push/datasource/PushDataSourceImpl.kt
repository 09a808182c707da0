/*
 * Keeps push notification flags, dialog display counters and timestamps, and two hash values in
 * one Preferences DataStore, exposing reads as Flows and writes as suspend calls. Keys for each
 * type or action come from PushDataSourceRegistry and PushDialogSettingsRegistry, while the two
 * hash keys are fixed in the companion object. Every write goes through writeOrRemove, which edits
 * on the IO dispatcher and deletes the key when given null. Before its first read, the DataStore
 * runs a migration that copies selected keys from the "pref_news" shared preferences. Some methods
 * only return registry settings and never touch storage.
 */
package com.samsung.android.app.spage.news.data.push.datasource

import android.content.Context
import androidx.datastore.core.DataMigration
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.SharedPreferencesMigration
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.news.domain.push.entity.PushAction
import com.samsung.android.app.spage.news.domain.push.entity.PushType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext

class PushDataSourceImpl(private val context: Context) : PushNotificationDataSource {
    private val logger by lazy { DebugLog().apply { setTag("NewsPushPrefDataSourceImpl") } }

    /** Extension property to get the [DataStore] of [Preferences] elements bound to this instance. */
    private val Context.newsPushDataStore: DataStore<Preferences> by preferencesDataStore(
        name = DATASTORE_NAME,
        produceMigrations = { context ->
            createMigrations(context)
        },
    )

    /**
     * Emits false while the type's main key holds no value, and emits again after each DataStore
     * change.
     */
    override fun observeNotifications(type: PushType): Flow<Boolean> =
        context.newsPushDataStore.data.map { preferences ->
            preferences[PushDataSourceRegistry.getSource(type).mainKey] ?: false
        }

    /**
     * Writes the same main key that observeNotifications reads. Because read is non-null, this
     * always stores a value and never removes the key.
     */
    override suspend fun setNotificationRead(
        type: PushType,
        read: Boolean,
    ) = writeOrRemove(PushDataSourceRegistry.getSource(type).mainKey, read)

    /**
     * Reads the displayed-count key that updateStatus writes, so an action with no stored count
     * yields 0.
     */
    override fun observeByType(action: PushAction): Flow<Int> =
        context.newsPushDataStore.data.map { preferences ->
            preferences[PushDialogSettingsRegistry.getSettings(action).displayedCountKey] ?: 0
        }

    /**
     * Unlike the other observers, this one has no default and emits null until updateExpiry stores
     * a value for the type.
     */
    override fun observeUnread(type: PushType): Flow<Long?> =
        context.newsPushDataStore.data.map { preferences ->
            preferences[PushDataSourceRegistry.getSource(type).lastSettingDateKey]
        }

    /**
     * Only a registry lookup, with no DataStore read.
     */
    override fun isTypeEnabled(action: PushAction): Boolean =
        PushDialogSettingsRegistry.getSettings(action).isEnabledByDefault

    /**
     * A missing key becomes 0L.
     */
    override fun observeCount(action: PushAction): Flow<Long> =
        context.newsPushDataStore.data.map { preferences ->
            preferences[PushDialogSettingsRegistry.getSettings(action).latestDisplayedTimeKey] ?: 0L
        }

    /**
     * Because a missing hash is mapped to 0, this Flow never emits null despite its nullable type.
     */
    override fun observeAll(): Flow<Int?> =
        context.newsPushDataStore.data.map { preferences ->
            preferences[infoHashKey] ?: 0
        }

    override fun getCount(action: PushAction): Int =
        PushDialogSettingsRegistry.getSettings(action).maximumDisplayCount

    /**
     * Stores id as the info hash rather than deleting anything; refresh is what removes this key.
     */
    override suspend fun deleteById(id: Int) = writeOrRemove(infoHashKey, id)

    override suspend fun updateStatus(
        action: PushAction,
        status: Int,
    ) {
        // The value stored here is what observeByType emits for the same action.
        val key = PushDialogSettingsRegistry.getSettings(action).displayedCountKey
        writeOrRemove(key, status)
        logger.d { "setPushDialogDisplayedCount : $status" }
    }

    override suspend fun updateTimestamp(
        action: PushAction,
        timestamp: Long,
    ) {
        // The timestamp stored here is what observeCount emits, which defaults to 0L when nothing
        // is stored.
        val key = PushDialogSettingsRegistry.getSettings(action).latestDisplayedTimeKey
        writeOrRemove(key, timestamp)
        logger.d { "setLatestPushDialogDisplayedTimeMillis : $timestamp" }
    }

    /**
     * Passing null removes the topic hash key.
     */
    override suspend fun clearAll() = writeOrRemove(topicHashKey, null)

    /**
     * Removes the info hash, so observeAll falls back to emitting 0.
     */
    override suspend fun refresh() = writeOrRemove(infoHashKey, null)

    /**
     * Returns the registry's reDisplayPeriod, with no storage read.
     */
    override fun countUnread(action: PushAction): Int =
        PushDialogSettingsRegistry.getSettings(action).reDisplayPeriod

    override suspend fun updateExpiry(
        type: PushType,
        expiry: Long,
    ) {
        // Stored under the key that observeUnread reads, so it ends that Flow's null emissions for
        // this type.
        val key = PushDataSourceRegistry.getSource(type).lastSettingDateKey
        writeOrRemove(key, expiry)
    }

    /**
     * Writes [value] under [key] on the IO dispatcher, or removes [key] when [value] is null.
     */
    private suspend fun <T> writeOrRemove(
        key: Preferences.Key<T>,
        value: T?,
    ) {
        withContext(Dispatchers.IO) {
            context.newsPushDataStore.edit {
                // After removal, readers see their fallback value instead: false, 0 or 0L, or null
                // in observeUnread.
                if (value == null) {
                    it.remove(key)
                } else {
                    it[key] = value
                }
            }
        }
    }

    companion object {
        /** The name to associate the DataStore with [Context]. */
        private const val DATASTORE_NAME = "news_push_datastore"

        /* Key to store PushDialog information hash in Preference DataStore. */
        private val infoHashKey by lazy { intPreferencesKey("key_news_push_info_hash") }

        /* Key to store the topic hash in Preference DataStore. */
        private val topicHashKey by lazy { intPreferencesKey("key_news_topic_hash") }

        /**
         * Copies only the listed key names from "pref_news", so each value keeps its name in the
         * DataStore and other shared preference keys are left out.
         */
        private fun createMigrations(context: Context): List<DataMigration<Preferences>> {
            val sharedPrefsName = "pref_news"
            val keysToMigrate =
                hashSetOf(
                    // All the keys to migrate to the new DataStore
                    PushDataSourceRegistry.getSource(PushType.BreakingNews).mainKey.name,
                    infoHashKey.name,
                    topicHashKey.name,
                )

            return listOf(
                SharedPreferencesMigration(
                    context = context,
                    sharedPreferencesName = sharedPrefsName,
                    keysToMigrate = keysToMigrate,
                ),
            )
        }
    }
}
