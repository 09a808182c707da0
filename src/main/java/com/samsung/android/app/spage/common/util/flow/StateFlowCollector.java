package com.samsung.android.app.spage.common.util.flow;

import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.o0;

/**
 * A state flow that can also be emitted to.
 */
public interface StateFlowCollector extends o0, FlowCollector {
}
