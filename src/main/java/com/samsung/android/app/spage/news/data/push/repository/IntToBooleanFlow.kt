/*
 * Turns an Int flow into a Boolean flow lazily: each collect wraps the downstream collector in
 * IntToBooleanCollector and then collects the upstream.
 */
package com.samsung.android.app.spage.news.data.push.repository

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class IntToBooleanFlow(private val upstream: Flow<Int>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(IntToBooleanCollector(collector))
    }
}
