/*
 * Hands out ConfigRepository from Koin's root scope on demand through a no-argument function.
 */
package com.samsung.android.app.spage.news.ui.following.viewmodel

import com.samsung.android.app.spage.news.domain.config.repository.ConfigRepository
import org.koin.core.component.KoinComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class ConfigRepositoryFactory(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : Function0<Any> {
    /**
     * Repeats the lookup per call, forwarding the optional qualifier and parameter supplier.
     * Callers cast the Any result, and Koin throws if nothing matches.
     */
    override fun invoke(): Any = component.getKoin().scopeRegistry.rootScope.get(ConfigRepository::class, qualifier, parameters)
}
