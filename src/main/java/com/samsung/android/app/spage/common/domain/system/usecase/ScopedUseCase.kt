/*
 * Holds a coroutine scope and a Koin-injected system repository, resolved without parameters.
 */
package com.samsung.android.app.spage.common.domain.system.usecase

import com.samsung.android.app.spage.common.domain.system.repository.SystemRepository
import kotlinx.coroutines.CoroutineScope
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Use case bound to the given coroutine scope.
 */

class ScopedUseCase(
    private val scope: CoroutineScope,
) : KoinComponent {

    /**
     * Resolved lazily on first access; the stored scope is not passed to the repository.
     */
    private val repository: SystemRepository by inject()

}
