package com.samsung.android.app.spage.newtrofit

import retrofit2.j_2
import retrofit2.t

/**
 * The j_2 catch must stay before Throwable, or HttpErrorResult is never produced.
 */
suspend fun awaitResult(callFn: suspend () -> t<*>): Tagged =
    try {
        TaggedValue(callFn().a())
    } catch (e: j_2) {
        HttpErrorResult(e)
    } catch (e: Throwable) {
        ThrowableResult(e)
    }
