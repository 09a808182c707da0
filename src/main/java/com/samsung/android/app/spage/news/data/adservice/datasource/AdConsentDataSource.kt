package com.samsung.android.app.spage.news.data.adservice.datasource

import kotlinx.coroutines.flow.Flow

/**
 * The last ad personalization consent that the user gave ([AdConsentPreferenceDataSource]).
 */
interface AdConsentDataSource {
    /** Keeps the consent and the time it was given. */
    suspend fun saveAdsConsent(consent: Boolean, time: Long)

    /** The kept consent; null until one is given. */
    fun observeAdsConsent(): Flow<Boolean?>
}
