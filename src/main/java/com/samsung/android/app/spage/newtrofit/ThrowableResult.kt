package com.samsung.android.app.spage.newtrofit

/**
 * Any failure other than j_2 caught by awaitResult.
 */
class ThrowableResult(val e: Throwable) : Tagged
