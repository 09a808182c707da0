/*
 * Checks the first marketing consent value emitted by the repository against the device's current
 * country and the terms-and-conditions version. The stored ISO3 country must equal the ISO3 form
 * of the system country code, and AccountVersionUtils must accept the terms version for
 * appContext.
 */
package com.samsung.android.app.spage.news.domain.consent.usecase

import android.content.Context
import com.samsung.android.app.spage.common.account.SamsungAccountConsentType
import com.samsung.android.app.spage.common.account.util.AccountVersionUtils
import com.samsung.android.app.spage.common.domain.system.repository.SystemRepository2
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.news.domain.consent.repository.ConsentRepository
import kotlinx.coroutines.flow.firstOrNull
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Checks whether the stored marketing consent is still valid.
 *
 * @property appContext application context
 */
class IsValidMarketingConsentConditionUseCase(
    private val appContext: Context,
) : KoinComponent {
    private val logger by lazy { createLogger() }

    private val consentRepository: ConsentRepository by inject()
    private val systemRepository: SystemRepository2 by inject()

    /**
     * Is marketing consent valid.
     *
     * @return `true` if [AccountVersionUtils.isTncVersionValid] holds and the stored consent country matches the current one
     */
    suspend fun isMarketingConsentValid(): Boolean {
        // firstOrNull reads a single emission and then stops collecting, and an empty flow gives
        // null.
        val consentState = consentRepository.observeConsent(SamsungAccountConsentType.MKT).firstOrNull()
        // When there is no state or no stored country, this branch only writes a log line.
        val countryIso3 = consentState?.countryIso3 ?: run {
            logger.i("App does not yet have a marketing consent option value.")
        }

        val isTncUpToDate = AccountVersionUtils.isTncVersionValid(appContext)
        // Converts the system country code to ISO3 so it has the same form as the stored
        // countryIso3.
        val locationCode = systemRepository.getIso3CountryCode(systemRepository.getCountryCode())

        logger.i("MKT:$countryIso3 current:$locationCode v2:$isTncUpToDate")

        // Both conditions must hold, so a valid terms version with a stored country different from
        // the current one still gives false.
        return isTncUpToDate && countryIso3 == locationCode
    }

    companion object {
        private fun createLogger(): DebugLog {
            return DebugLog().apply {
                tag = "IsValidMarketingConsentConditionUseCase"
            }
        }
    }
}
