package com.samsung.android.app.spage.common.util.flow

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * A state flow that can also be emitted to.
 */
interface StateFlowCollector<T> : Flow<T>, FlowCollector<T> {
    val value: T

    fun replayValues(): List<T>
}
