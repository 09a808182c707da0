package com.samsung.android.app.spage.newtrofit

/**
 * Any failure other than HttpException caught by awaitResult.
 */
class ThrowableResult(val throwable: Throwable) : Tagged
