/*
 * Builds a terms-page URL from country and language, passes consent observation straight through
 * to an injected remote data source, and decides whether a stored consent state can be reused or
 * must be fetched again. setConsent goes through updateConsent. updateConsent reads the first
 * cached value and checks it against the fetched account info. Otherwise it hands off to a
 * per-type fetch whose cache flag comes from shouldUseCache.
 */
package com.samsung.android.app.spage.news.data.consent.repository

import android.util.Log
import com.samsung.android.app.spage.common.account.SamsungAccountConsentType
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.news.domain.common.entity.Result
import com.samsung.android.app.spage.news.domain.consent.datasource.AccountConsentRemoteDataSource
import com.samsung.android.app.spage.news.domain.consent.model.AccountConsentState
import com.samsung.android.app.spage.news.domain.consent.model.ConsentOptionState
import com.samsung.android.app.spage.news.domain.consent.model.AccountConsentStateKt
import com.samsung.android.app.spage.news.domain.consent.repository.ConsentRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flow
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ConsentRepositoryImpl :
    ConsentRepository,
    KoinComponent {
    // region properties

    private val logger: DebugLog by lazy {
        DebugLog().apply {
            tag = "ConsentRepository"
        }
    }

    /**
     * Resolved from Koin on first access, so a missing binding fails at the first call that uses
     * it, not at construction.
     */
    private val dataSource by inject<AccountConsentRemoteDataSource>()

    // endregion properties

    // region public methods
    override suspend fun requestConsent(
        countryCode: String,
        languageCode: String
    ): Flow<Result<String>> =
        flow {
            val appKey = "YOUR_APP_KEY"
            // Only applicationRegion gets the uppercased code; region keeps the caller's casing,
            // so "us" yields applicationRegion=US and region=us.
            val regionUpper = countryCode.uppercase()
            val url =
                "https://policies.account.samsung.com/terms" +
                    "?appKey=$appKey" +
                    "&applicationRegion=$regionUpper" +
                    "&language=$languageCode" +
                    "&region=$countryCode" +
                    "&type=TC"
            // The flow is cold and emits exactly one Success each time it is collected; this
            // builder emits no error result.
            emit(Result.Success(url))
        }

    override fun observeConsent(type: SamsungAccountConsentType): Flow<AccountConsentState?> = dataSource.observeConsent(type)

    override suspend fun setConsent(
        type: SamsungAccountConsentType,
        useCache: Boolean
    ): ConsentOptionState {
        logger.d("getConsentAgreement type[$type] useCache[$useCache]")
        val state = updateConsent(type, useCache)
        // A null state from updateConsent maps to Unknown rather than propagating null.
        return state?.consentOption ?: ConsentOptionState.Unknown
    }

    override suspend fun updateConsent(
        type: SamsungAccountConsentType,
        useCache: Boolean
    ): AccountConsentState? {
        val cachedState = dataSource.observeConsent(type).firstOrNull()
        // The safe call skips fetchAccountInfo when nothing is cached, and == true turns that null
        // into false, so a missing cache always leads to a fetch.
        val isSameProfile = cachedState?.isSameUserProfile(dataSource.fetchAccountInfo()) == true
        logger.d("getConsentState [$type] useCache:$useCache same:$isSameProfile" + " cached:$cachedState")

        // All three must hold; for example useCache=false with a decided, same-profile cache still
        // refetches.
        if (isSameProfile && useCache && AccountConsentStateKt.isAccountConsentDecided(cachedState)) {
            return cachedState
        }

        // The caller's useCache is not forwarded; the fetch flag comes only from the type and the
        // cached option.
        return storeFetchedData(type, shouldUseCache(type, cachedState?.consentOption))
    }

    override suspend fun saveConsentTime(type: SamsungAccountConsentType, consentCompleteTime: Long) {
        dataSource.updateConsent(type, consentCompleteTime)
    }

    /**
     * Returns the Long produced by the data source's revokeConsent for this type.
     */
    override suspend fun fetchConsent(type: SamsungAccountConsentType): Long = dataSource.revokeConsent(type)

    // endregion public methods

    // region private methods

    private suspend fun storeFetchedData(
        type: SamsungAccountConsentType,
        useCache: Boolean
    ): AccountConsentState? =
        when (type) {
            // The when is an expression over the type, so a new consent type needs a branch here
            // and in shouldUseCache to compile.
            SamsungAccountConsentType.PN -> dataSource.setConsentEnabled(useCache)
            SamsungAccountConsentType.MKT -> dataSource.refreshConsents()
        }.apply {
            logger.i("store fetched data type[$type] >> [$this]")
        }

    private fun shouldUseCache(
        type: SamsungAccountConsentType,
        last: ConsentOptionState?
    ): Boolean =
        when (type) {
            // For PN, a cached Agreed gives true; any other option or no cache (null) gives false.
            SamsungAccountConsentType.PN -> last == ConsentOptionState.Agreed
            SamsungAccountConsentType.MKT -> false
        }.apply {
            logger.i("getFetchCachePolicy[$type] useCache:$this last:[${last?.name}]")
        }
    // endregion private methods
}
