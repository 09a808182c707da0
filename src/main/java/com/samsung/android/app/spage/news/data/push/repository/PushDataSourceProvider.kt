/*
 * Resolves the PushDataSource from the Koin root scope at call time, which keeps the dependency
 * unresolved until it is actually used.
 */
package com.samsung.android.app.spage.news.data.push.repository

import com.samsung.android.app.spage.news.data.push.datasource.PushDataSource

class PushDataSourceProvider(
    private val component: org.koin.core.component.KoinComponent,
    private val qualifier: org.koin.core.qualifier.Qualifier?,
    private val parameters: org.koin.core.parameter.ParametersDefinition?
) : () -> PushDataSource {
    /**
     * Each invocation performs a fresh lookup with the stored qualifier and parameters.
     */
    override fun invoke(): PushDataSource = component.getKoin().scopeRegistry.rootScope.get(PushDataSource::class, qualifier, parameters)
}
