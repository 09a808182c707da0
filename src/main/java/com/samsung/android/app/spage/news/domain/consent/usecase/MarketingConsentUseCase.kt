/*
 * Exposes the MKT consent as a stream of booleans that is true only while the current record's
 * option is Agreed, so a null record, Disagreed, IGNORE and Unknown all map to false.
 */
package com.samsung.android.app.spage.news.domain.consent.usecase

import com.samsung.android.app.spage.common.account.SamsungAccountConsentType
import com.samsung.android.app.spage.news.domain.consent.model.ConsentOptionState
import com.samsung.android.app.spage.news.domain.consent.repository.ConsentRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

public class MarketingConsentUseCase : KoinComponent {
    private val consentRepository: ConsentRepository by inject()
    public fun observeMarketingConsent(): Flow<Boolean> =
        consentRepository.observeConsent(SamsungAccountConsentType.MKT).map { it?.consentOption == ConsentOptionState.Agreed }
}
