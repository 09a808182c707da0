/*
 * Resolves a SystemRepository from the Koin root scope whenever called, so obtaining the
 * dependency waits until it is first needed.
 */
package com.samsung.android.app.spage.news.data.push.repository

import com.samsung.android.app.spage.common.domain.system.repository.SystemRepository

class SystemRepositoryProvider(
    private val component: org.koin.core.component.KoinComponent,
    private val qualifier: org.koin.core.qualifier.Qualifier?,
    private val parameters: org.koin.core.parameter.ParametersDefinition?
) : () -> SystemRepository {
    /**
     * No resolved instance is kept, so every call repeats the lookup.
     */
    override fun invoke(): SystemRepository = component.getKoin().scopeRegistry.rootScope.get(SystemRepository::class, qualifier, parameters)
}
