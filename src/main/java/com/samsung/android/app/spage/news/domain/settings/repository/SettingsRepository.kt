package com.samsung.android.app.spage.news.domain.settings.repository

import kotlinx.coroutines.flow.Flow

/**
 * A reminder's display record: when it was last shown and how often.
 */
interface SettingsRepository {
    /** Stores now as the last shown time. */
    suspend fun fetchSettings()

    /** The last shown time in milliseconds. */
    fun observeSettings(): Flow<Long>

    /** The display count. */
    fun observeUpdates(): Flow<Int>

    suspend fun updateSettings(data: Int)
}
