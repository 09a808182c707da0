/*
 * Wraps a Retrofit Call so that a failed attempt is retried up to maxRetries more times while
 * predicate accepts the error, with retryInterval milliseconds between attempts. execute recurses
 * on clones and blocks with Thread.sleep. enqueue wraps the callback in a RetryCallback, which
 * re-enqueues clones from a GlobalScope coroutine. An unsuccessful HTTP response is passed to the
 * predicate as an HttpException. Members that are not overridden go to the wrapped call, so
 * isCanceled reads the original call, which cancel always cancels.
 */
package com.samsung.android.app.spage.newtrofit

import com.samsung.android.app.spage.newtrofit.internal.debug.Logger
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response
import java.io.IOException

class RetryCall<T : Any>(
    private val call: Call<T>,
    private val maxRetries: Int,
    private val retryInterval: Long,
    private val predicate: (Throwable) -> Boolean,
) : Call<T> by call {
    private val logger: Logger = Logger.create("RetryCall@${hashCode()}")

    /**
     * enqueue replaces this each time, so cancel reaches only the callback of the latest enqueue.
     */
    private var retryCallback: RetryCallback? = null

    override fun execute(): Response<T> {
        return executeWithRetry(0, call)
    }

    override fun enqueue(callback: Callback<T>) {
        RetryCallback(callback = callback).also {
            retryCallback = it
            call.enqueue(it)
        }
    }

    override fun cancel() {
        logger.info { "cancel" }
        call.cancel()
        retryCallback?.cancel()
    }

    /**
     * API 응답이 성공적이지 않을 경우 설정된 재시도 횟수와 간격에 따라 재시도한다.
     *
     * @param retryCount 재시도 횟수
     */
    private fun executeWithRetry(retryCount: Int, call: Call<T>): Response<T> {
        // This is checked before every attempt, and cancellation shows up as one shared
        // IOException instance.
        if (isCanceled()) {
            throw cancelledException
        }

        // 재시도 횟수에 따른 간격만큼 지연한다.
        if (retryCount > 0 && retryInterval > 0L) {
            logger.info { "executeWithRetry. retry with interval:$retryInterval" }
            Thread.sleep(retryInterval)
            if (isCanceled()) {
                throw cancelledException
            }
        }

        // With maxRetries 2, a call that keeps throwing accepted errors runs three times, at
        // counts 0, 1 and 2, and the third error is rethrown.
        val response = try {
            // 설정한 서비스를 수행한다.
            call.execute()
        } catch (e: Throwable) {
            logger.error(e) { "executeWithRetry. error occurred." }

            if (retryCount >= maxRetries) {
                throw e
            }

            if (!predicate(e)) {
                throw e
            }

            // response가 정상이 아니거나 오류가 생기면 재시도한다.
            return executeWithRetry(retryCount + 1, call.clone())
        }
        if (response.isSuccessful) {
            return response
        }

        //  통신은 성공했으나 응답이 비정상인 경우 재시도 한다.
        logger.error { "executeWithRetry. response is not successful. ${response.code()}" }
        // When retries run out or the predicate rejects the error, the last unsuccessful response
        // is returned, not thrown.
        if (retryCount >= maxRetries || !predicate(HttpException(response))) {
            return response
        }

        // A clone is needed because a Retrofit Call that has already run cannot be executed again.
        return executeWithRetry(retryCount + 1, call.clone())
    }

    companion object {
        private val cancelledException = IOException("cancelled")
    }

    inner class RetryCallback(
        private val callback: Callback<T>,
    ) : Callback<T> {
        private var retryCall: Call<T>? = null

        /**
         * One callback is re-enqueued on every clone, so this counts retries across all attempts.
         */
        var retryCount = 0

        var retryJob: Job? = null

        override fun onFailure(call: Call<T>, e: Throwable) {
            logger.error(e) { "onFailure. retry. now:$retryCount, max:$maxRetries, interval:$retryInterval, cancel:${isCanceled()}" }
            if (isCanceled()) {
                return
            }

            if (retryCount >= maxRetries || !predicate(e)) {
                callback.onFailure(call, e)
                return
            }

            retryCount++
            retryJob =
                GlobalScope.launch {
                    // delay suspends without blocking a thread, and cancelling retryJob during the
                    // wait stops the job before the next attempt is enqueued.
                    delay(retryInterval)
                    if (!this@RetryCall.isCanceled()) {
                        val clonedCall = call.clone()
                        retryCall = clonedCall
                        clonedCall.enqueue(this@RetryCallback)
                    }
                }
        }

        override fun onResponse(call: Call<T>, response: Response<T>) {
            if (response.isSuccessful) {
                callback.onResponse(call, response)
            } else {
                // A non-2xx response goes through the retry path; once retries are exhausted the
                // caller gets onFailure with an HttpException, not onResponse.
                onFailure(call, HttpException(response))
            }
        }

        fun cancel() {
            logger.info { "cancel. retryJob:$retryJob, hasCall:${retryCall != null}" }
            retryJob?.cancel()
            retryCall?.cancel()

            // onFailure returns early once the call is cancelled, so without this line the caller
            // would never get a final callback.
            callback.onFailure(this@RetryCall, cancelledException)
        }
    }
}
