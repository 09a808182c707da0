/*
 * Routes push traffic from the messaging SDK to channel handlers held in the injected registry.
 * Display checks and data messages are matched on the extra value and push messages on their
 * serviceType entry. When no channel matches, each falls back to the "COMMON" handler or the base
 * class. Push messages are handled in a coroutine scope whose supervisor job keeps one failed
 * launch from cancelling later ones.
 */
package com.samsung.android.app.spage.news.common.smp

import com.google.firebase.messaging.RemoteMessage
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.news.domain.analytics.braze.BrazeMessageHandler
import com.samsung.android.sdk.smp.SmpMessagingService
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject

class FcmService(
    dispatcher: CoroutineDispatcher = Dispatchers.Default,
) : SmpMessagingService(),
    CoroutineScope {
    @JvmField
    val scope: CoroutineScope =
        CoroutineScope(SupervisorJob() + dispatcher + CoroutineName("FcmService"))

    override val coroutineContext get() = scope.coroutineContext

    private val logger by lazy { createLogger() }

    private fun createLogger(): DebugLog =
        DebugLog().apply {
            tag = "FcmService"
        }

    private val configRegistry: ConfigRegistry by inject()

    private val brazeHandler: BrazeMessageHandler by inject()

    override fun shouldHandleMessage(extraValue: String?): Boolean {
        val isMarketingDisplayEnabled: Boolean =
            if (extraValue != null) {
                // A registered channel decides through its isEnabled result; an unknown extra
                // value defers to the base class.
                configRegistry.configs[extraValue]?.isEnabled() ?: super.shouldHandleMessage(extraValue)
            } else {
                super.shouldHandleMessage(extraValue)
            }
        logger.i { "isMarketingDisplayEnabled : $isMarketingDisplayEnabled / extraValue=$extraValue" }
        return isMarketingDisplayEnabled
    }

    override fun onDataMessage(
        data: String?,
        extraValue: String?,
    ) {
        if (extraValue != null) {
            // A matching handler consumes the data alone, so neither COMMON nor the base class
            // sees it.
            configRegistry.configs[extraValue]?.let {
                it.onTokenRefresh(data)
                return
            }
        }
        // No handler for this extra value: hand the data to the common handler and the base class
        configRegistry.configs["COMMON"]?.onTokenRefresh(data)
        super.onDataMessage(data, extraValue)
    }

    override fun onPushMessage(remoteMessage: RemoteMessage) {
        launch {
            // Braze gets first claim; when it reports the message as handled, channel routing is
            // skipped.
            if (brazeHandler.handleMessage(this@FcmService, remoteMessage)) return@launch
            // Messages with an empty data map are dropped after the Braze check.
            if (remoteMessage.data.isNotEmpty()) {
                logger.i { "fcm message received / ${remoteMessage.data}" }
                remoteMessage.data["serviceType"]?.let {
                    configRegistry.configs[it]?.let { handler ->
                        handler.onMessageReceived(remoteMessage)
                        return@launch
                    }
                }
                configRegistry.configs["COMMON"]?.onMessageReceived(remoteMessage)
            }
        }
    }
}
