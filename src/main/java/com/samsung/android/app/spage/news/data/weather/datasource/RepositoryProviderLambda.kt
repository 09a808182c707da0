/*
 * A function object that resolves SystemRepository2 from the root scope of the component's Koin
 * instance, using the qualifier and parameters stored at construction.
 */
package com.samsung.android.app.spage.news.data.weather.datasource

import com.samsung.android.app.spage.common.domain.system.repository.SystemRepository2
import org.koin.core.component.KoinComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

// Resolves the system repository from the root Koin scope
internal class RepositoryProviderLambda(
    private val koinComponent: KoinComponent,
    private val qualifier: Qualifier?,
    private val defaultParameters: ParametersDefinition?
) : () -> SystemRepository2 {

    /**
     * Nothing is cached, so every call performs a fresh lookup. Whether the same instance comes
     * back depends on how SystemRepository2 is declared in Koin.
     */
    override fun invoke(): SystemRepository2 {
        val koin = koinComponent.getKoin()
        // Koin's get throws if no matching definition exists in the root scope, and this method
        // does not catch it.
        return koin.scopeRegistry.rootScope.get<SystemRepository2>(
            qualifier = qualifier,
            parameters = defaultParameters
        )
    }
}
