/*
 * Routes tasks to one of three execution paths: immediately on TaskExecutor's background thread,
 * as a JobScheduler job or started service, or later through AlarmManager. Every entry point
 * rejects a null context, task or code, and the dispatch methods skip work while the app is
 * disabled. The value from getId serves as the job id and also goes into the data URI of alarm
 * intents, which lets cancelAlarm rebuild a matching PendingIntent. Inside the SPP package,
 * services replace the receiver and job paths.
 */
package com.samsung.android.sdk.smp.task;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.job.JobScheduler;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.samsung.android.sdk.smp.SmpJobService;
import com.samsung.android.sdk.smp.SmpReceiver;
import com.samsung.android.sdk.smp.SmpService;
import com.samsung.android.sdk.smp.common.sharedvariable.SharedVariableAccessor;
import com.samsung.android.sdk.smp.common.util.DeviceUtil;
import com.samsung.android.sdk.smp.common.util.SmpLog;
import com.samsung.android.sdk.smp.common.util.TimeUtil;
import com.samsung.android.sdk.smp.data.MarketingDataHelper;
import com.samsung.android.sdk.smp.taskhandler.ActionHandler;

public abstract class TaskDispatcher {
	public static final String TAG = "d";

	public static void cancelAlarm(Context context, Task2 task) {
		if (context == null || task == null || task.getCode() == null) {
			SmpLog.error(TAG, "fail to cancel. invalid params");
			return;
		}

		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		int taskId = task.getId(context);
		SmpLog.info(TAG, "cancel alarm if exists - " + task.toString() + " [" + taskId + "]");

		PendingIntent pendingIntent = null;
		// Must match the intent built in dispatchAlarm in component, action and data.
		// PendingIntent matching ignores extras, and the request code here is always 0, so the
		// data URI carrying the task id is what tells alarms apart.
		if (!DeviceUtil.isSppPackage(context)) {
			Intent i = new Intent(context, SmpReceiver.class);
			i.setAction("com.samsung.android.sdk.smp.TASK_ALARM");
			i.setData(Uri.parse("smp_timer" + taskId));
			pendingIntent = PendingIntent.getBroadcast(context, 0, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		} else {
			Intent i = new Intent(context, SmpService.class);
			i.setData(Uri.parse("smp_timer" + taskId));
			pendingIntent = PendingIntent.getService(context, 0, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		}

		am.cancel(pendingIntent);
	}

	public static void dispatchService(Context context, Task2 task) {
		if (context == null || task == null || task.getCode() == null) {
			SmpLog.error(TAG, "fail to dispatch. invalid params");
			return;
		}

		if (DeviceUtil.isAppDisabled(context)) {
			SmpLog.i(TAG, context.getPackageName() + " is disabled. finish...");
			return;
		}

		int taskId = task.getId(context);
		// A marketing task whose mid is marked as running in realtime is handled right away on the
		// calling thread instead of being queued.
		if (task instanceof MarketingTask && SharedVariableAccessor.getInstance(context).containsRunningRealtimeMid(((MarketingTask)task).getMid())) {
			SmpLog.info(TAG, "dispatch on FcmService - " + task.toString() + " [" + taskId + "]");
			ActionHandler.handle(context, task);
		} else {
			SmpLog.info(TAG, "dispatch service - " + task.toString() + " [" + taskId + "]");

			// job scheduler unless running inside the SPP package
			if (!DeviceUtil.isSppPackage(context)) {
				JobScheduler tm = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
				if (tm == null) {
					// Without a JobScheduler the task is dropped with no log.
					return;
				}

				ComponentName jobService = new ComponentName(context, SmpJobService.class);
				// The task id becomes the job id, and zero latency and zero deadline let the job
				// run as soon as possible; enqueue adds a work item to any pending job with the
				// same id.
				android.app.job.JobInfo mJobInfo = new android.app.job.JobInfo.Builder(taskId, jobService)
					.setMinimumLatency(0)
					.setOverrideDeadline(0).build();

				// Stamps the current time into the task's data bundle before toBundle puts that
				// bundle into the work intent.
				MarketingDataHelper.putExecuteTime(task.getData(), System.currentTimeMillis(), true);
				Intent i = new Intent();
				i.putExtras(task.toBundle(context));
				tm.enqueue(mJobInfo, new android.app.job.JobWorkItem(i));
			} else {
				try {
					Intent i = new Intent(context, SmpService.class);
					i.setData(Uri.parse("smp_timer" + taskId));
					i.putExtras(task.toBundle(context));
					context.startService(i);
				} catch (Exception e) {
					// A failed service start is only logged; the task is not retried.
					SmpLog.i(TAG, "dispatch service error. cannot start service");
				}
			}
		}
	}

	public static void dispatch(Context context, Task2 task) {
		if (context == null || task == null || task.getCode() == null) {
			SmpLog.error(TAG, "fail to dispatch. invalid params");
			return;
		}

		if (DeviceUtil.isAppDisabled(context)) {
			SmpLog.i(TAG, context.getPackageName() + " is disabled. finish...");
			return;
		}

		int taskId = task.getId(context);
		SmpLog.info(TAG, "dispatch - " + task.toString() + " [" + taskId + "]");

		// Runs the task on the executor's single background thread, queued in order and bypassing
		// jobs and alarms.
		TaskExecutor.execute(context, task);
	}

	public static void dispatchAlarm(Context context, Task2 task, long timeInMs, int wakeOption) {
		if (context == null || task == null || task.getCode() == null) {
			SmpLog.error(TAG, "fail to dispatch. invalid params");
			return;
		}

		if (DeviceUtil.isAppDisabled(context)) {
			SmpLog.i(TAG, context.getPackageName() + " is disabled. finish...");
			return;
		}

		long deltaT = timeInMs - System.currentTimeMillis();
		// A time already reached skips the alarm: any earlier alarm for this id is cancelled and
		// the task goes straight to dispatchService.
		if (deltaT <= 0) {
			SmpLog.info(TAG, task.toString() + " alarm dispatched but need to go off now. time: " + timeInMs + "(" + TimeUtil.formatTime(timeInMs) + ")");
			TaskDispatcher.cancelAlarm(context, task);
			TaskDispatcher.dispatchService(context, task);
			return;
		}

		int taskId = task.getId(context);

		SmpLog.info(TAG, "dispatch alarm - " + task.toString() + " [" + taskId + "] - time: " + timeInMs + "(" + TimeUtil.formatTime(timeInMs) + ")" +  ", wakeOption:" + wakeOption);

		// Records the planned alarm time in the task data before that data is copied into the
		// intent extras.
		MarketingDataHelper.putExecuteTime(task.getData(), timeInMs, false);
		PendingIntent pendingIntent = null;
		if (!DeviceUtil.isSppPackage(context)) {
			Intent i = new Intent(context, SmpReceiver.class);
			i.setAction("com.samsung.android.sdk.smp.TASK_ALARM");
			i.setData(Uri.parse("smp_timer" + taskId));
			i.putExtras(task.toBundle(context));
			// FLAG_UPDATE_CURRENT replaces the extras of an existing matching PendingIntent, so
			// dispatching the same task id again reschedules it with the new data.
			pendingIntent = PendingIntent.getBroadcast(context, 0, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		} else {
			Intent i = new Intent(context, SmpService.class);
			i.setData(Uri.parse("smp_timer" + taskId));
			i.putExtras(task.toBundle(context));
			pendingIntent = PendingIntent.getService(context, 0, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		}

		setAlarm(context, timeInMs, pendingIntent, wakeOption);
	}


	public static void setAlarm(Context context, long timeInMillis, PendingIntent pendingIntent, int wakeOption) {
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

		try {
			// From Android 12, exact alarms can require a permission. The standby bucket and
			// canScheduleExactAlarms decide between an exact and an inexact alarm.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
				UsageStatsManager usageStatsManager = (UsageStatsManager) context.getApplicationContext().getSystemService(Context.USAGE_STATS_SERVICE);
				int appStandbyBucket = usageStatsManager.getAppStandbyBucket();
				// buckets above 5 (exempted) fall back to an inexact alarm without the exact-alarm permission
				if (appStandbyBucket > 5 && !am.canScheduleExactAlarms()) {
					am.set(wakeOption, timeInMillis, pendingIntent);
				} else {
					am.setExactAndAllowWhileIdle(wakeOption, timeInMillis, pendingIntent);
				}
			} else {
				am.setExactAndAllowWhileIdle(wakeOption, timeInMillis, pendingIntent);
			}
		} catch (Exception e) {
			SmpLog.warning(TAG, "setAlarm exception. " + e.getMessage());
			try {
				am.set(wakeOption, timeInMillis, pendingIntent);
			} catch (Exception ie) {
				SmpLog.warning(TAG, "setAlarm exception. " + ie.getMessage());
			}
		}
	}
}
