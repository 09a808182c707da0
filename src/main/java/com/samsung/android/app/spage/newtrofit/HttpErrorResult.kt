package com.samsung.android.app.spage.newtrofit

import retrofit2.j_2

/**
 * Failure caught as j_2 by awaitResult, kept apart from other Throwables.
 */
class HttpErrorResult(val e: j_2) : Tagged
