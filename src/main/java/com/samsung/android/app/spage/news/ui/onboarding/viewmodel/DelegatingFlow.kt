/*
 * Adapts a nullable Result flow into a Boolean flow; each collection re-collects upstream through
 * a new LoadingCollector wrapping the downstream collector.
 */
package com.samsung.android.app.spage.news.ui.onboarding.viewmodel

import com.samsung.android.app.spage.news.domain.common.entity.Result
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class DelegatingFlow(private val upstream: Flow<Result<*>?>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(LoadingCollector(collector))
    }
}
