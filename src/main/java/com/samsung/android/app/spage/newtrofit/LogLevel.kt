package com.samsung.android.app.spage.newtrofit

/**
 * How much of each call LoggingInterceptor writes: nothing, the headers, or the headers and body.
 */
enum class LogLevel {
    NONE,
    HEADERS,
    BODY,
}
