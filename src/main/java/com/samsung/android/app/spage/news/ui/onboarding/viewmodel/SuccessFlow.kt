/*
 * Presents a flow of Result items as a Boolean success flow. Each collect call collects the
 * upstream through SuccessCollector, one Boolean per item.
 */
package com.samsung.android.app.spage.news.ui.onboarding.viewmodel

import com.samsung.android.app.spage.news.domain.common.entity.Result
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SuccessFlow(val flow: Flow<Result<*>?>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        flow.collect(SuccessCollector(collector))
    }
}
