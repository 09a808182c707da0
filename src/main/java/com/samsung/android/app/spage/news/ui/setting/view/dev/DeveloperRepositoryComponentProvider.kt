/*
 * Function object that resolves DeveloperRepository from Koin's root scope whenever it is invoked,
 * passing the optional qualifier and parameters factory through.
 */
package com.samsung.android.app.spage.news.ui.setting.view.dev

import com.samsung.android.app.spage.news.domain.developer.repository.DeveloperRepository
import org.koin.core.component.KoinComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class DeveloperRepositoryComponentProvider(
    private val koinComponent: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : () -> DeveloperRepository {
    /**
     * No caching here: each call asks the root scope again, so whether instances repeat depends on
     * the Koin definition.
     */
    override fun invoke(): DeveloperRepository =
        koinComponent.getKoin().scopeRegistry.rootScope.get(
            DeveloperRepository::class,
            qualifier,
            parameters,
        )
}
