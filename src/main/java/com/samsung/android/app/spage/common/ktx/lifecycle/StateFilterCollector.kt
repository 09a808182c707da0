/*
 * Forwards a lifecycle state only if it is at least the given state: with CREATED, RESUMED passes
 * but INITIALIZED is dropped.
 */
package com.samsung.android.app.spage.common.ktx.lifecycle

import androidx.lifecycle.Lifecycle
import kotlinx.coroutines.flow.FlowCollector

class StateFilterCollector(
    private val collector: FlowCollector<Lifecycle.State>,
    private val state: Lifecycle.State,
) : FlowCollector<Lifecycle.State> {
    override suspend fun emit(value: Lifecycle.State) {
        if (value.isAtLeast(state)) {
            collector.emit(value)
        }
    }
}
