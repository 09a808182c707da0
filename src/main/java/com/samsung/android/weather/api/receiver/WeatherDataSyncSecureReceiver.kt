/*
 * Starts WeatherApiInitJobC when the secure data-sync broadcast arrives. The action is logged and
 * checked first, and anything else is ignored.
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
import weather.init.WeatherApiInitJobC

@Keep
class WeatherDataSyncSecureReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        Log.i("WPI", "onReceive] secure data sync action : ${"com.samsung.android.weather.action.WEATHER_DATA_SYNC" == intent.action} pkg : ${context.packageName}")
        if ("com.samsung.android.weather.action.WEATHER_DATA_SYNC" != intent.action) return

        // The job runs on the IO dispatcher in its own scope, so this method returns without
        // waiting for it.
        CoroutineScope(Dispatchers.IO).launch {
            WeatherApiInitJobC.execute(context)
        }
    }
}
