/*
 * Forwards each result downstream as its Success case, sending null for any other case.
 */
package com.samsung.android.app.spage.news.data.onboarding.repository

import com.samsung.android.app.spage.news.domain.common.entity.Result
import kotlinx.coroutines.flow.FlowCollector

internal class ResultUnwrappingCollector(private val downstream: FlowCollector<Result.Success<*>?>) :
    FlowCollector<Result<*>> {
    override suspend fun emit(value: Result<*>) {
        // Exactly one downstream emission follows each upstream one, so counts match.
        downstream.emit(value as? Result.Success<*>)
    }
}
