package com.samsung.android.app.spage.common.util.flow

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn

/**
 * Converts a [Flow] into a [StateFlow] using the
 * `WhileSubscribed(stopTimeoutMillis = 5000)` strategy.
 *
 * Use this helper whenever an upstream cold flow needs to be shared between multiple collectors
 * inside the same lifecycle.
 */
fun <T> Flow<T>.stateInWhileSubscribed(scope: CoroutineScope, initialValue: T): StateFlow<T> =
    stateIn(
        scope = scope,
        started = SharingStarted.WhileSubscribed(stopTimeoutMillis = 5000L),
        initialValue = initialValue,
    )

/**
 * Variant of [combine] for three upstreams, with this flow as the first one.
 */
fun <T1, T2, T3, R> Flow<T1>.combineWith(
    flow: Flow<T2>,
    flow2: Flow<T3>,
    transform: suspend (T1, T2, T3) -> R,
): Flow<R> =
    combine(this, flow, flow2, transform)

/**
 * Variant of [combine] for four upstreams, with this flow as the first one.
 */
fun <T1, T2, T3, T4, R> Flow<T1>.combineWith(
    flow: Flow<T2>,
    flow2: Flow<T3>,
    flow3: Flow<T4>,
    transform: suspend (T1, T2, T3, T4) -> R,
): Flow<R> =
    combine(this, flow, flow2, flow3, transform)
