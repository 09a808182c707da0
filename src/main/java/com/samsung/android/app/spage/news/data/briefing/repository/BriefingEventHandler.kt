/*
 * Turns briefing-related system events into a rescheduling request: both BriefingAlarmController
 * overrides log a line and then call refreshBriefing, which runs
 * BriefingScheduler.setScheduleIfNeed on the handler's own coroutine scope, which uses the IO
 * dispatcher by default. The scheduler is resolved lazily through Koin on first use, so a Koin
 * context must be running by then.
 */
package com.samsung.android.app.spage.news.data.briefing.repository

import android.util.Log
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.debug.LogUtils2
import com.samsung.android.app.spage.news.domain.briefing.repository.BriefingAlarmController
import com.samsung.android.app.spage.news.domain.briefing.repository.BriefingScheduler
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class BriefingEventHandler(
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO,
    private val coroutineScope: CoroutineScope = CoroutineScope(dispatcher),
) : BriefingAlarmController, KoinComponent {

    private val logger: DebugLog by lazy { createLogger() }

    private val repository by inject<BriefingScheduler>()

    override fun scheduleAlarm() {
        Log.i(logger.tag, logger.prefix + LogUtils2.indent("onAppUpdated", 0))
        refreshBriefing()
    }

    override fun cancelAlarm() {
        Log.i(logger.tag, logger.prefix + LogUtils2.indent("onBootCompleted", 0))
        refreshBriefing()
    }

    fun refreshBriefing() {
        // Returns before scheduling runs, and the caller is never told when the work finishes or
        // whether it failed.
        coroutineScope.launch {
            repository.setScheduleIfNeed()
        }
    }

    private fun createLogger(): DebugLog {
        return DebugLog().apply {
            tag = "DailyBriefingEventHandler"
        }
    }
}
