/*
 * Adapts a result flow into a cold flow that keeps one value per upstream emission.
 */
package com.samsung.android.app.spage.news.data.onboarding.repository

import com.samsung.android.app.spage.news.domain.common.entity.Result
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Maps each result to its success case, or null
private class ResultUnwrappingFlow(private val upstream: Flow<Result<*>>) :
    Flow<Result.Success<*>?> {
    /**
     * Each collect starts a fresh collection of the upstream through a new
     * ResultUnwrappingCollector.
     */
    override suspend fun collect(collector: FlowCollector<Result.Success<*>?>) {
        upstream.collect(ResultUnwrappingCollector(collector))
    }
}
