package com.samsung.android.app.spage.common.util.flow

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/**
 * Creates a new [EventFlowCollector] instance.
 *
 * By default, replay buffer size is 1.
 */
fun <T> newEventFlow(replay: Int = 1): EventFlowCollector<T?> = ActivityLifecycleKt(replay)

/**
 * Creates a new [StateFlowCollector] instance.
 */
fun <T> newStateFlow(value: T?): StateFlowCollector<T?> = ProviderFactory(value)

/**
 * Exposes an event stream by upcasting to [Flow].
 *
 * Equivalent to the `Flow<T?>` declared in the [EventFlowCollector] interface inheritance.
 */
fun <T> EventFlowCollector<T?>.asFlow(): Flow<T?> = this

/**
 * Exposes a state stream by upcasting to [Flow].
 *
 * Equivalent to the `Flow<T>` declared in the [StateFlowCollector] interface inheritance.
 */
fun <T> StateFlowCollector<T>.asFlow(): Flow<T> = this

/**
 * Cache the last emitted value.
 */
fun <T> Flow<T?>.toStateCache(scope: CoroutineScope, value: T): StateFlowCollector<T?> {
    // Until the upstream first emits, readers of the cache see the given initial value.
    val state = newStateFlow(value)
    // Collection runs until scope is cancelled; after that the returned cache no longer updates.
    scope.launch {
        collect { state.emit(it) }
    }
    return state
}
