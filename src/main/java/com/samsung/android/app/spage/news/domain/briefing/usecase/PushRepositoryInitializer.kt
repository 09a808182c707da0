/*
 * Wraps a Koin lookup of PushStateRepository as a no-argument function, so the lookup can be
 * handed on wherever a () -> Any is expected.
 */
package com.samsung.android.app.spage.news.domain.briefing.usecase

import com.samsung.android.app.spage.news.domain.push.repository.PushStateRepository
import org.koin.core.component.KoinComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class PushRepositoryInitializer(
    private val koinComponent: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : () -> Any {
    /**
     * Each call repeats the root-scope lookup with the stored qualifier and parameter supplier;
     * callers must cast the Any result.
     */
    override fun invoke(): Any {
        return koinComponent.getKoin().scopeRegistry.rootScope.get(PushStateRepository::class, qualifier, parameters)
    }
}
