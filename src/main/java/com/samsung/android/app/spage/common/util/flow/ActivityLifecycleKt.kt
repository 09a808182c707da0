package com.samsung.android.app.spage.common.util.flow

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * An [EventFlowCollector] backed by a [MutableSharedFlow] with configurable replay.
 *
 * Events kept in the replay buffer are delivered to new collectors on subscription.
 *
 * Each event is wrapped in [OneTimeEvent] and delivered at most once.
 */
internal class ActivityLifecycleKt<T>(replay: Int) : EventFlowCollector<T> {
    /**
     * With replay 0 and no subscribers, an emitted event is dropped; otherwise up to replay events
     * wait for later collectors.
     */
    private val sharedFlow = MutableSharedFlow<OneTimeEvent<T>>(replay = replay)

    override suspend fun emit(value: T) {
        sharedFlow.emit(OneTimeEvent(value))
    }

    override suspend fun collect(collector: FlowCollector<T>) {
        sharedFlow.collect { wrapped ->
            collector.emitUnconsumed(wrapped)
        }
    }

    private suspend fun FlowCollector<T>.emitUnconsumed(event: OneTimeEvent<T>) {
        // Every collector receives the same wrapper instance, so markConsumed() decides which
        // collector gets the payload.
        if (!event.markConsumed()) {
            emit(event.value)
        }
    }
}
