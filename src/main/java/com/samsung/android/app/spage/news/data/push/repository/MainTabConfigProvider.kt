/*
 * Resolves the MainTabConfigRepository from the Koin root scope on each call, so obtaining the
 * repository is postponed until the function is invoked.
 */
package com.samsung.android.app.spage.news.data.push.repository

import com.samsung.android.app.spage.news.domain.maintab.config.MainTabConfigRepository

class MainTabConfigProvider(
    private val component: org.koin.core.component.KoinComponent,
    private val qualifier: org.koin.core.qualifier.Qualifier?,
    private val parameters: org.koin.core.parameter.ParametersDefinition?
) : () -> MainTabConfigRepository {
    /**
     * The qualifier and parameters stored at construction are reused unchanged for each lookup.
     */
    override fun invoke(): MainTabConfigRepository = component.getKoin().scopeRegistry.rootScope.get(MainTabConfigRepository::class, qualifier, parameters)
}
