package com.samsung.android.app.spage.news.data.briefing.repository

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.news.data.briefing.broadcast.DailyBriefingAlarmReceiver
import com.samsung.android.app.spage.news.data.briefing.datasource.DailyBriefingScheduleDataSource
import com.samsung.android.app.spage.news.domain.briefing.model.BriefingType
import com.samsung.android.app.spage.news.domain.briefing.repository.BriefingScheduler
import com.samsung.android.app.spage.news.domain.developer.repository.DeveloperRepository
import com.samsung.android.app.spage.news.domain.push.entity.DailyTimeRange
import com.samsung.android.app.spage.news.domain.push.entity.PushType
import com.samsung.android.app.spage.news.domain.push.repository.PushStateRepository
import com.samsung.android.app.spage.news.domain.push.repository.PushSubscriptionRepository
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Sets the alarm of each daily briefing: at the start of the briefing's time range (the
 * developer setting's range, else the push config's), the next time that comes, while editor's
 * pick pushes are on. The alarm is the briefing type's broadcast to [DailyBriefingAlarmReceiver];
 * the time it is set for is kept in [DailyBriefingScheduleDataSource].
 */
class DailyBriefingScheduleRepository(
    private val context: Context,
) : BriefingScheduler, KoinComponent {
    private val logger by lazy { DebugLog().apply { tag = "DailyBriefingScheduleRepository" } }

    private val scheduleDataSource: DailyBriefingScheduleDataSource by inject()

    private val pushStateRepository: PushStateRepository by inject()

    private val subscriptionRepository: PushSubscriptionRepository by inject()

    private val developerRepository: DeveloperRepository by inject()

    override suspend fun cancelSchedule() {
        BriefingType.entries.forEach { cancel(it) }
    }

    override suspend fun loadSchedule() {
        BriefingType.entries.forEach { setScheduleIfNeed(it, true) }
    }

    override suspend fun setScheduleIfNeed(enabled: Boolean) {
        BriefingType.entries.forEach { setScheduleIfNeed(it, enabled) }
    }

    override suspend fun setScheduleIfNeed(
        briefingType: BriefingType,
        enabled: Boolean,
    ) {
        val subscribed = subscriptionRepository.observeSubscription(PushType.EditorPick).firstOrNull() == true
        val range = timeRange(briefingType)
        val start = range?.let { DailyTimeRange.toCalendar(it.from).getOrNull() }
        if (!enabled || !subscribed || start == null) {
            logger.i("setScheduleIfNeed $briefingType enabled:$enabled subscribed:$subscribed range:$range")
            cancel(briefingType)
            return
        }
        // The next start of the range: today's if it is still ahead, else tomorrow's.
        start.set(Calendar.MILLISECOND, 0)
        if (start.timeInMillis <= System.currentTimeMillis()) {
            start.add(Calendar.DAY_OF_MONTH, 1)
        }
        val time = SimpleDateFormat(TIME_FORMAT, Locale.US).format(start.time)
        if (time == scheduleDataSource.observeTime(briefingType).first()) {
            return
        }
        logger.i("setSchedule $briefingType at $time")
        alarmManager().set(AlarmManager.RTC_WAKEUP, start.timeInMillis, alarmIntent(briefingType))
        scheduleDataSource.setTime(briefingType, time)
    }

    private suspend fun timeRange(type: BriefingType): DailyTimeRange? {
        val config = developerRepository.getReadConfig()
        val fakeTime = when (type) {
            BriefingType.Morning -> config.fakeMorningNotiTime
            BriefingType.Evening -> config.fakeEveningNotiTime
        }
        if (!fakeTime.isNullOrEmpty()) {
            return DailyTimeRange.parse(fakeTime)
        }
        return pushStateRepository.observeTokenState().firstOrNull()?.getOrNull(type.ordinal)
    }

    private suspend fun cancel(type: BriefingType) {
        alarmManager().cancel(alarmIntent(type))
        scheduleDataSource.setTime(type, "")
    }

    private fun alarmManager() = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager

    private fun alarmIntent(type: BriefingType): PendingIntent =
        PendingIntent.getBroadcast(
            context,
            type.ordinal,
            Intent(context, DailyBriefingAlarmReceiver::class.java).setAction(type.name),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
        )

    private companion object {
        const val TIME_FORMAT = "yyyy-MM-dd HH:mm:ss"
    }
}
