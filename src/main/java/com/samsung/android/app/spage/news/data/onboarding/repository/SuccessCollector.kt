/*
 * Passes only Success results downstream and drops every other case without emitting anything.
 */
package com.samsung.android.app.spage.news.data.onboarding.repository

import com.samsung.android.app.spage.news.domain.common.entity.Result
import kotlinx.coroutines.flow.FlowCollector

internal class SuccessCollector(private val downstream: FlowCollector<Result.Success<*>>) :
    FlowCollector<Result<*>> {
    override suspend fun emit(value: Result<*>) {
        // Dropped results leave no trace, so downstream may see fewer values than upstream sent.
        if (value is Result.Success<*>) {
            downstream.emit(value)
        }
    }
}
