package com.samsung.android.app.spage.common.util.flow;

import kotlinx.coroutines.flow.FlowCollector;

/**
 * A flow that can also be emitted to.
 */
public interface EventFlowCollector extends kotlinx.coroutines.flow.f_2, FlowCollector {
}
