/*
 * Runs background sync tasks scheduled through GcmNetworkManager. onRunTask reads the task's class
 * name from the extras, under the key that getExtrasBundle writes, or from the tag when there are
 * no extras. runSyncTask turns that name into an ISyncTask: one of three built-in tasks, or any
 * class with a public Context constructor. Tasks implementing ISynchronizedSyncTask run only while
 * they hold their lock. On a metered network, SyncTimeStore limits each task to one run per its
 * metered timeout, keeping the elapsed-realtime stamp of each successful sync in shared
 * preferences.
 */
package com.jalteren.sdk.transport;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.net.ConnectivityManagerCompat;
import android.text.TextUtils;

import com.google.android.gms.gcm.GcmNetworkManager;
import com.google.android.gms.gcm.GcmTaskService;
import com.google.android.gms.gcm.TaskParams;
import com.jalteren.sdk.ISyncTask;
import com.jalteren.sdk.ISynchronizedSyncTask;
import com.jalteren.sdk.JalterenCore;
import com.jalteren.sdk.autotelligent.trip.TripSyncTask;
import com.jalteren.sdk.config.SdkConfigSyncTask;
import com.jalteren.sdk.proguard.Keep;
import com.jalteren.sdk.stats.StatsSyncTask;

import java.io.Closeable;
import java.io.IOException;
import java.lang.reflect.Constructor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This is specialized service, derived from default GcmTaskService, which supports ISyncTask and
 * ISynchronizedSyncTask interfaces
 *
 */
public class SyncTaskService extends GcmTaskService
{
	private static final Logger logger = LoggerFactory.getLogger(SyncTaskService.class);

	private SyncTimeStore syncTimes;
	private ConnectivityManager connectivityManager;

	@Override
	public void onCreate()
	{
		super.onCreate();

		this.connectivityManager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
		this.syncTimes = new SyncTimeStore(getApplicationContext());
	}

	@Override
	public int onRunTask(TaskParams params)
	{
		final String className = params.getTag();
		String taskName;
		if (params.getExtras() != null)
		{
			// If extras exist but lack this key, taskName is null and the tag is not used, so the
			// task fails.
			taskName = params.getExtras().getString("network_task_class_name");
		} else
		{
			taskName = params.getTag();
		}

		return !TextUtils.isEmpty(taskName) ? runSyncTask(taskName, params.getExtras(), getApplicationContext())
		                                    : GcmNetworkManager.RESULT_FAILURE;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		if (intent == null)
		{
			// nothing to run without an intent, stop the service
			stopSelf();
			return GcmNetworkManager.RESULT_FAILURE;
		}
		return super.onStartCommand(intent, flags, startId);
	}

	@Keep
	public static Bundle getExtrasBundle(Class<? extends ISyncTask> clazz)
	{
		Bundle bundle = new Bundle();
		// The key must match the one read in onRunTask, or the task name is lost.
		bundle.putString("network_task_class_name", clazz.getName());
		return bundle;
	}

