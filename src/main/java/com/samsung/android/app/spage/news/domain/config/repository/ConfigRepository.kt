package com.samsung.android.app.spage.news.domain.config.repository

import com.samsung.android.app.spage.news.domain.common.entity.Result
import com.samsung.android.app.spage.news.domain.config.entity.ClientVersionResponse
import com.samsung.android.app.spage.news.domain.config.entity.ConfigContent
import kotlinx.coroutines.flow.Flow
import java.util.concurrent.TimeUnit

interface ConfigRepository {
    fun observeConfig(): Flow<Result<ConfigContent>>

    fun getClientVersion(): ClientVersionResponse

    fun observeClientVersion(): Flow<ConfigContent?>

    suspend fun fetchConfigValue(key: String): Boolean

    /**
     * An omitted force becomes true, and an omitted intervalHours becomes five days.
     */
    suspend fun refreshConfig(
        force: Boolean = true,
        intervalHours: Long = TimeUnit.DAYS.toHours(5L),
    ): ConfigContent?
}
