/*
 * Lets a data-sync broadcast trigger WeatherApiInitJobB. onReceive logs whether the action
 * matched, drops any other action, and runs the job on an IO-dispatcher coroutine.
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
import weather.init.WeatherApiInitJobB

/**
 * From Daemon BR
 */
@Keep
class WeatherDataSyncReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        Log.i("WPI", "onReceive] data sync action : ${"com.sec.android.widgetapp.ap.accuweatherdaemon.action.WEATHER_DATE_SYNC" == intent.action} pkg : ${context.packageName}")
        if ("com.sec.android.widgetapp.ap.accuweatherdaemon.action.WEATHER_DATE_SYNC" != intent.action) return

        // Launched in a fresh scope, so onReceive returns at once while the job continues off the
        // main thread.
        CoroutineScope(Dispatchers.IO).launch {
            WeatherApiInitJobB.execute(context)
        }
    }
}
