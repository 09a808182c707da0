/*
 * Gives the analytics layer its Braze status flags and the user's marketing consent state. Each
 * flag is read again on every access, from the build flag, the developer settings, the stored
 * push-notification agreement or the country use case. awaitSdkReady fetches fresh account consent
 * and maps it to BrazeConsent only when the consent is of the marketing type. When no consent is
 * returned, or the type differs, it returns Unknown with an empty country.
 */
package com.samsung.android.app.spage.news.data.analytics.braze

import android.util.Log
import com.samsung.android.app.spage.common.account.SamsungAccountConsentType
import com.samsung.android.app.spage.common.domain.system.usecase.CountryIdentificationUseCase
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.debug.LogUtils2
import com.samsung.android.app.spage.news.analytics.braze.BrazeConsent
import com.samsung.android.app.spage.news.analytics.braze.BrazeStatus
import com.samsung.android.app.spage.news.analytics.braze.BrazeUserConsentState
import com.samsung.android.app.spage.news.common.analytics.property.PropertyManager
import com.samsung.android.app.spage.news.domain.buildconfig.BuildFlagProvider
import com.samsung.android.app.spage.news.domain.consent.model.AccountConsentState
import com.samsung.android.app.spage.news.domain.consent.model.ConsentOptionState
import com.samsung.android.app.spage.news.domain.consent.usecase.GetValidMarketingConsentUseCase
import com.samsung.android.app.spage.news.domain.developer.repository.DeveloperRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class BrazeAppConfig : BrazeStatus, KoinComponent {
    private val logger by lazy { createLogger() }
    val availabilityUseCase: CountryIdentificationUseCase by inject()
    val consentUseCase: GetValidMarketingConsentUseCase by inject()
    private val developerRepository: DeveloperRepository by inject()

    /**
     * These getters hold no state, so a change in their sources shows on the next read.
     */
    override val isSdkInitialized: Boolean get() = BuildFlagProvider.isEnabled()
    /**
     * Follows the developer ad-test setting, not the push-notification agreement.
     */
    override val isPushAllowed: Boolean get() = developerRepository.isAdTestEnabled()
    override val isInAppMessagingEnabled: Boolean get() = PropertyManager.isPnAgreed()

    override suspend fun awaitSdkReady(): BrazeUserConsentState {
        // A null fetch result returns the unknown state at once.
        val accountConsent: AccountConsentState = consentUseCase.fetchFreshConsentState() ?: return unknownConsent()

        // Consent of any non-marketing type is reported as unknown rather than mapped.
        if (accountConsent.type != SamsungAccountConsentType.MKT) return unknownConsent()

        // This is a when expression with no else branch, so a new ConsentOptionState value stops
        // compilation until it is mapped here.
        val consent: BrazeConsent = when (accountConsent.consentOption) {
            ConsentOptionState.Agreed -> BrazeConsent.Agreed
            ConsentOptionState.Disagreed -> BrazeConsent.Disagreed
            ConsentOptionState.IGNORE -> BrazeConsent.Ignore
            ConsentOptionState.Unknown -> BrazeConsent.Unknown
        }
        // The ISO3 country comes straight from the account consent.
        return BrazeUserConsentState(consent, accountConsent.countryIso3)
    }

    /**
     * A United States result returns true without querying Canada. Only the Canada path logs, and
     * both checks pass isNetworkOffline = false.
     */
    override val isTestMode: Boolean
        get() = if (availabilityUseCase.isUnitedStates(isNetworkOffline = false)) {
            true
        } else {
            availabilityUseCase.isCanada(isNetworkOffline = false)
                .also { Log.d(logger.tag, logger.prefix + LogUtils2.format("isBrazeAvailable :$it", 0)) }
        }

    /**
     * The empty country string marks that no country is known. Each call builds a new instance.
     */
    fun unknownConsent() = BrazeUserConsentState(BrazeConsent.Unknown, "")

    companion object {
        private fun createLogger() = DebugLog("BrazeAppConfig")
    }
}
