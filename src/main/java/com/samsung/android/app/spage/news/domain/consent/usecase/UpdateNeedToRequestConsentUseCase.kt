/*
 * Stores a timestamp for each Samsung account consent type. updateConsent branches on the type,
 * and only PN leads to a save of the system repository's current time through the consent
 * repository. updatePnConsent does the same save when called directly.
 */
package com.samsung.android.app.spage.news.domain.consent.usecase

import com.samsung.android.app.spage.common.account.SamsungAccountConsentType
import com.samsung.android.app.spage.common.domain.system.repository.SystemRepository2
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.debug.LogUtils2
import com.samsung.android.app.spage.news.domain.consent.repository.ConsentRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class UpdateNeedToRequestConsentUseCase : KoinComponent {
    /**
     * Built lazily on the first log call, so the tag is set once per instance by the companion
     * factory.
     */
    private val logger by lazy { createLogger() }

    companion object {
        private fun createLogger() = DebugLog().apply {
            setTag("UpdateNeedToRequestConsentUseCase")
        }
    }

    private val consentRepository : ConsentRepository by inject()

    private val systemRepository: SystemRepository2 by inject()

    suspend fun updateConsent(type: SamsungAccountConsentType) {
        logger.d { LogUtils2.indent("update [${type.name}]", 0) }
        // Every type other than PN reaches an empty branch, so the call only logs and stores
        // nothing.
        when (type) {
            SamsungAccountConsentType.PN-> {
                updatePnConsent()
            }

            else -> {
            }
        }
    }

    suspend fun updatePnConsent() {
        consentRepository.saveConsentTime(SamsungAccountConsentType.PN, systemRepository.currentTimeMillis())
    }
}
