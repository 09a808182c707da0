/*
 * Turns the wearable data-sync broadcast into a call to WeatherApiInitJobE. Mismatched actions are
 * logged and dropped before any work starts.
 */
package com.samsung.android.weather.api.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.annotation.Keep
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import weather.init.WeatherApiInitJobE

/**
 * From Wearable BR
 */
@Keep
class WeatherWearableDataSyncReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        Log.i("WPI", "onReceive] wearable data sync action : ${"com.samsung.android.watch.weather.action.WEATHER_DATA_SYNC" == intent.action} pkg : ${context.packageName}")
        if ("com.samsung.android.watch.weather.action.WEATHER_DATA_SYNC" != intent.action) return

        // The new scope is not bound to the receiver, so the job outlives this call and runs on an
        // IO thread.
        CoroutineScope(Dispatchers.IO).launch {
            WeatherApiInitJobE.execute(context)
        }
    }
}
