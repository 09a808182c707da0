/*
 * Wraps an OnboardingRepository with a tagged debug logger and a lazily built coroutine scope
 * whose dispatcher can be passed in, defaulting to Dispatchers.IO.
 */
package com.samsung.android.app.spage.news.domain.onboarding.usecase

import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.news.domain.onboarding.repository.OnboardingRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.koin.core.component.KoinComponent

class SendAgreementUseCase(
    private val legalRepository: OnboardingRepository,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO,
) : KoinComponent {
    private val logger by lazy {
        DebugLog().apply {
            tag = "SendAgreementUseCase"
        }
    }

    /**
     * CoroutineScope() adds its own Job, so work launched here is independent of any caller's
     * scope.
     */
    private val scope by lazy { CoroutineScope(dispatcher) }
}
