package com.samsung.android.app.spage.newtrofit

import retrofit2.HttpException

/**
 * Failure caught as HttpException by awaitResult, kept apart from other Throwables.
 */
class HttpErrorResult(val value: HttpException) : Tagged
