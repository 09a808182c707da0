/*
 * Resolves a FollowSyncRepository from the Koin root scope each time it is invoked, so the
 * repository is fetched lazily.
 */
package com.samsung.android.app.spage.news.ui.today.viewmodel

import com.samsung.android.app.spage.news.domain.follow.repository.FollowSyncRepository
import org.koin.core.component.KoinComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

internal class FollowRepositoryProvider(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : Function0<FollowSyncRepository> {
    override fun invoke(): FollowSyncRepository {
        // The stored qualifier and parameters go to Koin unchanged on every lookup.
        return component.getKoin().scopeRegistry.rootScope
            .get(FollowSyncRepository::class, qualifier, parameters)
    }
}
