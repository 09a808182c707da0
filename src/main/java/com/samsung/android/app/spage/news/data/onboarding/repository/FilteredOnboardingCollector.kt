package com.samsung.android.app.spage.news.data.onboarding.repository

import kotlinx.coroutines.flow.FlowCollector

internal class FilteredOnboardingCollector(
    private val collector: FlowCollector<Boolean>,
    private val repository: OnboardingRepositoryImpl
) : FlowCollector<String> {
    // Emits true when the value is non-empty and differs from the one held by the system repository.
    override suspend fun emit(value: String) {
        val result = value
            .let { it.isNotEmpty() && it != repository.systemRepository.getMcc() }
        collector.emit(result)
    }
}
