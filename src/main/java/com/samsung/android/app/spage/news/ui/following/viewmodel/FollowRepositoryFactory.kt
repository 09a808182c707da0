/*
 * Defers obtaining a FollowSyncRepository from Koin until invoke is called, using the qualifier
 * and parameter lambda fixed at construction.
 */
package com.samsung.android.app.spage.news.ui.following.viewmodel

import com.samsung.android.app.spage.news.domain.follow.repository.FollowSyncRepository
import org.koin.core.component.KoinComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

internal class FollowRepositoryFactory(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : Function0<FollowSyncRepository> {
    /**
     * The root scope is always searched, and a failed lookup surfaces as a Koin exception rather
     * than a null result.
     */
    override fun invoke(): FollowSyncRepository =
        component.getKoin().scopeRegistry.rootScope.get<FollowSyncRepository>(
            qualifier = qualifier,
            parameters = parameters,
        )
}
