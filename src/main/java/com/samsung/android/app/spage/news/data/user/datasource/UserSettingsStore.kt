/*
 * Implements UserDataSource over a PreferenceStore named "user_settings_info", holding a refresh
 * timestamp and a user level. Reads are Flows that default to 0; writes go through putValue.
 */
package com.samsung.android.app.spage.news.data.user.datasource

import android.content.Context
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import com.samsung.android.app.spage.news.data.common.PreferenceStore
import kotlinx.coroutines.flow.Flow

class UserSettingsStore(context: Context) : PreferenceStore(context, "user_settings_info"), UserDataSource {

    companion object {
        private val lastInitAppVersionKey = intPreferencesKey("LAST_INIT_APP_VERSION")
        private val lastRefreshedTimeKey = longPreferencesKey("LAST_REFRESHED_TIME")
    }

    override fun observeUserTimestamp(): Flow<Long> = getLong(lastRefreshedTimeKey, 0L)

    override suspend fun updateUserTimestamp(timestamp: Long) {
        putValue(lastRefreshedTimeKey, timestamp)
    }

    override fun observeUserLevel(): Flow<Int> = getInt(lastInitAppVersionKey, 0)

    /**
     * Stored under LAST_INIT_APP_VERSION; null becomes 0, so it reads back like an unset level.
     */
    override suspend fun updateUserLevel(level: Int?) {
        putValue(lastInitAppVersionKey, level ?: 0)
    }
}
