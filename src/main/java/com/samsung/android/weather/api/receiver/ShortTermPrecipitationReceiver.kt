/*
 * Reacts to one broadcast action. onReceive logs whether the incoming action matches, along with
 * the package name, and ignores any other action. Otherwise it starts
 * ForecastChangeRefresher.refresh on an IO-dispatcher coroutine.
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
import weather.init.ForecastChangeRefresher

@Keep
class ShortTermPrecipitationReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        Log.i("WPI", "onReceive] forecast change action : ${"com.samsung.android.weather.action.FORECAST_CHANGE_SYNC" == intent.action} pkg : ${context.packageName}")
        if ("com.samsung.android.weather.action.FORECAST_CHANGE_SYNC" != intent.action) return

        // The coroutine runs in a new scope not tied to the receiver, so onReceive returns before
        // the refresh finishes.
        CoroutineScope(Dispatchers.IO).launch {
            ForecastChangeRefresher.refresh(context)
        }
    }
}
