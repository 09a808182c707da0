package com.samsung.android.app.spage.news.domain.consent.repository

import com.samsung.android.app.spage.common.account.SamsungAccountConsentType
import com.samsung.android.app.spage.news.domain.common.entity.Result
import com.samsung.android.app.spage.news.domain.consent.model.AccountConsentState
import com.samsung.android.app.spage.news.domain.consent.model.ConsentOptionState
import kotlinx.coroutines.flow.Flow

/**
 * The account's consents (push notification and marketing) as the account service reports them,
 * cached per account profile.
 */
interface ConsentRepository {
    /** The time [consentType] was last requested, 0 when it never was. */
    suspend fun fetchConsent(consentType: SamsungAccountConsentType): Long

    fun observeConsent(consentType: SamsungAccountConsentType): Flow<AccountConsentState?>

    /** The terms-and-conditions page of the account service for a country and language. */
    suspend fun requestConsent(countryCode: String, languageCode: String): Flow<Result<String>>

    suspend fun saveConsentTime(consentType: SamsungAccountConsentType, time: Long)

    /** The consent option of [consentType], from the cache when [useCache] allows it. */
    suspend fun setConsent(consentType: SamsungAccountConsentType, useCache: Boolean): ConsentOptionState

    /** The consent state of [type]; with [updateTimestampOnly] a decided cached state is kept. */
    suspend fun updateConsent(type: SamsungAccountConsentType, updateTimestampOnly: Boolean): AccountConsentState?
}
