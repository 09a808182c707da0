/*
 * Forwards only true values to the wrapped collector; each false value is dropped without reaching
 * downstream.
 */
package com.samsung.android.app.spage.common.ktx.lifecycle

import kotlinx.coroutines.flow.FlowCollector

class EventFilterCollector(
    private val collector: FlowCollector<Boolean>,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if (value) {
            collector.emit(value)
        }
    }
}
