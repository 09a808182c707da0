/*
 * Resolves a SystemRepository2 from Koin only when invoked, forwarding the qualifier and optional
 * parameter lambda given at construction.
 */
package com.samsung.android.app.spage.news.ui.following.viewmodel

import com.samsung.android.app.spage.common.domain.system.repository.SystemRepository2
import org.koin.core.component.KoinComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

internal class SystemRepositoryFactory(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : Function0<SystemRepository2> {
    /**
     * Lookup always targets the root scope, and a failed resolution surfaces as a Koin exception
     * rather than null.
     */
    override fun invoke(): SystemRepository2 =
        component.getKoin().scopeRegistry.rootScope.get<SystemRepository2>(
            qualifier = qualifier,
            parameters = parameters,
        )
}
