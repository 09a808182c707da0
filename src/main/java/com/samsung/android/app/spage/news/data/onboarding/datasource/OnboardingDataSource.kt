package com.samsung.android.app.spage.news.data.onboarding.datasource

import kotlinx.coroutines.flow.Flow

/**
 * Data source for onboarding persistence and availability checks. Each setter pairs with an
 * observer through one stored flag (see OnBoardingPreferenceDataSource); observers emit again when
 * it changes.
 */
interface OnboardingDataSource {
    val needOnBoardingFlow: Flow<Boolean>

    suspend fun saveLanguage(language: String)

    fun observeLanguage(): Flow<String>

    suspend fun setTermsConsent(consent: Boolean)

    fun observeOnboardingComplete(): Flow<Boolean>

    suspend fun setPersonalizationConsent(consent: Boolean)

    fun observeCountry(): Flow<Boolean>

    suspend fun setAnalyticsConsent(consent: Boolean)

    fun observeOnboardingState(): Flow<Boolean>

    suspend fun setMarketingConsent(consent: Boolean)

    fun observeRegion(): Flow<Boolean>

    suspend fun saveCountry(country: String)

    fun observeDeviceId(): Flow<String>

    suspend fun setLocationConsent(consent: Boolean)
}
