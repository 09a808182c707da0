/*
 * Listens for the close-to-swipe broadcast and reports the notification id and message from its
 * extras to NotificationHub.notifyLog. Null intents and other actions are ignored.
 */
package com.samsung.android.app.spage.news.ui.notification

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.debug.LogUtils2

class NotiReceiver : BroadcastReceiver() {
    private val logger: DebugLog by lazy { createLogger() }

    companion object {
        private fun createLogger(): DebugLog = DebugLog().apply {
            tag = "NotiReceiver"
            prefix = "Noti >"
        }
    }

    override fun onReceive(
        context: Context?,
        intent: Intent?,
    ) {
        intent ?: return
        if (intent.action == "com.samsung.android.app.spage.ACTION_CLOSE_TO_SWIPE") {
            // The id falls back to -1 and the message to an empty string when the extras are
            // missing; both are still logged and forwarded.
            val notiId = intent.getIntExtra("noti_id", -1)
            val msg = intent.getStringExtra("noti_msg").orEmpty()
            Log.i(logger.tag, logger.prefix + LogUtils2.indent("onReceive / notiId=$notiId / msg=$msg", 0))
            NotificationHub.notifyLog(notiId, msg)
        }
    }
}
