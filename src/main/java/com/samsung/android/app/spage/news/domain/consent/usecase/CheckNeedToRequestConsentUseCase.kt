/*
 * Decides whether consent of a given type should be requested again by checking how much time has
 * passed since the last recorded time. The minimum interval is one day, or thirty seconds when the
 * developer account config turns on integratedConsentShortInterval. The last time comes from
 * fetchConsent for PN and from the first emitted consent record's timestamp for other types, with
 * zero when there is no record. The result is logged before it is returned.
 */
package com.samsung.android.app.spage.news.domain.consent.usecase

import android.util.Log
import com.samsung.android.app.spage.common.account.SamsungAccountConsentType
import com.samsung.android.app.spage.common.domain.system.repository.SystemRepository2
import com.samsung.android.app.spage.common.util.DurationChecker
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.debug.LogUtils2
import com.samsung.android.app.spage.news.domain.consent.repository.ConsentRepository
import com.samsung.android.app.spage.news.domain.developer.repository.DeveloperRepository
import kotlinx.coroutines.flow.first
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.util.concurrent.TimeUnit

public class CheckNeedToRequestConsentUseCase : KoinComponent {
    private val consentRepository: ConsentRepository by inject()
    private val systemRepository: SystemRepository2 by inject()
    private val developerRepository: DeveloperRepository by inject()

    private val logger by lazy { createLogger() }

    public suspend fun checkNeedToRequestConsent(type: SamsungAccountConsentType): Boolean {
        return shouldRequestConsent(type)
    }

    private suspend fun shouldRequestConsent(type: SamsungAccountConsentType): Boolean {
        // The developer account config can shorten the re-request interval to 30 seconds
        val minimumDuration = developerRepository.getAccountConfig()?.let {
            if (it.integratedConsentShortInterval) {
                TimeUnit.SECONDS.toMillis(30)
            } else {
                TimeUnit.DAYS.toMillis(1)
            }
        } ?: TimeUnit.DAYS.toMillis(1)

        val lastRequestedTime: Long = if (type == SamsungAccountConsentType.PN) {
            consentRepository.fetchConsent(type)
        } else {
            // first() waits for a single emission and then stops collecting, and a null record
            // yields zero as the last request time.
            consentRepository.observeConsent(type).first()?.timestampUtc ?: 0
        }

        val currentTime = systemRepository.currentTimeMillis()
        return DurationChecker.isAtLeastMillis(
            currentTime,
            lastRequestedTime,
            minimumDuration
        ).also { need ->
            Log.d(logger.tag, logger.prefix + run {
                LogUtils2.indent("[${type.name}] last[$lastRequestedTime] current[$currentTime] >> need:$need", 0)
            })
        }
    }

    private fun createLogger() = DebugLog().apply {
        tag = "CheckNeedToRequestConsentUseCase"
    }
}
