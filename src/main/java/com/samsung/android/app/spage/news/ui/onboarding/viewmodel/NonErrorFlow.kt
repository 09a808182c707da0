/*
 * Exposes a flow of Result items as a Boolean flow that is false only for a Result.Error item.
 * Each collect call collects the upstream through NonErrorCollector.
 */
package com.samsung.android.app.spage.news.ui.onboarding.viewmodel

import com.samsung.android.app.spage.news.domain.common.entity.Result
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class NonErrorFlow(val flow: Flow<Result<*>?>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        flow.collect(NonErrorCollector(collector))
    }
}
