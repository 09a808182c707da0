/*
 * Defers resolving PushStatusUseCase from Koin behind a no-argument function that keeps the
 * component, qualifier and parameters it was built with.
 */
package com.samsung.android.app.spage.news.ui.onboarding.viewmodel

import com.samsung.android.app.spage.news.domain.push.usecase.PushStatusUseCase
import org.koin.core.component.KoinComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

// Resolves the instance from Koin's root scope.
class PushUseCaseProvider(
    val component: KoinComponent,
    val qualifier: Qualifier?,
    val parameters: ParametersDefinition?,
) : () -> PushStatusUseCase {
    /**
     * The lookup runs on each invoke. Null parameters pass nothing to the definition, and a null
     * qualifier picks the unqualified one.
     */
    override operator fun invoke(): PushStatusUseCase =
        component.getKoin().get<PushStatusUseCase>(qualifier, parameters)
}
