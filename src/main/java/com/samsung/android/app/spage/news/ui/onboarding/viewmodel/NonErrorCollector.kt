/*
 * Emits true for each Result item that is not Result.Error, so null, loading and success items all
 * map to true.
 */
package com.samsung.android.app.spage.news.ui.onboarding.viewmodel

import com.samsung.android.app.spage.news.domain.common.entity.Result
import kotlinx.coroutines.flow.FlowCollector

class NonErrorCollector(val collector: FlowCollector<Boolean>) : FlowCollector<Result<*>?> {
    override suspend fun emit(value: Result<*>?) {
        collector.emit(value !is Result.Error)
    }
}
