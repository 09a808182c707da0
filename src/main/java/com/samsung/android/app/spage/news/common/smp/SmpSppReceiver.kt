/*
 * Logs each SPP broadcast it receives without reading the intent or acting on it.
 */
package com.samsung.android.app.spage.news.common.smp

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.samsung.android.app.spage.common.util.debug.DebugLog

class SmpSppReceiver : BroadcastReceiver() {
    private val logger by lazy {
        DebugLog().apply {
            tag = "SmpSppReceiver"
        }
    }

    override fun onReceive(
        context: Context,
        intent: Intent,
    ) {
        logger.i { "spp message received" }
    }
}
