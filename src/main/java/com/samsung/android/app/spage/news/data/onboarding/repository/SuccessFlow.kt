/*
 * Wraps a result flow as a cold flow that emits only its Success values.
 */
package com.samsung.android.app.spage.news.data.onboarding.repository

import com.samsung.android.app.spage.news.domain.common.entity.Result
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class SuccessFlow(private val upstream: Flow<Result<*>>) :
    Flow<Result.Success<*>> {
    /**
     * Each collect re-collects the upstream through a new SuccessCollector.
     */
    override suspend fun collect(collector: FlowCollector<Result.Success<*>>) {
        upstream.collect(SuccessCollector(collector))
    }
}
