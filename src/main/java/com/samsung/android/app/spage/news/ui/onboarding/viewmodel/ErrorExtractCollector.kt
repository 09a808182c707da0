/*
 * Narrows each Result item to its Result.Error form for the wrapped collector.
 */
package com.samsung.android.app.spage.news.ui.onboarding.viewmodel

import com.samsung.android.app.spage.news.domain.common.entity.Result
import kotlinx.coroutines.flow.FlowCollector

class ErrorExtractCollector(val collector: FlowCollector<Result.Error?>) : FlowCollector<Result<*>?> {
    override suspend fun emit(value: Result<*>?) {
        // Any non-error value, null included, is passed on as null rather than skipped.
        collector.emit(value as? Result.Error)
    }
}
