/*
 * Turns a flow of strings into a cold Boolean flow by passing each emitted value through
 * FilteredOnboardingCollector, which compares it against the system MCC.
 */
package com.samsung.android.app.spage.news.data.onboarding.repository

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class FilteredOnboardingFlow(
    private val source: Flow<String>,
    private val repository: OnboardingRepositoryImpl
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect(
            collector = FilteredOnboardingCollector(collector, repository),
        )
    }
}
