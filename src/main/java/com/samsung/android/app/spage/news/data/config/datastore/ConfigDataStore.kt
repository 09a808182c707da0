package com.samsung.android.app.spage.news.data.config.datastore

import com.samsung.android.app.spage.news.domain.config.entity.ConfigContent
import kotlinx.coroutines.flow.Flow

/**
 * The stored server config of the current country, language and server type.
 */
interface ConfigDataStore {
    suspend fun saveConfig(
        country: String,
        content: ConfigContent,
    )

    fun observeConfig(): Flow<ConfigContent?>
}
