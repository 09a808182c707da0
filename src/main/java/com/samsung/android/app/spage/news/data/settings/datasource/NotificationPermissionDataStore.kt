/*
 * Persists, per NotificationPermissionType, an Int display count and a Long last-shown time in the
 * preference store named "notification_permission". Each type gets its own pair of keys, built by
 * prefixing the type name, so values for different types never collide. Reads are exposed as Flows
 * through PreferenceStore's getInt/getLong, and writes are suspend calls through putValue.
 */
package com.samsung.android.app.spage.news.data.settings.datasource

import android.content.Context
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import com.samsung.android.app.spage.news.data.common.PreferenceStore
import com.samsung.android.app.spage.news.domain.settings.entity.NotificationPermissionType
import kotlinx.coroutines.flow.Flow

internal class NotificationPermissionDataStore(context: Context) :
    PreferenceStore(context, "notification_permission") {

    fun observeDisplayCount(type: NotificationPermissionType): Flow<Int> = getInt(displayCountPreferenceKey(type))

    fun observeLastShownTime(type: NotificationPermissionType): Flow<Long> =
        getLong(lastShownTimePreferenceKey(type))

    // The per-type key name is the type name followed by the shared key's name.
    fun displayCountPreferenceKey(type: NotificationPermissionType) = intPreferencesKey("${type.name}$displayCountKey")

    fun lastShownTimePreferenceKey(type: NotificationPermissionType) = longPreferencesKey("${type.name}$lastShownTimeKey")

    suspend fun saveDisplayCount(type: NotificationPermissionType, displayCount: Int) {
        putValue(displayCountPreferenceKey(type), displayCount)
    }

    /**
     * The default stamps the current wall-clock time in milliseconds, so callers can record "now"
     * without passing a time.
     */
    suspend fun saveLastShownTime(type: NotificationPermissionType, timeMillis: Long = System.currentTimeMillis()) {
        putValue(lastShownTimePreferenceKey(type), timeMillis)
    }

    companion object {
        /**
         * These suffixes follow the type name, so a type named X stores its values under
         * "X_display_count_key" and "X_last_shown_time".
         */
        const val Key_CountDisplayCount = "_display_count_key"
        const val Key_ShowTime = "_last_shown_time"
        private val displayCountKey = longPreferencesKey(Key_CountDisplayCount)
        private val lastShownTimeKey = longPreferencesKey(Key_ShowTime)
    }
}
