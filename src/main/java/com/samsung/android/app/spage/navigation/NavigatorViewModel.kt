package com.samsung.android.app.spage.navigation

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.core.content.ContextCompat

/** The tabbed version's navigation helpers that the TV picture-in-picture service uses. */
class NavigatorViewModel {
    object ActivityNavigator {
        /**
         * Registers [receiver] for the screen's state: on, off (also by the proximity sensor) and
         * unlocked. The caller unregisters it.
         */
        @JvmStatic
        fun registerReceiver(context: Context, receiver: BroadcastReceiver) {
            val filter =
                IntentFilter().apply {
                    addAction(Intent.ACTION_SCREEN_ON)
                    addAction(Intent.ACTION_SCREEN_OFF)
                    addAction(Intent.ACTION_USER_PRESENT)
                    addAction("android.intent.action.ACTION_SCREEN_OFF_BY_PROXIMITY")
                }
            ContextCompat.registerReceiver(context, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)
        }
    }
}
