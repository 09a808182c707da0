/*
 * Decides the push notification consent option in one call. CheckNeedToRequestConsentUseCase is
 * asked first, and the repository is only involved when it reports that a request is needed.
 */
package com.samsung.android.app.spage.news.domain.consent.usecase

import com.samsung.android.app.spage.common.account.SamsungAccountConsentType
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.news.domain.consent.model.ConsentOptionState
import com.samsung.android.app.spage.news.domain.consent.repository.ConsentRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Resolves the push notification (PN) consent state.
 */
class HasRequiredPnConsentUseCase : KoinComponent {
    private val logger by lazy { createLogger() }

    private val consentType: SamsungAccountConsentType = SamsungAccountConsentType.PN

    /**
     * Injected lazily through Koin on first use.
     */
    private val accountConsentSource: CheckNeedToRequestConsentUseCase by inject()
    private val consentRepository: ConsentRepository by inject()

    /**
     * Returns the PN consent state.
     *
     * @return [ConsentOptionState.IGNORE] if no consent request is needed, otherwise the state stored by the repository.
     */
    suspend fun hasRequiredPnConsent(): ConsentOptionState {
        val request = accountConsentSource.checkNeedToRequestConsent(consentType)

        // No repository call happens on this path, so nothing is written.
        val result = if (!request) {
            ConsentOptionState.IGNORE
        } else {
            // The returned option is whatever setConsent yields when it is called with false for
            // PN.
            consentRepository.setConsent(consentType, false)
        }

        // Logs only the option's enum name.
        logger.i(result.name)

        return result
    }

    companion object {
        private fun createLogger(): DebugLog {
            return DebugLog().apply {
                tag = "HasRequiredPNConsent"
            }
        }
    }
}
