/*
 * Fetches the ConfigRepository from the Koin root scope only when the function is called, not when
 * the provider is built.
 */
package com.samsung.android.app.spage.news.data.push.repository

import com.samsung.android.app.spage.news.domain.config.repository.ConfigRepository

class ConfigRepositoryProvider(
    private val component: org.koin.core.component.KoinComponent,
    private val qualifier: org.koin.core.qualifier.Qualifier?,
    private val parameters: org.koin.core.parameter.ParametersDefinition?
) : () -> ConfigRepository {
    /**
     * A missing definition surfaces as a Koin resolution failure at call time, not at
     * construction.
     */
    override fun invoke(): ConfigRepository = component.getKoin().scopeRegistry.rootScope.get(ConfigRepository::class, qualifier, parameters)
}
