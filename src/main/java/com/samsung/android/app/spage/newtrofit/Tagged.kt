package com.samsung.android.app.spage.newtrofit

/**
 * Declares no members. A call's outcome is one of its three kinds: TaggedValue, HttpErrorResult
 * or ThrowableResult.
 */
sealed interface Tagged
