/*
 * Schedules and shows reminder notifications for TV programs. After boot, it reloads stored
 * reminders and sets one exact wake-up alarm per reminder. Each alarm targets this same receiver
 * and carries the program details as extras. When an alarm fires, it arrives with any action other
 * than boot, so the receiver builds a notification from those extras and then deletes the
 * reminder. The reminder id, converted to Int, is the shared key: it is the request code of both
 * pending intents, the notification id and the removal key.
 */
package com.samsung.android.app.spage.ui.tvplus.receiver

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.app.NotificationCompat
import com.samsung.android.app.spage.R
import com.samsung.android.app.spage.common.util.DensityUtils
import com.samsung.android.app.spage.log.AppLogger
import com.samsung.android.app.spage.news.common.context.getAlarmManager
import com.samsung.android.app.spage.news.common.context.getNotificationManager
import com.samsung.android.app.spage.repository.ReminderRepository
import com.samsung.android.app.spage.util.device.isSamsungOne
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.util.Calendar

class ReminderReceiver : BroadcastReceiver() {

    /**
     * Created once on first use, without locking.
     */
    private val logger by lazy(LazyThreadSafetyMode.NONE) {
        AppLogger().apply { tag = "ReminderReceiver" }
    }

    /**
     * Work runs on the IO dispatcher, so this returns at once and onReceive can finish before any
     * alarm is set.
     */
    private fun removeReminderAndSetAlarm(context: Context) {
        logger.i("removeReminderAndSetAlarm")
        GlobalScope.launch(Dispatchers.IO) {
            val repository = ReminderRepository(context)
            // The refresh runs before the reminders are read; if getReminders returns null, no
            // alarm is set.
            repository.refresh()

            // One Calendar is reused for every reminder, and only its time is overwritten each
            // pass.
            val calendar = Calendar.getInstance()

            ReminderReceiver@ ReminderRepository(context).getReminders()?.forEach {
                // Fire five minutes before the start, or at the start if that is less than five minutes away
                val isLessThan5Min = it.startTime - System.currentTimeMillis() < 5 * 60 * 1000L
                // A start 10 minutes away gives an alarm at start minus 300000 ms; a start 3
                // minutes away, or already past, gives an alarm at the start time itself.
                calendar.timeInMillis = it.startTime - if (isLessThan5Min) 0L else (5 * 60 * 1000L)

                // A negative channel number means the label shows only the name. Channel 7 "News"
                // gives "7 News" left-to-right and "News 7" right-to-left.
                val channelTitle = when {
                    it.channelNumber < 0 -> it.channelName
                    DensityUtils.isRtl() -> "${it.channelName} ${it.channelNumber}"
                    else -> "${it.channelNumber} ${it.channelName}"
                }

                // These extra keys, including the spelling "isLessThen5Min", must match the keys
                // read in setNotification.
                val intent = Intent(context, ReminderReceiver::class.java)
                    .putExtra("programTitle", it.title)
                    .putExtra("channelTitle", channelTitle)
                    .putExtra("channelId", it.channelId)
                    .putExtra("isLessThen5Min", isLessThan5Min)
                    .putExtra("programEndTime", it.endTime)
                    .putExtra("alarmId", it.id.toInt())

                logger.d("removeReminderAndSetAlarm program description : ${it.title}, $channelTitle, ${it.channelId}, $isLessThan5Min, ${it.endTime}, ${it.id.toInt()}")

                // Each reminder id is a separate request code, so reminders with different ids
                // keep separate alarms.
                val pendingIntent = PendingIntent.getBroadcast(
                    context, it.id.toInt(), intent, 0
                )

                context.getAlarmManager().setExactAndAllowWhileIdle(
                    AlarmManager.RTC_WAKEUP,
                    calendar.timeInMillis,
                    pendingIntent
                )
            }
        }
    }

    private fun setNotification(context: Context, intent: Intent) {
        // A missing string extra becomes the text "null" through toString.
        val title = intent.getStringExtra("programTitle").toString()
        val channelTitle = intent.getStringExtra("channelTitle").toString()
        val channelId = intent.getStringExtra("channelId").toString()
        val isLessThan5Min = intent.getBooleanExtra("isLessThen5Min", false)
        val endTime = intent.getLongExtra("programEndTime", 0L)
        // -1 is used when the extra is absent.
        val alarmId = intent.getIntExtra("alarmId", -1)

        logger.d("setNotification intent description : $title, $channelTitle, $channelId, $isLessThan5Min, $alarmId")

        // Tapping the notification fires a view intent whose URI carries the channel id, end time
        // and title.
        val contentIntent = PendingIntent.getActivity(
            context,
            alarmId,
            Intent(
                Intent.ACTION_VIEW,
                Uri.parse("exampleapp://link.example?action=watch&channel=$channelId&end_time=$endTime&program_title=$title")
            ),
            0
        )
        val builder = NotificationCompat.Builder(
            context,
            context.getString(R.string.reminder_notification_channel_id)
        )

        val drawable = if (isSamsungOne()) R.drawable.ic_samsungone else R.drawable.ic_samsungfree
        // The wording depends on whether the alarm was set at the start time or five minutes
        // before it.
        val contentTitle = if (isLessThan5Min) context.getString(R.string.reminder_notification_title_now, title) else context.getString(R.string.reminder_notification_title_after_5_min, title)

        builder.apply {
            setAutoCancel(true)
            setSmallIcon(drawable)
            setDefaults(NotificationCompat.DEFAULT_ALL)
            setWhen(System.currentTimeMillis())
            // The channel label is the title, and the program message is the body, expanded by
            // BigTextStyle.
            setContentTitle(channelTitle)
            setContentText(contentTitle)
            val style = NotificationCompat.BigTextStyle().bigText(contentTitle)
            setStyle(style)
            setContentIntent(contentIntent)
        }

        // A later notification with the same alarmId replaces this one.
        context.getNotificationManager().notify(alarmId, builder.build())

        // The reminder is removed after notifying, so the next boot does not schedule it again.
        GlobalScope.launch(Dispatchers.IO) {
            ReminderRepository(context).removeReminder(alarmId.toLong())
        }
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        logger.i("onReceive")

        // If context or intent is null, nothing happens. Boot reschedules the alarms, and every
        // other action is treated as a fired alarm.
        if (context != null && intent != null) {
            when (intent.action) {
                Intent.ACTION_BOOT_COMPLETED -> removeReminderAndSetAlarm(context)
                else -> setNotification(context, intent)
            }
        }
    }
}
