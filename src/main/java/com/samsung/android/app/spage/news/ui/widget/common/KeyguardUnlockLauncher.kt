/*
 * Wraps an intent in an immutable activity PendingIntent and hands it to the keyguard manager, so
 * it starts after unlock. Extras request a cover toast, ignoring keyguard state, and the
 * runOnCover choice. If the service isn't a KeyguardManager, nothing happens.
 */
package com.samsung.android.app.spage.news.ui.widget.common

import android.app.KeyguardManager
import android.app.PendingIntent
import android.app.semSetPendingIntentAfterUnlock
import android.content.Context
import android.content.Intent

object KeyguardUnlockLauncher {
    /**
     * Launch [intent] after keyguard unlock.
     */
    fun launchAfterUnlock(
        context: Context,
        intent: Intent,
        runOnCover: Boolean,
    ) {
        // Request code 0 with FLAG_UPDATE_CURRENT means a later call with a matching intent reuses
        // this PendingIntent.
        val pendingIntent = PendingIntent.getActivity(
            context.applicationContext,
            0,
            intent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
        )
        val extras = Intent().apply {
            putExtra("showCoverToast", true)
            putExtra("ignoreKeyguardState", true)
            putExtra("runOnCover", runOnCover)
        }

        (context.getSystemService(Context.KEYGUARD_SERVICE) as? KeyguardManager)
            ?.semSetPendingIntentAfterUnlock(pendingIntent, extras)
    }
}
