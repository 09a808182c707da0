/*
 * Handles the plug-in data-sync broadcast. It logs whether the action matched, returns early on
 * any other action, and otherwise hands the context to WeatherApiInitJobD.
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
import weather.init.WeatherApiInitJobD

@Keep
class WeatherPlugInDataSyncReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        Log.i("WPI", "onReceive] plugin data sync action : ${"com.sec.android.widgetapp.ap.accuweatherdaemon.action.SEND_INFO_TO_CLOCK" == intent.action} pkg : ${context.packageName}")
        if ("com.sec.android.widgetapp.ap.accuweatherdaemon.action.SEND_INFO_TO_CLOCK" != intent.action) return

        // A standalone coroutine scope on the IO dispatcher, so onReceive does not wait for the
        // job to complete.
        CoroutineScope(Dispatchers.IO).launch {
            WeatherApiInitJobD.execute(context)
        }
    }
}
