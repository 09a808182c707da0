/*
 * Packages the root-scope lookup of PushStatusUseCase as a () -> Any function bound to one Koin
 * component.
 */
package com.samsung.android.app.spage.news.domain.briefing.usecase

import com.samsung.android.app.spage.news.domain.push.usecase.PushStatusUseCase
import org.koin.core.component.KoinComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class PushUseCaseInitializer(
    private val koinComponent: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : () -> Any {
    /**
     * Each call resolves again with the stored qualifier and parameter supplier, and returns the
     * result untyped as Any.
     */
    override fun invoke(): Any {
        return koinComponent.getKoin().scopeRegistry.rootScope.get(PushStatusUseCase::class, qualifier, parameters)
    }
}
