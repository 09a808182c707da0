/*
 * Presents a flow of Result items as a flow of nullable errors. Nothing runs until collect is
 * called.
 */
package com.samsung.android.app.spage.news.ui.onboarding.viewmodel

import com.samsung.android.app.spage.news.domain.common.entity.Result
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ErrorExtractFlow(val flow: Flow<Result<*>?>) : Flow<Result.Error?> {
    override suspend fun collect(collector: FlowCollector<Result.Error?>) {
        // Each collect call collects the upstream again, with the downstream wrapped in
        // ErrorExtractCollector.
        flow.collect(ErrorExtractCollector(collector))
    }
}
