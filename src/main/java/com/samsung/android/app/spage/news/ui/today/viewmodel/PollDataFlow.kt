/*
 * Wraps a flow so that each collect routes every upstream PollData through a PollDataCollector,
 * and collectors see exactly the upstream values in order.
 */
package com.samsung.android.app.spage.news.ui.today.viewmodel

import com.samsung.android.app.spage.news.domain.common.entity.PollData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class PollDataFlow(private val upstream: Flow<PollData>) : Flow<PollData> {
    override suspend fun collect(collector: FlowCollector<PollData>) {
        upstream.collect(PollDataCollector(collector))
    }
}
