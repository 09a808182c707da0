/*
 * Exposes the ad service readiness stream from AdServiceStatusSource as a Boolean flow, passed
 * through with no mapping or filtering.
 */
package com.samsung.android.app.spage.news.domain.adservice.usecase

import com.samsung.android.app.spage.news.domain.adservice.repository.AdServiceStatusSource
import kotlinx.coroutines.flow.Flow

class GetPersonalizationConsentUseCase(
    private val personalizationConsentRepository: AdServiceStatusSource
) {

    fun getConsentFlow(): Flow<Boolean> =
        personalizationConsentRepository.observeAdServiceReady()
}
