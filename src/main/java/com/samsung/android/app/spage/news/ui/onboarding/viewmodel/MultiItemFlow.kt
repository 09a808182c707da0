/*
 * Wraps a flow of lists so that each collect call receives one Boolean per list, computed by
 * MultiItemCollector.
 */
package com.samsung.android.app.spage.news.ui.onboarding.viewmodel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MultiItemFlow(val flow: Flow<List<*>>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        flow.collect(MultiItemCollector(collector))
    }
}
