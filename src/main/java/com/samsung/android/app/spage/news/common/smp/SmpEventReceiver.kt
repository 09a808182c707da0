/*
 * Receives broadcasts from the messaging SDK and branches on the action string. Token changes and
 * successful registrations pass the push type and token to the injected SmpManager. Init results,
 * registration failures and display events are only logged. Extras are read separately for each
 * action, and an unlisted action does nothing after the first log line.
 */
package com.samsung.android.app.spage.news.common.smp

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.news.domain.push.entity.PushToken
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class SmpEventReceiver :
    BroadcastReceiver(),
    KoinComponent {
    private val logger by lazy { createLogger() }

    private fun createLogger(): DebugLog =
        DebugLog().apply {
            tag = "SmpEventReceiver"
        }

    /**
     * Resolved through Koin on first use, so the Koin graph must be started before the first token
     * event arrives.
     */
    val tokenStore: SmpManager by inject()

    override fun onReceive(
        context: Context,
        intent: Intent,
    ) {
        logger.i { "SmpEventReceiver : ${intent.action}" }
        when (intent.action) {
            "com.samsung.android.sdk.smp.pushTokenChanged" -> {
                logger.i { "push token changed" }
                // Both extras must be present; if either is missing, the change is dropped after
                // the log line above.
                intent.getStringExtra("push_type")?.let { type ->
                    intent.getStringExtra("push_token")?.let { pushToken ->
                        tokenStore.onPushTokenChanged(PushToken(type, pushToken))
                    }
                }
            }

            "com.samsung.android.sdk.smp.smpInitializeResult" -> {
                // A missing is_success extra counts as failure, so the error extras are logged.
                if (intent.getBooleanExtra("is_success", false)) {
                    logger.i { "SMP init success" }
                } else {
                    val pushType = intent.getStringExtra("push_type")
                    val errorCode = intent.getStringExtra("error_code")
                    val errorMessage = intent.getStringExtra("error_message")
                    logger.e { "SMP init fail type:$pushType code:$errorCode msg:$errorMessage" }
                }
            }

            "com.samsung.android.sdk.smp.pushRegistrationResult" -> {
                // Same success rule as the init result: a missing is_success flag is read as
                // failure.
                if (intent.getBooleanExtra("is_success", false)) {
                    var pushType = intent.getStringExtra("push_type")
                    var pushToken = intent.getStringExtra("push_token")
                    // This line carries the token, so it goes through DebugLog.toLogString before
                    // logging.
                    logger.i { "push registration success ${DebugLog.toLogString("$pushType $pushToken")}" }
                    // Success with a missing type or token only logs, and the token store is left
                    // unchanged.
                    if (pushType!=null && pushToken!=null) tokenStore.onPushTokenChanged(PushToken(pushType, pushToken))
                } else {
                    val pushType = intent.getStringExtra("push_type")
                    val errorCode = intent.getStringExtra("error_code")
                    val errorMessage = intent.getStringExtra("error_message")
                    logger.e { "push registration fail type:$pushType code:$errorCode msg:$errorMessage" }
                }
            }

            "com.samsung.android.sdk.smp.smpEvent" -> {
                // Only display events are handled; any other event, or a display type other than
                // noti or popup, logs nothing here.
                if ("display" == intent.getStringExtra("event")) {
                    var type = intent.getStringExtra("type")
                    if ("noti" == type) {
                        logger.i { "smp notification displayed" }
                    } else if ("popup" == type) {
                        logger.i { "smp popup displayed" }
                    }
                }
            }
        }
    }
}
