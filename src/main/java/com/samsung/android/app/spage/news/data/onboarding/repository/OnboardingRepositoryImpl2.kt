/*
 * Implements OnboardingLocalSource by forwarding calls to a Koin-injected OnboardingDataSource,
 * and adds three flows that are built lazily. Two of them combine the country flag with
 * needOnBoardingFlow. The third joins PN consent rows from LegalConsentDao with the stored device
 * id. Koin must be running before dataSource or dao is first used.
 */
package com.samsung.android.app.spage.news.data.onboarding.repository

import com.samsung.android.app.spage.news.data.onboarding.datasource.OnboardingDataSource
import com.samsung.android.app.spage.news.data.onboarding.db.LegalConsentDao
import com.samsung.android.app.spage.news.domain.onboarding.entitiy.ConsentType
import com.samsung.android.app.spage.news.domain.onboarding.repository.OnboardingLocalSource
import kotlinx.coroutines.flow.combine
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class OnboardingRepositoryImpl2 : OnboardingLocalSource, KoinComponent {

    /**
     * The lookup is deferred until first access.
     */
    private val dataSource: OnboardingDataSource by lazy { inject<OnboardingDataSource>().value }
    private val dao: LegalConsentDao by lazy { inject<LegalConsentDao>().value }

    override suspend fun saveRegion(countryCode: String) =
        dataSource.saveCountry(countryCode)

    override suspend fun loadRegion() =
        dataSource.setMarketingConsent(true)

    override suspend fun saveAgreement(agreed: Boolean) =
        dataSource.setLocationConsent(agreed)

    override suspend fun loadAgreement() =
        dataSource.setPersonalizationConsent(false)

    override suspend fun resetAll() =
        dataSource.setMarketingConsent(false)

    override fun observeLocale() =
        dataSource.needOnBoardingFlow

    override fun observeTheme() =
        dataSource.observeRegion()

    override fun observeConfig() = selectionFlow

    override fun observeRegion() = dataSource.observeCountry()

    override fun observeAgreement() = onboardingFlow

    override fun observeNotices() = pendingFlow

    private val selectionFlow by lazy {
        // Emits true if the country flag is set or onboarding is not needed. For example, country
        // false with needOnBoardingFlow true gives false.
        combine(
            observeRegion(),
            observeLocale(),
        ) { region, locale -> region || !locale }
    }

    // True when a consented PN row exists for the current device id.
    private val pendingFlow by lazy {
        // A null row list or no matching row yields false. The combined flow emits only after both
        // sources have emitted at least once.
        combine(
            dao.observeByType(ConsentType.PN.key),
            dataSource.observeDeviceId()
        ) { rows, deviceId ->
            rows?.firstOrNull { it.consentId == deviceId && it.consented } != null
        }
    }

    private val onboardingFlow by lazy {
        // Emits true only when both flags are false. Either flag being true gives false.
        combine(
            observeLocale(),
            observeRegion(),
        ) { locale, region -> !locale && !region }
    }

}
