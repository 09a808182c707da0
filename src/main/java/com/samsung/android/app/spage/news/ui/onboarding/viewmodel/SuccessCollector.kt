package com.samsung.android.app.spage.news.ui.onboarding.viewmodel

import com.samsung.android.app.spage.news.domain.common.entity.Result
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps each Result item to true only when it is Result.Success. Loading, error and null items all
 * become false.
 */
class SuccessCollector(val collector: FlowCollector<Boolean>) : FlowCollector<Result<*>?> {
    override suspend fun emit(value: Result<*>?) {
        collector.emit(value is Result.Success)
    }
}
