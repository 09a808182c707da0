package com.samsung.android.app.spage.common.account.util

import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.InternalCoroutinesApi

/**
 * Resumes this continuation with [value] if it has not been resumed yet.
 *
 * Returns true when the continuation was resumed. If the attempt is cancelled,
 * [onCancelled] is called with the cause, the value and the continuation's context.
 */
@OptIn(InternalCoroutinesApi::class)
internal fun <T> CancellableContinuation<T>.trySend(
    value: T,
    idempotent: Any? = null,
    onCancelled: ((Throwable, T, CoroutineContext) -> Unit)? = null,
): Boolean =
    try {
        // tryResume returns null if the continuation is already resumed or cancelled. A non-null
        // token must be passed to completeResume to finish resuming.
        tryResume(value, idempotent, onCancelled)?.let { token ->
            completeResume(token)
            true
        } ?: false
    } catch (e: CancellationException) {
        onCancelled?.invoke(e, value, this.context)
        false
    }

/**
 * Resumes this continuation with [exception] if it has not been resumed yet,
 * otherwise hands the exception to [onFailure].
 */
@OptIn(InternalCoroutinesApi::class)
internal fun <T> CancellableContinuation<T>.sendOrInvoke(
    exception: Throwable,
    onFailure: ((Throwable) -> Unit)?,
) {
    val token = tryResumeWithException(exception)
    if (token != null) {
        completeResume(token)
    } else {
        onFailure?.invoke(exception)
    }
}
