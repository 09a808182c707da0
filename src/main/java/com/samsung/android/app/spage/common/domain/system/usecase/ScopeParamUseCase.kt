package com.samsung.android.app.spage.common.domain.system.usecase

import com.samsung.android.app.spage.common.domain.system.repository.SystemRepository
import kotlinx.coroutines.CoroutineScope
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

/**
 * Use case bound to the given coroutine scope, which is passed on as a parameter to its repository.
 */

class ScopeParamUseCase(
    private val scope: CoroutineScope,
) : KoinComponent {

    /**
     * The scope is passed to the repository's Koin definition as an injection parameter, resolved
     * on first access.
     */
    private val repository: SystemRepository by inject {
        parametersOf(scope)
    }
}
