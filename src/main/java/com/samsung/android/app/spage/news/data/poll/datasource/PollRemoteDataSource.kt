/*
 * Reads poll histories and single polls and submits votes through the Koin-injected
 * NewsApiService, turning any thrown failure into a null result. The two reads wrap their service
 * call in a ConditionalCacheCall, giving it a staleness predicate that compares the response's
 * receive time with the clock, plus a Gson parser for the body. Voting awaits the plain service
 * call. Every method logs its outcome through one lazily built DebugLog.
 */
package com.samsung.android.app.spage.news.data.poll.datasource

import android.util.Log
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.debug.LogUtils2
import com.samsung.android.app.spage.news.data.api.news.NewsApiService
import com.samsung.android.app.spage.news.domain.poll.entity.PollHistoriesResponse
import com.samsung.android.app.spage.news.domain.poll.entity.PollResponse
import com.samsung.android.app.spage.newtrofit.internal.cache.ConditionalCacheCall
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import retrofit2.Response
import retrofit2.awaitResponse
import java.util.concurrent.TimeUnit
import kotlin.math.abs

class PollRemoteDataSource : KoinComponent {
    /**
     * Resolved from Koin on first access, so a NewsApiService binding must be registered before
     * any fetch or vote runs.
     */
    private val newsApiService: NewsApiService by inject()

    /**
     * Handed to ConditionalCacheCall as the body parser; the anonymous TypeToken subclass supplies
     * the full target type to Gson, and each parse builds a fresh Gson instance.
     */
    private object PollResponseParser {
        fun parseResponse(json: String): PollResponse =
            Gson().fromJson(
                json,
                object : TypeToken<PollResponse>() {}.type,
            )
    }

    private object PollHistoriesParser {
        fun parseHistories(json: String): PollHistoriesResponse =
            Gson().fromJson(
                json,
                object : TypeToken<PollHistoriesResponse>() {}.type,
            )
    }

    suspend fun fetchPollHistories(): PollHistoriesResponse? {
        val forceRefresh = false
        val unit = TimeUnit.HOURS
        // With forceRefresh fixed to false, the cached copy is refetched only when the response time differs
        // from the clock by at least 3,600,000 ms (1 hour). abs makes a value ahead of the clock
        // count too.
        val duration = 1L
        // Refresh the cached response once it is older than the given duration
        val call =
            ConditionalCacheCall<PollHistoriesResponse>(
                newsApiService.getPollHistories(),
                { response: Response<*> ->
                    forceRefresh ||
                        abs(response.raw().receivedResponseAtMillis - System.currentTimeMillis()) >= unit.toMillis(duration)
                },
                false,
                PollHistoriesParser::parseHistories,
            )
        var result: PollHistoriesResponse? = null
        // runCatching only catches exceptions such as I/O errors; a non-2xx reply still lands in
        // onSuccess, where Retrofit's body() yields null, so callers see null either way.
        runCatching { call.awaitResponse() }
            .onSuccess { result = it.body() }
            .onFailure { result = null }
        Log.d(logger.getTag(), logger.getPrefix() + LogUtils2.format("getResponse result: $result", 0))
        return result
    }

    suspend fun fetchPollResponse(pollId: String): PollResponse? {
        val forceRefresh = false
        val unit = TimeUnit.HOURS
        // Same one-hour window as the histories call: a response received 30 minutes ago gives
        // 1,800,000 ms, below 3,600,000 ms, so the predicate is false.
        val duration = 1L
        // Refresh the cached response once it is older than the given duration
        val call =
            ConditionalCacheCall<PollResponse>(
                newsApiService.getPoll(pollId = pollId),
                { response: Response<*> ->
                    forceRefresh ||
                        abs(response.raw().receivedResponseAtMillis - System.currentTimeMillis()) >= unit.toMillis(duration)
                },
                false,
                PollResponseParser::parseResponse,
            )
        var result: PollResponse? = null
        runCatching { call.awaitResponse() }
            .onSuccess { result = it.body() }
            .onFailure { result = null }
        Log.d(logger.getTag(), logger.getPrefix() + LogUtils2.format("getResponse result: $result", 0))
        return result
    }

    suspend fun votePoll(
        id: String,
        option: Int,
    ): PollResponse? {
        Log.i(logger.getTag(), logger.getPrefix() + LogUtils2.format("votePoll was called id=$id, option=$option", 0))
        // Awaited directly, without the staleness predicate or parser used by the two reads.
        val call = newsApiService.votePoll(pollId = id, optionIndex = option)
        var result: PollResponse? = null
        runCatching { call.awaitResponse() }
            .onSuccess { result = it.body() }
            .onFailure { result = null }
        Log.d(logger.getTag(), logger.getPrefix() + LogUtils2.format("getResponse result: $result", 0))
        return result
    }

    /**
     * Created on first log call, with its tag fixed once in apply.
     */
    private val logger by lazy {
        DebugLog().apply { setTag("PollRemoteDataSource") }
    }
}
