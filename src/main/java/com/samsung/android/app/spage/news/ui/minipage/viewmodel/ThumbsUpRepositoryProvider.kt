/*
 * Turns the resolution of a ThumbsUpRepository into a callable, so holders can fetch it on demand
 * instead of at construction.
 */
package com.samsung.android.app.spage.news.ui.minipage.viewmodel

import com.samsung.android.app.spage.news.domain.thumbsup.repository.ThumbsUpRepository
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.component.KoinComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class ThumbsUpRepositoryProvider(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val function: ParametersDefinition?,
) : () -> ThumbsUpRepository {
    /**
     * Each invoke queries the root scope of the component's Koin container again, passing the
     * stored qualifier and parameter definition unchanged.
     */
    @OptIn(KoinInternalApi::class)
    override fun invoke(): ThumbsUpRepository =
        component.getKoin().scopeRegistry.rootScope.get(
            clazz = ThumbsUpRepository::class,
            qualifier = qualifier,
            parameters = function
        )
}
