/*
 * Obtains the PushLocalDataSource from the Koin root scope on demand, using the qualifier and
 * parameter definition captured when the provider was built.
 */
package com.samsung.android.app.spage.news.data.push.repository

import com.samsung.android.app.spage.news.data.push.datasource.PushLocalDataSource

class PushLocalDataSourceProvider(
    private val component: org.koin.core.component.KoinComponent,
    private val qualifier: org.koin.core.qualifier.Qualifier?,
    private val parameters: org.koin.core.parameter.ParametersDefinition?
) : () -> PushLocalDataSource {
    /**
     * Resolution happens on every call; the provider itself keeps no instance.
     */
    override fun invoke(): PushLocalDataSource = component.getKoin().scopeRegistry.rootScope.get(PushLocalDataSource::class, qualifier, parameters)
}
