/*
 * Resolves a FollowRepository from Koin only when invoked, forwarding the stored qualifier and
 * optional parameter lambda.
 */
package com.samsung.android.app.spage.news.ui.following.viewmodel

import com.samsung.android.app.spage.news.domain.follow.repository.FollowRepository
import org.koin.core.component.KoinComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

internal class FollowRemoteRepositoryFactory(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : Function0<FollowRepository> {
    /**
     * A null qualifier selects the unqualified definition, and a null lambda supplies no
     * parameters; Koin throws if nothing matches.
     */
    override fun invoke(): FollowRepository =
        component.getKoin().scopeRegistry.rootScope.get<FollowRepository>(
            qualifier = qualifier,
            parameters = parameters,
        )
}
