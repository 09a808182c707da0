/*
 * Persists push registration state in the push_datastore preference store: a request hash, a
 * pipe-joined history of failed hashes and a resync start date. Fail-history edits read the stored
 * string, change it and write it back under one shared mutex. Push token and type come from
 * SmpSdkWrapper on each access rather than from storage.
 */
package com.samsung.android.app.spage.news.data.push.datasource

import android.content.Context
import androidx.datastore.core.DataMigration
import androidx.datastore.preferences.SharedPreferencesMigration
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import com.samsung.android.app.spage.news.common.smp.SmpSdkWrapper
import com.samsung.android.app.spage.news.data.common.PreferenceStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class PushDataStore internal constructor(
    private val context: Context,
    private val newsPushPrefDataSource: PushNotificationDataSource
) : PreferenceStore(context, "push_datastore") {

    companion object {
        private val smpRequestHashKey = intPreferencesKey("KEY_SMP_PUSH_REQUEST_HASH")

        // '|'로 구분된 해시 목록
        private val smpFailHistoryKey = stringPreferencesKey("KEY_SMP_FAIL_HISTORY")
        private val resyncStartDateKey = stringPreferencesKey("key_latest_push_data_resync_start_date")

        /**
         * Being in the companion, it serializes fail-history edits across all instances, so two
         * concurrent adds cannot read the same string and lose one hash.
         */
        private val failHistoryMutex = Mutex()
    }

    /**
     * Copies only these two entries from the default SharedPreferences file, which is named after
     * the package plus _preferences.
     */
    private val migrations: List<DataMigration<Preferences>> =
        listOf(
            SharedPreferencesMigration(
                context,
                context.packageName + "_preferences",
                setOf(
                    "pref.smp.push.token",
                    "pref.smp.push.type"
                )
            )
        )

    override fun getEmptyList(): List<DataMigration<Preferences>> = migrations

    fun getFailHistoryFlow(): Flow<String> = getString(smpFailHistoryKey)

    fun getFailHistorySet(): Flow<Set<String>> = getFailHistoryFlow().map { it.split("|").toSet() }

    suspend fun addFailHistory(hash: String) = failHistoryMutex.withLock {
        // Empty segments are filtered out and a list, not a set, is kept, so adding "a" to a
        // stored "a" writes "a|a".
        val currentSet = getFailHistoryFlow().first().split("|").filter { it.isNotEmpty() }.toMutableList()
        currentSet.add(hash)
        putValue(smpFailHistoryKey, currentSet.joinToString("|"))
    }

    suspend fun removeFailHistory(hash: String) = failHistoryMutex.withLock {
        val currentSet = getFailHistoryFlow().first().split("|").filter { it.isNotEmpty() }.toMutableList()
        // MutableList.remove drops only the first match, so removing "a" from "a|a" leaves "a".
        currentSet.remove(hash)
        putValue(smpFailHistoryKey, currentSet.joinToString("|"))
    }

    suspend fun clearFailHistory() {
        putValue(smpFailHistoryKey, null)
    }

    /**
     * Clears the stored hash first, then calls refresh and clearAll on the notification data
     * source in that order.
     */
    suspend fun clearPushRequest() {
        putValue(smpRequestHashKey, null)
        newsPushPrefDataSource.refresh()
        newsPushPrefDataSource.clearAll()
    }

    val resyncStartDateFlow: Flow<String> get() = getString(resyncStartDateKey)

    suspend fun setResyncStartDate(date: String) {
        putValue(resyncStartDateKey, date)
    }

    val pushToken: String get() =
        SmpSdkWrapper.getPushToken(context) ?: ""

    /**
     * Null becomes an empty string; otherwise the type is uppercased, so "abc" reads as "ABC".
     */
    val pushType: String get() =
        SmpSdkWrapper.getPushType(context)?.uppercase() ?: ""

    val requestHashFlow: Flow<Int> get() = getInt(smpRequestHashKey)

    suspend fun setRequestHash(hash: Int) {
        putValue(smpRequestHashKey, hash)
    }
}
