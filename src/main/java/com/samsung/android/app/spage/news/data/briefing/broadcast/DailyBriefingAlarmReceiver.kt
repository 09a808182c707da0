/*
 * Handles briefing alarm broadcasts by turning a Morning or Evening action into a queued worker
 * job through BriefingAlarmScheduler. The type travels to the worker only as a boolean flag in the
 * input data. Any other action is logged and then ignored.
 */
package com.samsung.android.app.spage.news.data.briefing.broadcast

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.work.Data
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.debug.LogUtils2
import com.samsung.android.app.spage.news.domain.briefing.model.BriefingType
import org.koin.core.component.KoinComponent

class DailyBriefingAlarmReceiver :
    KoinComponent,
    BroadcastReceiver() {
    private val logger: DebugLog by lazy { createLogger() }

    private fun createLogger(): DebugLog =
        DebugLog().apply {
            setTag("DailyBriefingAlarmReceiver")
        }

    override fun onReceive(context: Context, intent: Intent?) {
        // A null intent or a null action becomes an empty string, which matches neither branch
        // below and falls to the no-op case.
        val action = intent?.action.orEmpty()
        with(logger) {
            i(LogUtils2.indent("action : $action", 0))
        }
        when (action) {
            BriefingType.Morning.name, BriefingType.Evening.name -> {
                val type = BriefingType.from(action)
                // The worker rebuilds the type from this flag alone, so true stands for Morning
                // and false for Evening.
                val inputData = Data.Builder()
                    .putBoolean("is_morning", action == BriefingType.Morning.name)
                    .build()
                BriefingAlarmScheduler.enqueueWork(context, inputData, type)
            }

            else -> {
                // do nothing
            }
        }
    }
}
