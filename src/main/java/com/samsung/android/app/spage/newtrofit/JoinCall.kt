package com.samsung.android.app.spage.newtrofit

import com.samsung.android.app.spage.newtrofit.base.CoroutineCall
import com.samsung.android.app.spage.newtrofit.ktx.formatRequestPath
import okhttp3.Request
import retrofit2.Call
import retrofit2.Response

internal class JoinCall<T>(
    call: Call<T>,
    val timeoutMillis: Long,
) : CoroutineCall<T>(call, "JoinCall") {
    /**
     * The clone keeps the same timeoutMillis.
     */
    override fun clone(): Call<T> = JoinCall(delegate.clone(), timeoutMillis)

    override fun executeCall(): Response<T> {
        val request = request()

        // With no matching running call, delegate is returned in place of a found call.
        val target: CoroutineCall<T> = findInFlight(dispatcher, request)

        val result =
            if (target == this) {
                // this call is the registered one, so execute it directly
                delegate.execute()
            } else {
                // the same request is already running, so wait until that call finishes
                logger.debug { "${request.formatRequestPath()} executeInternal. same request exist. so await until call finished. target:$target" }

                // Any failure, including timeout or a response not from the network, falls back to
                // running delegate.
                try {
                    // wait for the running call with a timeout
                    target.takeResponse(timeoutMillis).also {
                        // A response served without the network is rejected, which forces delegate
                        // to run.
                        checkFromNetwork(it)
                    }
                } catch (e: Exception) {
                    logger.error { "${request.formatRequestPath()} executeInternal. call error:$e, so try to request from original" }

                    // on error, execute the original call
                    delegate.execute()
                }
            }

        return result
    }

    private fun checkFromNetwork(response: Response<*>) {
        check(response.isNetworkResponse()) {
            "response.fromNetwork is false"
        }
    }

    private fun findInFlight(
        tracker: RunningCallTracker,
        request: Request,
    ): CoroutineCall<T> =
        (
            tracker
                .getRunningCalls()
                .firstOrNull {
                    // The first running call with an equal key is joined.
                    it.call.request().requestKey == request.requestKey
                }?.call
                ?: delegate
        ) as CoroutineCall<T>

    /**
     * Method plus the url's scheme, host, encoded path and encoded query; requests equal in all five are joined.
     */
    private val Request.requestKey: String
        get() = "$method:${url.scheme}/${url.host}/${url.encodedPath}?${url.encodedQuery}"
}
