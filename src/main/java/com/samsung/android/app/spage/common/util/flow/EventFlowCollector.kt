package com.samsung.android.app.spage.common.util.flow

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * A flow that can also be emitted to.
 */
interface EventFlowCollector<T> : Flow<T>, FlowCollector<T>
