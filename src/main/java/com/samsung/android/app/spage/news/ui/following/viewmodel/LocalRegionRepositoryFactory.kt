/*
 * Resolves a LocalRegionRepository from Koin only when invoked, using the qualifier and optional
 * parameter lambda it was built with.
 */
package com.samsung.android.app.spage.news.ui.following.viewmodel

import com.samsung.android.app.spage.news.domain.localregion.repository.LocalRegionRepository
import org.koin.core.component.KoinComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

internal class LocalRegionRepositoryFactory(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : Function0<LocalRegionRepository> {
    /**
     * Lookup goes to the root scope each time; with no matching definition, Koin throws here
     * instead of returning null.
     */
    override fun invoke(): LocalRegionRepository =
        component.getKoin().scopeRegistry.rootScope.get<LocalRegionRepository>(
            qualifier = qualifier,
            parameters = parameters,
        )
}
