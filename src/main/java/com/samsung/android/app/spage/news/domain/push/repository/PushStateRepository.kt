package com.samsung.android.app.spage.news.domain.push.repository

import com.samsung.android.app.spage.news.domain.push.entity.DailyTimeRange
import kotlinx.coroutines.flow.Flow

/**
 * Read-only: every member is a flow, with no write or suspend calls.
 */
interface PushStateRepository {
    fun observeChannels(): Flow<List<String>?>

    fun observeMessages(): Flow<Boolean>

    fun observeSettings(): Flow<List<DailyTimeRange>>

    fun observeTokenState(): Flow<List<DailyTimeRange>>
}
