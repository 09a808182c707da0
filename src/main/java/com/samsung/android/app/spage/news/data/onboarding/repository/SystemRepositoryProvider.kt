/*
 * Resolves a SystemRepository2 from the Koin container on every invocation, passing the stored
 * qualifier and optional parameters factory to the lookup.
 */
package com.samsung.android.app.spage.news.data.onboarding.repository

import com.samsung.android.app.spage.common.domain.system.repository.SystemRepository2
import org.koin.core.component.KoinComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

private class SystemRepositoryProvider(
    private val koinComponent: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> SystemRepository2 {
    /**
     * Nothing is cached here, so each invocation repeats the container lookup.
     */
    override fun invoke() =
        koinComponent.getKoin().get<SystemRepository2>(
            SystemRepository2::class,
            qualifier,
            parameters
        )
}
