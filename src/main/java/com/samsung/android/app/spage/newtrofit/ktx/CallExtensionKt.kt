/*
 * Runs Retrofit calls, either suspending or blocking, and can turn a non-success HTTP status into
 * an HttpException when requireSuccess is true. The OrNull variants delegate to the strict ones
 * and log any failure, then return null. awaitResponseOrNull still rethrows cancellation, while
 * executeOrNull swallows every Throwable. The logger is created lazily, on the first error it
 * records.
 */
package com.samsung.android.app.spage.newtrofit.ktx

import com.samsung.android.app.spage.newtrofit.internal.debug.Logger
import java.io.IOException
import java.util.concurrent.CancellationException
import retrofit2.Call
import retrofit2.HttpException
import retrofit2.Response
import retrofit2.awaitResponse as retrofitAwaitResponse

private val logger by lazy { createLogger() }

/**
 * Any Exception other than cancellation yields null after logging, including the HttpException thrown for a non-success
 * response when requireSuccess is true.
 */
internal suspend fun <T> Call<T>.awaitResponseOrNull(requireSuccess: Boolean = true): Response<T>? {
    return try {
        this.awaitResponse(requireSuccess)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        logger.error { awaitErrorMessage(e) }
        null
    }
}

private fun awaitErrorMessage(
    e: Exception
) = "awaitResponseOrNull. e:$e"

internal suspend fun <T> Call<T>.awaitResponse(requireSuccess: Boolean = true): Response<T> {
    // The alias reaches Retrofit's own suspend function and not this same-named extension.
    val response = retrofitAwaitResponse()
    if (requireSuccess && !response.isSuccessful) {
        throw HttpException(response)
    }
    return response
}

internal fun <T> Call<T>.executeOrNull(requireSuccess: Boolean = true): Response<T>? {
    // runCatching catches any Throwable, including InterruptedException and Errors, so each one
    // becomes null after logging.
    return kotlin.runCatching { execute(requireSuccess) }
        .onFailure {
            logger.error { executeErrorMessage(it) }
        }.getOrNull()
}

private fun executeErrorMessage(
    e: Throwable
) = "executeOrNull. e:$e"

@Throws(IOException::class, InterruptedException::class)
internal fun <T> Call<T>.execute(requireSuccess: Boolean = true): Response<T> {
    // The no-argument call resolves to Retrofit's member execute, because members win over
    // extensions, so this does not recurse.
    val response = execute()
    if (requireSuccess && !response.isSuccessful) {
        throw HttpException(response)
    }
    return response
}

private fun createLogger() = Logger.create("CallExtension")
