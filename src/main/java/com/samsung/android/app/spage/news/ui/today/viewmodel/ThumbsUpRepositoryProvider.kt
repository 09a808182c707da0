/*
 * Provides a ThumbsUpRepository lazily, resolving it from the component's Koin root scope on each
 * invoke.
 */
package com.samsung.android.app.spage.news.ui.today.viewmodel

import com.samsung.android.app.spage.news.domain.thumbsup.repository.ThumbsUpRepository
import org.koin.core.component.KoinComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

internal class ThumbsUpRepositoryProvider(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : Function0<ThumbsUpRepository> {
    override fun invoke(): ThumbsUpRepository {
        // Koin throws if no definition matches the stored qualifier, and the parameters are
        // forwarded as given.
        return component.getKoin().scopeRegistry.rootScope
            .get(ThumbsUpRepository::class, qualifier, parameters)
    }
}
