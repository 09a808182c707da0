package com.samsung.android.app.spage.news.ui.onboarding.viewmodel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class DelegatingFlow(private val upstream: Flow<Any?>) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        // Every upstream value goes to a LoadingCollector that wraps the downstream collector.
        upstream.collect(LoadingCollector(collector))
    }
}
