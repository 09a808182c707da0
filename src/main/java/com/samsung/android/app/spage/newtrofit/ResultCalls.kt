package com.samsung.android.app.spage.newtrofit

import retrofit2.HttpException
import retrofit2.Response
import java.util.concurrent.CancellationException

/**
 * The HttpException catch must stay before Throwable, or HttpErrorResult is never produced.
 */
suspend fun awaitResult(callFn: suspend () -> Response<*>): Tagged =
    try {
        TaggedValue(callFn().body())
    } catch (e: HttpException) {
        HttpErrorResult(e)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        ThrowableResult(e)
    }
