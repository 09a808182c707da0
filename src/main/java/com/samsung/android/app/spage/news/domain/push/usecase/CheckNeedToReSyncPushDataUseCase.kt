/*
 * Decides whether push data must be re-synchronized from the first current value of four sources:
 * the token flow (treated as the server date), the registration flow (the local date), the
 * agreement flow, and today's date formatted from the system clock. It returns false when the user
 * has not agreed, or when the server or today value is not in yyyy-MM-dd shape. Otherwise it
 * returns true only when the server date differs from the local date and is not later than today.
 */
package com.samsung.android.app.spage.news.domain.push.usecase

import android.util.Log
import com.samsung.android.app.spage.common.domain.system.repository.SystemRepository2
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.debug.LogUtils2
import com.samsung.android.app.spage.news.domain.onboarding.repository.OnboardingLocalSource
import com.samsung.android.app.spage.news.domain.push.repository.PushTokenRepository
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.flow.first
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Check if re-synchronization of push data is needed.
 * It is needed only when the server date differs from the local date and is not later than today.
 * Also, it is needed only if the user has agreed to push notifications.
 */
class CheckNeedToReSyncPushDataUseCase : KoinComponent {

    private val debugLogger: DebugLog by lazy {
        DebugLog().apply {
            setTag("CheckNeedToReSyncPushDataUseCase")
        }
    }

    /**
     * Checks only the digit layout, so month or day values outside valid ranges still match.
     */
    val dateRegex: Regex by lazy { Regex("^\\d{4}-\\d{2}-\\d{2}\$") }
    /**
     * Locale.ENGLISH keeps the formatted digits ASCII, so today's value can match dateRegex and
     * compare with the server string.
     */
    val dateFormat: SimpleDateFormat by lazy { SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH) }

    private val pushRepository: PushTokenRepository by inject()
    private val systemRepository: SystemRepository2 by inject()

    private val onboardingRepository: OnboardingLocalSource by inject()

    suspend fun shouldReSync(): Boolean {
        val serverDate = pushRepository.observeToken().first()
        val localDate = pushRepository.observeRegistration().first()
        // Formats in the default time zone of the format, so "today" follows the device's zone.
        val todayDate = dateFormat.format(systemRepository.currentTimeMillis())
        val agreed = onboardingRepository.observeAgreement().first()

        if (!agreed) {
            Log.w(debugLogger.tag, debugLogger.prefix + LogUtils2.indent("re-sync canceled. user not agreed AcmeFeed PN", 0))
            return false
        }

        // The local date is not validated, so it is compared exactly as stored.
        if (!isValidDate(serverDate) || !isValidDate(todayDate)) {
            Log.e(debugLogger.tag, debugLogger.prefix + LogUtils2.indent("invalid date format $serverDate, $todayDate", 0))
            return false
        }

        // Plain string comparison orders these values as dates only because both are fixed-width,
        // zero-padded yyyy-MM-dd. A server date after today returns false even when it differs
        // from the local date.
        val result = serverDate != localDate && serverDate <= todayDate
        Log.d(debugLogger.tag, debugLogger.prefix + LogUtils2.indent("result : $result, $serverDate, $localDate, $todayDate", 0))

        return result
    }

    fun isValidDate(date: String): Boolean {
        return dateRegex.matches(date)
    }

    companion object
}
