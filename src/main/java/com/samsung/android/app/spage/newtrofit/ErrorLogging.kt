/*
 * Lazily creates the RestApiError logger on first use and lets an OkHttp builder install an
 * ErrorInterceptor holding the given handler list.
 */
package com.samsung.android.app.spage.newtrofit

import com.samsung.android.app.spage.newtrofit.internal.debug.Logger
import okhttp3.OkHttpClient

private val errorLoggerLazy = lazy { Logger.create("RestApiError") }

internal val errorLogger: Logger
    get() = errorLoggerLazy.value

fun OkHttpClient.Builder.addExtraExceptions(extraExceptions: MutableList<Any>) {
    addInterceptor(ErrorInterceptor(extraExceptions))
}
