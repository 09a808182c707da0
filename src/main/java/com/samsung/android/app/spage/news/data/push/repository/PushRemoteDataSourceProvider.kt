/*
 * Looks up the PushRemoteDataSource in the Koin root scope only when invoked, deferring the
 * dependency until the first actual use.
 */
package com.samsung.android.app.spage.news.data.push.repository

import com.samsung.android.app.spage.news.data.push.datasource.PushRemoteDataSource

class PushRemoteDataSourceProvider(
    private val component: org.koin.core.component.KoinComponent,
    private val qualifier: org.koin.core.qualifier.Qualifier?,
    private val parameters: org.koin.core.parameter.ParametersDefinition?
) : () -> PushRemoteDataSource {
    /**
     * The stored qualifier and parameters are passed through to each lookup unchanged.
     */
    override fun invoke(): PushRemoteDataSource = component.getKoin().scopeRegistry.rootScope.get(PushRemoteDataSource::class, qualifier, parameters)
}
