/*
 * Wraps a state flow so collectors see only states at or above the given one; whenState takes the
 * first to run its block.
 */
package com.samsung.android.app.spage.common.ktx.lifecycle

import androidx.lifecycle.Lifecycle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class StateFilterFlow(
    private val source: Flow<Lifecycle.State>,
    private val state: Lifecycle.State,
) : Flow<Lifecycle.State> {
    override suspend fun collect(collector: FlowCollector<Lifecycle.State>) {
        source.collect(StateFilterCollector(collector, state))
    }
}
