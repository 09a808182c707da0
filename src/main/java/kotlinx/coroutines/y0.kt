/*
 * Suspends the caller for a time: a takes milliseconds, b takes a Duration and rounds it up to
 * milliseconds before calling a.
 */
@file:JvmName("y0")

package kotlinx.coroutines

import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

public suspend fun a(timeMillis: kotlin.Long): kotlin.Unit {
    // Zero or negative waits return at once without suspending.
    if (timeMillis <= 0) return
    // With Long.MAX_VALUE nothing is scheduled, so the coroutine resumes only through
    // cancellation.
    return suspendCancellableCoroutine<kotlin.Unit> { cont ->
        if (timeMillis < Long.MAX_VALUE) {
            cont.context.c().scheduleResumeAfterDelay(timeMillis, cont)
        }
    }
}

public suspend fun b(duration: Duration): kotlin.Unit {
    return a(duration.d())
}

/**
 * Uses the context's interceptor when it implements Delay, else DefaultDelay.
 */
internal fun CoroutineContext.c(): Delay = get(ContinuationInterceptor) as? Delay ?: DefaultDelay

// Rounds a positive duration up to whole milliseconds; anything else becomes 0.
internal fun Duration.d(): kotlin.Long = when (isPositive()) {
    // 1.5 ms is 1,500,000 ns; adding 999,999 gives 2,499,999 ns, so 2 ms, and 1 ns becomes 1 ms.
    true -> plus(999_999L.toDuration(DurationUnit.NANOSECONDS)).inWholeMilliseconds
    false -> 0L
}
