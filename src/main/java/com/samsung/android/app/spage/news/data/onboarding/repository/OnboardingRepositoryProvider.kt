/*
 * Resolves an OnboardingLocalSource from the Koin container on every invocation, passing the
 * stored qualifier and optional parameters factory to the lookup.
 */
package com.samsung.android.app.spage.news.data.onboarding.repository

import com.samsung.android.app.spage.news.domain.onboarding.repository.OnboardingLocalSource
import org.koin.core.component.KoinComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

private class OnboardingRepositoryProvider(
    private val koinComponent: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> OnboardingLocalSource {
    /**
     * Nothing is cached here, so every call goes back to the container.
     */
    override fun invoke() =
        koinComponent.getKoin().get<OnboardingLocalSource>(
            OnboardingLocalSource::class,
            qualifier,
            parameters
        )
}
