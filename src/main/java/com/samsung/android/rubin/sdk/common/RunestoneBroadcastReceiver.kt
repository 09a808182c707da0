package com.samsung.android.rubin.sdk.common

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/** Calls onReceived for each broadcast it gets. */
class RunestoneBroadcastReceiver(private val onReceived: () -> Unit) : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        onReceived()
    }
}
