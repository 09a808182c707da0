package com.samsung.android.app.spage.news.data.publisher.datasource

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.samsung.android.app.spage.news.common.analytics.sa.SaLogger
import com.samsung.android.app.spage.news.common.analytics.sa.SaParamKey
import com.samsung.android.app.spage.news.data.api.news.NewsApiService
import com.samsung.android.app.spage.news.domain.publisher.entity.NewsPublishersResponse
import com.samsung.android.app.spage.newtrofit.internal.cache.ConditionalCacheCall
import com.samsung.android.app.spage.newtrofit.isNetworkResponse
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import retrofit2.Response
import retrofit2.awaitResponse
import java.util.concurrent.TimeUnit
import kotlin.coroutines.cancellation.CancellationException
import kotlin.math.abs

class PublishersDataSource : KoinComponent {

    private val newsApi: NewsApiService by inject()

    private var forceRefresh: Boolean = false

    /**
     * Fetches the publishers through [ConditionalCacheCall].
     *
     * The cached response counts as outdated once it is a day old, or always when a refresh
     * is forced by [forceRefresh] or by an earlier failure. A network response is logged as
     * SA event 6201 with [reason]; a failure is logged with reason "failed_<exception>" and
     * forces a refresh on the next call.
     */
    suspend fun fetchPublishers(
        forceRefresh: Boolean,
        reason: String?,
    ): Result<NewsPublishersResponse?> {
        return runCatching {
            // An earlier failure forces one refresh only, because the flag is cleared here; the
            // caller's flag is combined with it and does not replace it.
            val effectiveForceRefresh = this.forceRefresh || forceRefresh
            this.forceRefresh = false

            val conditionalCall = ConditionalCacheCall(
                newsApi.getPublishers(),
                CacheStalePredicate(effectiveForceRefresh, TimeUnit.DAYS, 1L),
                false,
                GsonPublishersParser,
            )
            Result.success(
                conditionalCall.awaitResponse().also { response ->
                    if (response.isNetworkResponse()) {
                        // Only responses that came from the network are logged; a response served
                        // from the cache logs nothing.
                        SaLogger.logEvent("6201", mapOf(SaParamKey.REASON.key to reason.orEmpty()))
                    }
                }.body()
            )
        }.getOrElse { exception ->
            if (exception is CancellationException) throw exception
            this.forceRefresh = true
            // The reason is "failed_" followed by the exception's string form, which holds its
            // class name and message.
            SaLogger.logEvent("6201", mapOf(SaParamKey.REASON.key to "failed_$exception"))
            Result.failure(exception)
        }
    }


    /** True when a refresh is forced or the response is at least [amount] [unit] old. */
    private class CacheStalePredicate(
        private val forceRefresh: Boolean,
        private val unit: TimeUnit,
        private val amount: Long,
    ) : (Response<*>) -> Boolean {

        override fun invoke(response: Response<*>): Boolean {
            // When a refresh is forced, the time check is skipped. Otherwise the gap to the
            // current time is taken as an absolute value, so a value ahead of now also counts as
            // outdated; a day is 86,400,000 ms.
            return forceRefresh ||
                abs(response.raw().receivedResponseAtMillis - System.currentTimeMillis()) >= unit.toMillis(amount)
        }
    }

    private object GsonPublishersParser : (String) -> NewsPublishersResponse {

        override fun invoke(json: String): NewsPublishersResponse {
            return Gson().fromJson<NewsPublishersResponse>(
                json,
                object : TypeToken<NewsPublishersResponse>() {}.type
            )
        }
    }


}
