/*
 * Resolves an OnboardingDataSource from the Koin container on every invocation, passing the stored
 * qualifier and optional parameters factory to the lookup.
 */
package com.samsung.android.app.spage.news.data.onboarding.repository

import com.samsung.android.app.spage.news.data.onboarding.datasource.OnboardingDataSource
import org.koin.core.component.KoinComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

private class OnboardingDataSourceProvider(
    private val koinComponent: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> OnboardingDataSource {
    /**
     * Nothing is cached here, so repeated calls repeat the lookup.
     */
    override fun invoke() = koinComponent.getKoin().get<OnboardingDataSource>(
        OnboardingDataSource::class,
        qualifier,
        parameters
    )
}