	private int runSyncTask(String className, Bundle extras, Context context)
	{
		if (!JalterenCore.isInitialized())
		{
			// Asks GCM to reschedule rather than fail, so the task can run again once the core is
			// initialized.
			return GcmNetworkManager.RESULT_RESCHEDULE;
		}

		ISyncTask syncTask = null;

		if (TripSyncTask.class.getName().equals(className))
		{
			syncTask = new TripSyncTask(context);

		} else if (StatsSyncTask.class.getName().equals(className))
		{
			syncTask = new StatsSyncTask(context);

		} else if (SdkConfigSyncTask.class.getName().equals(className))
		{
			syncTask = new SdkConfigSyncTask(context);

		} else
		{
			// try create custom ITask
			try
			{
				// Any failure here leaves syncTask null and ends in RESULT_FAILURE: an unknown
				// class, no public Context constructor, or a class that is not an ISyncTask.
				Class c = Class.forName(className);
				final Constructor constructor = c.getConstructor(Context.class);
				syncTask = (ISyncTask)constructor.newInstance(context);

			} catch (Exception e)
			{
				// task can't be created, handled below
			}
		}

		if (syncTask == null)
		{
			return GcmNetworkManager.RESULT_FAILURE;
		}

		syncTask.setExtras(extras);

		// Stays SUCCESS when the lock is not acquired or a metered sync is throttled, so those
		// cases report success without running.
		int taskResult = GcmNetworkManager.RESULT_SUCCESS;
		ISynchronizedSyncTask sync = null;

		if (syncTask instanceof ISynchronizedSyncTask)
		{
			sync = (ISynchronizedSyncTask)syncTask;
		}

		if (sync == null || sync.acquireSyncLock())
		{
			try
			{
				final boolean isMeteredConnection = ConnectivityManagerCompat.isActiveNetworkMetered(connectivityManager);
				final long meteredSyncTimeout = syncTask.getMeteredSyncTimeoutMs();
				// An unmetered network always allows the sync; the stored times are keyed by the
				// task's class name.
				boolean syncAllowed = !isMeteredConnection || syncTimes.isSyncAllowed(syncTask.getClass().getName(),
				                                                                      meteredSyncTimeout);

				syncTask.getClass().getSimpleName();
				Boolean.valueOf(syncAllowed);

				// we can continue
				ISyncTask.SyncResult result = null;

				if (syncAllowed)
				{
					result = syncTask.sync();

					if (result == ISyncTask.SyncResult.SUCCESS)
					{
						syncTimes.recordSyncTime(syncTask.getClass().getName());
					}
				}

				if (result != null)
				{
					taskResult = result.getGcmResultCode();
				}
			} finally
			{
				// Runs even if sync throws, so the task is closed and its lock is released.
				if (syncTask instanceof Closeable)
				{
					try
					{
						((Closeable)syncTask).close();
					} catch (IOException e)
					{

					}
				}

				if (sync != null)
				{
					sync.releaseSyncLock();
				}
			}
		}

		return taskResult;
	}

	static final class SyncTimeStore
	{
		final SharedPreferences prefs;

		SyncTimeStore(Context ctx)
		{
			prefs = ctx.getSharedPreferences("gcm_upload_times", Context.MODE_PRIVATE);

			// Wall-clock time minus time since boot, in seconds, stays roughly constant until a
			// reboot or a clock change. For example, 1,000,000,000 ms minus 400,000 ms gives
			// 999,600. A new id clears the stored stamps, because elapsedRealtime values from an
			// earlier boot cannot be compared.
			final int runtimeId = (int)((System.currentTimeMillis() - SystemClock.elapsedRealtime()) / 1000L);

			// stored times are only valid for the same runtime, reset them otherwise
			if (prefs.contains("runtime_id"))
			{
				if (prefs.getInt("runtime_id", 0) != runtimeId)
				{
					prefs.edit().clear().putInt("runtime_id", runtimeId).apply();
				}
			} else
			{
				prefs.edit().putInt("runtime_id", runtimeId).apply();
			}
		}

		final boolean isSyncAllowed(String taskTag, long meteredSyncTimeout)
		{
			// A task with no stored stamp has never synced in this runtime and is allowed.
			final Long timestamp = prefs.contains(taskTag) ? prefs.getLong(taskTag, -1L) : null;

			if (timestamp != null)
			{
				final long now = SystemClock.elapsedRealtime();
				final long deltaUploadTime = now - timestamp.longValue();

				// Strictly greater: with a 60000 ms timeout, a stamp of 100000 and now at 160000,
				// the delta is 60000 and the sync is refused.
				return deltaUploadTime > meteredSyncTimeout;
			}

			return true;
		}

		final void recordSyncTime(String taskTag)
		{
			final long now = SystemClock.elapsedRealtime();
			prefs.edit().putLong(taskTag, now).apply();
		}
	}
}
