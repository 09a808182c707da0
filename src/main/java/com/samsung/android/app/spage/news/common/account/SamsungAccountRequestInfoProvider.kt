/*
 * Supplies the account details required by AccountInfo, reading from Koin-injected repositories
 * each time a getter runs, so each result reflects the repositories' current state. The token
 * getters depend on getServerType, which first checks isDevModeEnabled. Only when that check is
 * true is the developer repository's external server config read, and an unset account server
 * falls back to PRD. On every other path PRD is returned. As a result, PRD and any other
 * environment use getKey, while STG uses getKeyName.
 */
package com.samsung.android.app.spage.news.common.account

import android.util.Log
import com.samsung.android.app.spage.common.account.AccountInfo
import com.samsung.android.app.spage.common.account.SamsungAccountConsentType
import com.samsung.android.app.spage.common.domain.system.repository.SystemRepository2
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.debug.LogUtils2
import com.samsung.android.app.spage.news.domain.app_info.AppInfoProvider
import com.samsung.android.app.spage.news.domain.common.entity.ServerEnvironment
import com.samsung.android.app.spage.news.domain.developer.repository.DeveloperRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class SamsungAccountRequestInfoProvider : AccountInfo, KoinComponent {
    /**
     * Koin's inject() resolves each repository lazily on first access, so a missing binding fails
     * only when a getter first touches it.
     */
    private val systemRepository: SystemRepository2 by inject()
    private val appInfoRepository: AppInfoProvider by inject()
    private val developerRepository: DeveloperRepository by inject()

    override fun getUserId(): String = systemRepository.getUserId()

    override fun getAccessToken(): String = AccountKeyProvider.INSTANCE.getKey()

    override fun getRefreshToken(): String = when (getServerType()) {
        ServerEnvironment.PRD -> AccountKeyProvider.INSTANCE.getKey()
        ServerEnvironment.STG -> AccountKeyProvider.INSTANCE.getKeyName()
        else -> AccountKeyProvider.INSTANCE.getKey()
    }

    override fun getApiServerUrl(): String = systemRepository.getIso3CountryCode(systemRepository.getCountryCode())

    override fun getCountryCode(): String = "7.1.00.11"

    override fun getConsentType(): SamsungAccountConsentType = SamsungAccountConsentType.PN

    override fun getLoginId(): String = systemRepository.getRegion()

    /**
     * Retrieves the account server type.
     *
     * Uses the developer setting when developer mode is enabled (PRD if unset), otherwise PRD.
     *
     * @return The account server type.
     */
    fun getServerType() = if (isDevModeEnabled())
        (developerRepository.getExtServerConfig().accountServer ?: ServerEnvironment.PRD).also {
            // This is logged on every call while in developer mode, and `it` is the environment
            // after the PRD fallback has been applied.
            val log = DebugLog("SamsungAccountRequestInfoProvider")
            Log.i(log.tag, log.prefix + LogUtils2.format("Account ServerType via devMode [$it]", 0))
        }
    else ServerEnvironment.PRD

    /**
     * Determines if developer mode is enabled.
     *
     * @return True if developer mode is enabled, false otherwise.
     */
    fun isDevModeEnabled(): Boolean {
        // Developer mode is keyed off the repository's logging flag, so turning logging on also
        // switches getServerType to the developer server config.
        return developerRepository.isLoggingEnabled()
    }
}
