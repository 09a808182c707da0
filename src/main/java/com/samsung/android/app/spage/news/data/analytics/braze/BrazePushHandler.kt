/*
 * Routes an incoming Firebase push: non-Braze messages are reported as unhandled, while Braze
 * messages are reported as handled and reach the Braze SDK only when marketing consent is valid.
 * The checks run in order: the Braze test, then the suspending consent lookup, then the SDK
 * hand-off.
 */
package com.samsung.android.app.spage.news.data.analytics.braze

import android.content.Context
import com.braze.push.BrazeFirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.news.domain.analytics.braze.BrazeMessageHandler
import com.samsung.android.app.spage.news.domain.consent.usecase.IsValidMarketingConsentConditionUseCase
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class BrazePushHandler : BrazeMessageHandler, KoinComponent {

    private val logger: DebugLog by lazy {
        DebugLog().apply {
            tag = "BrazePushHandler"
        }
    }

    /**
     * Resolved from Koin on first access.
     */
    val consentUseCase: IsValidMarketingConsentConditionUseCase by inject()

    /**
     * The result tells whether the message was Braze's, not whether it was shown: a Braze push
     * blocked by consent, or one the SDK does not consume, still returns true.
     */
    override suspend fun handleMessage(context: Context, message: RemoteMessage): Boolean {
        if (!BrazeFirebaseMessagingService.isBrazePushNotification(message)) {
            return false
        }

        logger.i("messageReceived $message")
        if (!isConsentAvailable()) {
            return true
        }

        if (BrazeFirebaseMessagingService.handleBrazeRemoteMessage(context, message)) {
            logger.i("braze push event is consumed successfully")
        }

        return true
    }

    /**
     * Checks whether the marketing consent state allows Braze push handling; logs when it does not.
     *
     * @return `true` if Braze push processing may proceed, `false` otherwise.
     */
    private suspend fun isConsentAvailable(): Boolean {
        if (!consentUseCase.isMarketingConsentValid()) {
            logger.i("not available here. ignore the push event.")
            return false
        }
        return true
    }

}
