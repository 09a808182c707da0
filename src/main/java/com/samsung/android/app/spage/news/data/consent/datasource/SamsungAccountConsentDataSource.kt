/*
 * Connects account consent to the account repository, a remote consent API and a local consent
 * store. Reads, observations and timestamp updates go straight to the local data source.
 * refreshConsents asks the API about the marketing type, and setConsentEnabled sends a change
 * through the account repository; both then save the resulting AccountConsentState locally. Each
 * state carries a hash built from the account guid and ISO3 country code. Collaborators come from
 * Koin injection, and the account getters read the current session on every access, yielding empty
 * strings when there is none.
 */
package com.samsung.android.app.spage.news.data.consent.datasource

import com.samsung.android.app.spage.common.account.AccountInfo
import com.samsung.android.app.spage.common.account.AccountRepository
import com.samsung.android.app.spage.common.account.AccountResult
import com.samsung.android.app.spage.common.account.SamsungAccountConsentData
import com.samsung.android.app.spage.common.account.SamsungAccountConsentType
import com.samsung.android.app.spage.common.domain.system.repository.SystemRepository2
import com.samsung.android.app.spage.common.util.Sha256Hasher
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.news.data.api.consent.ConsentApi
import com.samsung.android.app.spage.news.domain.consent.datasource.AccountConsentLocalDataSource
import com.samsung.android.app.spage.news.domain.consent.datasource.AccountConsentRemoteDataSource
import com.samsung.android.app.spage.news.domain.consent.model.AccountConsentState
import com.samsung.android.app.spage.news.domain.consent.model.ConsentOptionState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext
import java.util.Locale
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Handle consent data from Samsung account
 */
class SamsungAccountConsentDataSource : AccountConsentRemoteDataSource, KoinComponent {
    /**
     * Built lazily on first use with a fixed tag.
     */
    private val logger: DebugLog by lazy { DebugLog().apply { tag = "SamsungAccountConsentDataSource" } }
    private val consentApi: ConsentApi by inject()
    private val accountConfig: AccountInfo by inject()
    private val localDataSource: AccountConsentLocalDataSource by inject()
    private val accountRepository: AccountRepository by inject()
    private val systemRepository: SystemRepository2 by inject()

    /**
     * Read again on every access, so each state gets the time at which it was built.
     */
    private val systemTimestamp: Long
        get() = systemRepository.currentTimeMillis()

    /**
     * Empty when there is no session or auth, and that empty code then goes into the hash.
     */
    private val samsungAccountCountryCode: String
        get() = accountRepository.session?.auth?.regionCountryIso3 ?: ""

    private val samsungAccountId: String
        get() = accountRepository.session?.auth?.guid ?: ""

    /**
     * The hash input is the guid followed by the country code, so the same pair always gives the
     * same userDataHash.
     */
    private fun createConsentState(
        type: SamsungAccountConsentType,
        state: ConsentOptionState,
        countryCode: String,
        timestamp: Long,
        guid: String
    ): AccountConsentState = AccountConsentState(
        type = type,
        consentOption = state,
        countryIso3 = countryCode,
        timestampUtc = timestamp,
        userDataHash = Sha256Hasher.buildKey(guid, countryCode),
    )

    /**
     * Only records the timestamp in the local store; nothing is sent to the API.
     */
    override suspend fun updateConsent(
        type: SamsungAccountConsentType,
        timestamp: Long
    ) {
        localDataSource.saveConsent(type, timestamp)
    }

    override suspend fun revokeConsent(type: SamsungAccountConsentType) = localDataSource.loadConsent(type)

    /**
     * Emits whatever the local store emits for this type, including null.
     */
    override fun observeConsent(type: SamsungAccountConsentType): Flow<AccountConsentState?> {
        return localDataSource.observeLocalConsent(type)
    }

    /**
     * The token is refreshed first, but the key is built from the session getters rather than from
     * the refresh result.
     */
    override suspend fun fetchAccountInfo(): String {
        accountRepository.refreshToken()
        return Sha256Hasher.buildKey(
            samsungAccountId,
            samsungAccountCountryCode
        )
    }

    /**
     * Switches to the IO dispatcher because the request below blocks in execute().
     */
    override suspend fun refreshConsents(): AccountConsentState? = withContext(Dispatchers.IO) {
        val accountInfo = accountRepository.refreshToken() as? AccountResult.Success
        val countryCode =
            accountInfo?.data?.auth?.regionCountryIso3
        // Needs both a successful refresh and a non-empty country; otherwise it logs, returns null
        // and leaves the local store untouched.
        if (accountInfo != null && countryCode != null && countryCode.isNotEmpty()) {
            val samsungConsentType = SamsungAccountConsentType.MKT
            // This Unknown state is the fallback used when the request or response handling
            // throws.
            val defaultState = createConsentState(
                samsungConsentType,
                ConsentOptionState.Unknown,
                countryCode,
                systemTimestamp,
                accountInfo.data?.auth?.guid ?: ""
            )

            val result = runCatching {
                consentApi.getRequiredConsent(
                    accountGuid = accountInfo.data?.auth?.guid ?: "",
                    type = samsungConsentType.value,
                    appRegion = countryCode,
                    language = Locale.getDefault().language,
                    region = countryCode,
                ).execute()
            }
            // Falls back to the unknown state when the request or its handling fails
            val consentState = result.mapCatching { response ->
                logger.d("response [${response.body()}]")
                // Only HTTP 204 counts as agreement, so a 200 or a 404 both map to Disagreed
                // rather than to the fallback.
                when (response.code()) {
                    204 -> defaultState.copy(consentOption = ConsentOptionState.Agreed)
                    else -> defaultState.copy(consentOption = ConsentOptionState.Disagreed)
                }
            }.getOrDefault(defaultState)
            // Stored even when it is the Unknown fallback, which replaces any earlier local state.
            localDataSource.storeConsentState(consentState)
            logger.i("fetchMarketingConsent [$consentState]")
            consentState
        } else {
            logger.e("fail to get account data")
            null
        }
    }

    override suspend fun setConsentEnabled(enabled: Boolean): AccountConsentState {
        logger.d("fetchPNConsent [$enabled]")
        // Captured before the account call, so the state records when the change was requested.
        val timestamp = systemTimestamp
        val consent: SamsungAccountConsentData? = accountRepository.setMarketingConsent(enabled)
        val agreeStatus = if (consent == null) {
            ConsentOptionState.Agreed
        } else {
            ConsentOptionState.Disagreed
        }
        // Read after setMarketingConsent returns; it is empty if there is no session.
        val countryCode = accountRepository.session?.auth?.regionCountryIso3 ?: ""
        val consentState = createConsentState(
            SamsungAccountConsentType.PN,
            agreeStatus,
            countryCode,
            timestamp,
            samsungAccountId
        )

        // Saved locally before it is returned, so observers of the PN type see it.
        localDataSource.storeConsentState(consentState)
        logger.i("fetchPNConsent done. setConsentState >> $consentState")

        return consentState
    }
}
