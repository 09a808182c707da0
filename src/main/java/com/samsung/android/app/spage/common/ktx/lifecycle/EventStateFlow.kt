/*
 * Wraps a Boolean flow so collectors receive only its true values; whenEvent then takes just the
 * first.
 */
package com.samsung.android.app.spage.common.ktx.lifecycle

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class EventStateFlow(
    private val source: Flow<Boolean>,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect(EventFilterCollector(collector))
    }
}
