package com.samsung.android.app.spage.news.data.db

import com.samsung.android.app.spage.news.domain.poll.entity.PollHistoryInfoEntity
import kotlinx.coroutines.flow.Flow

/**
 * The suspend functions must run inside a coroutine. Methods returning Flow emit again whenever
 * their query's data changes.
 */
interface PollDao {
    /** The poll [pollId]; null while it has no row. */
    fun getPollsByEdition(pollId: String): Flow<PollHistoryInfoEntity?>

    suspend fun deleteById(pollId: String): Int

    suspend fun insertAll(vararg polls: PollHistoryInfoEntity): List<Long>

    suspend fun deleteOlderThan(time: Long)

    fun getAll(): Flow<List<PollHistoryInfoEntity>>
}
