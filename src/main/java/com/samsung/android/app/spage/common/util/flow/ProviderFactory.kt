package com.samsung.android.app.spage.common.util.flow

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * A [StateFlowCollector] backed by a [MutableStateFlow] of [OneTimeEvent]
 * wrappers.
 *
 * [collect] below skips wrapped values that were already consumed, so each
 * emitted value is delivered at most once.
 */
internal class ProviderFactory<T>(value: T) : StateFlowCollector<T> {
    /**
     * The initial value is wrapped too, so it goes through the same consumption check as emitted
     * values.
     */
    private val state = MutableStateFlow(OneTimeEvent(value))

    override suspend fun emit(value: T) {
        state.emit(OneTimeEvent(value))
    }

    override suspend fun collect(collector: FlowCollector<T>) {
        state.collect { wrapped ->
            wrapped.emitUnconsumed(collector)
        }
    }

    /** The replay cache unwrapped to the payload list. */
    override fun replayValues(): List<T> =
        state.replayCache.map { it.value }

    /**
     * Reads the payload directly, with no consumption check, so it still returns values collectors
     * have already consumed.
     */
    override val value: T
        get() = state.value.value

    private suspend fun OneTimeEvent<T>.emitUnconsumed(collector: FlowCollector<T>) {
        if (!markConsumed()) {
            collector.emit(this.value)
        }
    }
}
