/*
 * Looks up an AppInfoProvider in the Koin root scope on demand, using the qualifier and parameter
 * definition fixed at construction.
 */
package com.samsung.android.app.spage.news.data.push.repository

import com.samsung.android.app.spage.news.domain.app_info.AppInfoProvider

class AppInfoRepositoryProvider(
    private val component: org.koin.core.component.KoinComponent,
    private val qualifier: org.koin.core.qualifier.Qualifier?,
    private val parameters: org.koin.core.parameter.ParametersDefinition?
) : () -> AppInfoProvider {
    /**
     * Whether a call yields a shared or a fresh instance depends on how the definition is
     * registered, not on this class.
     */
    override fun invoke(): AppInfoProvider = component.getKoin().scopeRegistry.rootScope.get(AppInfoProvider::class, qualifier, parameters)
}
