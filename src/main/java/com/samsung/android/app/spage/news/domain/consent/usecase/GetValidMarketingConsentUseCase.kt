/*
 * Refreshes the marketing (MKT) consent through the repository and returns it unchanged only if
 * its timestamp is close to the current system time. First the result of
 * CheckNeedToRequestConsentUseCase picks the kind of repository update. Then validateFreshness
 * checks the returned state, and a stale state is passed on as a copy with its option set to
 * IGNORE.
 */
package com.samsung.android.app.spage.news.domain.consent.usecase

import com.samsung.android.app.spage.common.account.SamsungAccountConsentType
import com.samsung.android.app.spage.common.domain.system.repository.SystemRepository2
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.news.domain.consent.model.AccountConsentState
import com.samsung.android.app.spage.news.domain.consent.model.ConsentOptionState
import com.samsung.android.app.spage.news.domain.consent.repository.ConsentRepository
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Fetches the marketing consent state and checks whether it is fresh.
 */
class GetValidMarketingConsentUseCase : KoinComponent {
    private val logger by lazy { createLogger() }

    private val consentType: SamsungAccountConsentType = SamsungAccountConsentType.MKT

    private val accountConsentSource: CheckNeedToRequestConsentUseCase by inject()
    private val consentRepository: ConsentRepository by inject()
    private val systemRepository: SystemRepository2 by inject()

    /**
     * Fetches the consent state for [consentType].
     * A state that is not fresh is returned with [ConsentOptionState.IGNORE].
     */
    suspend fun fetchFreshConsentState(): AccountConsentState? {
        val request = accountConsentSource.checkNeedToRequestConsent(consentType)

        // A false check result makes this a timestamp-only update.
        val state = consentRepository.updateConsent(
            type = consentType,
            updateTimestampOnly = !request,
        )

        val isFresh = validateFreshness(state)

        val result = if (isFresh) {
            state
        } else {
            // The copy keeps every other field of the state, and a null state stays null.
            state?.copy(
                consentOption = ConsentOptionState.IGNORE,
            )
        }

        logger.i("[${consentType.name}] fresh:$isFresh : $result")

        return result
    }

    private fun validateFreshness(state: AccountConsentState?): Boolean {
        // A missing state is never fresh.
        if (state == null) return false

        val now = systemRepository.currentTimeMillis()
        // abs treats a timestamp ahead of the clock the same as one behind it: 10 s either way
        // gives a diff of 10000, which is under the 30000 ms limit.
        val diff = abs(state.timestampUtc - now)
        // Fresh when the stored timestamp is within 30 seconds of now
        val isFresh = diff < TimeUnit.SECONDS.toMillis(30)

        logger.d("validateFreshness [${state.type.name}] diff:$diff")

        return isFresh
    }

    companion object {
        private fun createLogger(): DebugLog {
            return DebugLog().apply {
                tag = "GetValidMarketingConsent"
            }
        }
    }
}
