/*
 * Gathers locale, account, device and preference values into AnalyticsProperty and AnalyticsHeader
 * objects. The user email and the real device id are sent only when consent allows. Collaborators
 * are injected through Koin, so Koin must be started before any method that uses them is called. A
 * push-notification agreement is cached once it reads true. saveLogPropertyIfChanged keeps the
 * last property string in default preferences, letting callers act only on changes.
 */
package com.samsung.android.app.spage.news.common.analytics.property

import android.content.Context
import android.os.Build
import android.util.Log
import androidx.core.content.edit
import com.samsung.android.app.spage.common.account.AccountRepository
import com.samsung.android.app.spage.common.domain.system.repository.SystemRepository2
import com.samsung.android.app.spage.common.util.HashUtils
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.debug.indent
import com.samsung.android.app.spage.news.common.context.getDefaultPreferences
import com.samsung.android.app.spage.news.domain.onboarding.repository.OnboardingLocalSource
import com.samsung.context.sdk.samsunganalytics.internal.util.InternalUtils
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.util.Locale

internal object PropertyManager : KoinComponent {
    private val logger by lazy { createLogger() }
    /**
     * Koin's inject is lazy, so each repository is resolved on its first use rather than when the
     * object loads.
     */
    private val accountService: AccountRepository by inject()
    private val systemRepository: SystemRepository2 by inject()
    private val onboardingRepository: OnboardingLocalSource by inject()

    /**
     * Null until the first isPnAgreed call. Only a true result short-circuits later calls; false
     * or null triggers a fresh read each time.
     */
    private var pnAgreed: Boolean? = null

    private fun createLogger(): DebugLog = DebugLog().apply {
        tag = "PropertyManager"
        prefix = "Logging >"
    }

    /**
     * With no session, the safe call yields null and ag becomes the string "null". guid uses the
     * default agreed=true, so it always carries the account email. A missing marketing-push
     * preference counts as false and gives "0".
     */
    internal fun buildAnalyticsProperty(context: Context): AnalyticsProperty = AnalyticsProperty(
        al = Locale.getDefault().language,
        cc = systemRepository.getCountryCode(),
        ag = accountService.getSession()?.age.toString(),
        guid = getUserIdIfAgreed(),
        consentMarketingPush = context.getDefaultPreferences()
            .getBoolean("pref.settings.marketing_promotion.push", false)
            .let { if (it) "1" else "0" },
    )

    /**
     * Consent gates two fields differently. For example, with pnAgreed false and diagnostics
     * agreed, commandCnt is "" but deviceId is the real id from systemRepository. With both false,
     * deviceId is the fixed hash from getEmptyDeviceId.
     */
    internal fun createHeader(context: Context, pnAgreed: Boolean): AnalyticsHeader {
        val diagnosticAgreed = InternalUtils.isDiagnosticAgreed(context)
        Log.i(
            logger.tag,
            logger.prefix + "create analytics Header. PN: $pnAgreed, DiagnosticAgree:$diagnosticAgreed".indent(),
        )

        return AnalyticsHeader(
            commandCnt = getUserIdIfAgreed(pnAgreed),
            deviceId = getDeviceIdOrDefault(pnAgreed || diagnosticAgreed),
            carrierId = systemRepository.getCarrierId(),
            cscCode = systemRepository.getCscCode(),
            salesCode = systemRepository.getSalesCode(),
            serviceVersion = "7.1.00.11",
            modelId = Build.MODEL,
            region = systemRepository.getRegion(),
            osVersion = Build.VERSION.SDK_INT.toString(),
        )
    }

    /**
     * The input never changes, so every call returns the same digest, and all non-consenting
     * devices report one identical id.
     */
    internal fun getEmptyDeviceId(): String = HashUtils.sha256("000000000000000")

    /**
     * Defaults to agreed, so callers that pass nothing always get the email.
     */
    internal fun getUserIdIfAgreed(
        agreed: Boolean = true,
    ): String = if (agreed) {
        accountService.getUserEmail()
    } else {
        ""
    }

    internal fun getDeviceIdOrDefault(
        agreed: Boolean,
    ): String = if (agreed) {
        systemRepository.getUserId()
    } else {
        getEmptyDeviceId()
    }

    internal fun isPnAgreed(): Boolean {
        if (pnAgreed == true) {
            return true
        }
        // runBlocking blocks the calling thread until the agreement flow emits. first() throws
        // NoSuchElementException if the flow completes without a value. A null emission counts as
        // not agreed.
        runBlocking {
            pnAgreed = onboardingRepository.observeAgreement().first() == true
        }
        Log.i(logger.tag, logger.prefix + "isPnAgreed = $pnAgreed".indent())
        return pnAgreed == true
    }

    internal fun saveLogPropertyIfChanged(context: Context, extra: AnalyticsProperty): Boolean {
        // The empty default can never equal a toString result, which always contains four commas.
        // The first call with nothing stored therefore saves the value and returns true.
        val prefExtra = context.getDefaultPreferences().getString("pref.log_property", "")
        Log.d(logger.tag, logger.prefix + "prefExtra = $prefExtra".indent())
        return if (prefExtra != extra.toString()) {
            Log.i(
                logger.tag,
                logger.prefix + "isPropertyChanged() / true".indent(),
            )
            // The androidx edit extension applies the change asynchronously by default.
            context.getDefaultPreferences().edit {
                putString("pref.log_property", extra.toString())
            }
            true
        } else {
            false
        }
    }

    /**
     * Reports the account's consent state through isConsentAccepted.
     */
    internal fun isSignedIn(): Boolean = accountService.isConsentAccepted()
}
