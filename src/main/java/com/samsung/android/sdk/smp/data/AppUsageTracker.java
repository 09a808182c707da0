/*
 * Tracks how long the app stays in the foreground and, when session tracking is on, how long each
 * activity stays started, using the activity lifecycle callbacks. A synchronized counter of
 * started activities decides when a run begins (count reaches 1) and ends (count drops to 0). A
 * stop during a configuration change returns early, and the next start clears the flag, so the
 * pair leaves the counter unchanged. At the end of a run, or once 25 sessions are buffered, the
 * data is put in a Bundle and dispatched as a SAVE_APP_USAGE task. saveUsageBundle writes such a
 * bundle into SmpDatabase, and clearPendingUsage raises fail counters there and prunes rows.
 */
package com.samsung.android.sdk.smp.data;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.SparseArray;

import com.samsung.android.sdk.smp.common.database.SmpDatabase;
import com.samsung.android.sdk.smp.common.preference.SmpPreferences;
import com.samsung.android.sdk.smp.common.util.DeviceUtil;
import com.samsung.android.sdk.smp.common.util.SmpLog;
import com.samsung.android.sdk.smp.push.FcmPushRegistrar;
import com.samsung.android.sdk.smp.task.TaskDispatcher;
import com.samsung.android.sdk.smp.task.Task2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppUsageTracker {
    public static final String TAG = "j";
    public static AppUsageTracker instance;

    /**
     * Both maps are keyed by activity hashCode: this one holds the wall-clock start written as
     * "dts", the next the elapsedRealtime start used for "dur", so wall-clock changes do not skew
     * durations.
     */
    public final SparseArray<Long> mActivitiesStarted = new SparseArray<>();
    public final SparseArray<Long> mActivitiesElapsed = new SparseArray<>();
    /**
     * Net count of started minus stopped activities; read and written only through the
     * synchronized accessors below.
     */
    public int activityCount = 0;
    public long mAppStartTimestamp;
    public long mAppStartElapsedRealTime;
    public boolean mIsSessionTracking;

    /**
     * Buffered session objects; replaced with a new array at each app start, after a 25-session
     * flush, and at the end of a run.
     */
    public JSONArray mSessions = new JSONArray();
    public boolean isTrackable = true;

    /**
     * Hash of the first activity stopped during a configuration change; the recreated instance has
     * a different hash and no start entry, so its stop falls back to this key to find the original
     * start times.
     */
    public int mHashCodeOfFirstStartedActivity;
    public boolean mIsChangingConfiguration;

    public AppUsageTracker(Context context) {
        // Fixed at construction; when false both lifecycle callbacks return at once.
        isTrackable = !DeviceUtil.isExcludedDevice(context);
    }

    /**
     * Lazy singleton; synchronized so concurrent first calls create only one instance.
     */
    public synchronized static AppUsageTracker getInstance(Context context) {
        if (instance == null) {
            instance = new AppUsageTracker(context);
        }
        return instance;
    }

    public static void clearSavedUsage(Context context) {
        SmpDatabase db = SmpDatabase.getInstance(context);
        if (db == null) {
            return;
        }

        db.deleteAllAppStarts();
        db.deleteAllSessions();
        db.release();
    }

    /**
     * Each call raises the fail counter on every stored app start and session, then prunes both
     * with a limit of 3; a null database makes it a no-op.
     */
    public static void clearPendingUsage(Context context) {
        SmpDatabase db = SmpDatabase.getInstance(context);
        if (db == null) {
            return;
        }

        db.incrementAppStartFail();
        db.deleteStartsAboveFail(3);
        db.incrementSessionFail();
        db.deleteSessionsAboveFail(3);
        db.release();
    }

    /**
     * Reads the keys written by onActivityStopped; getLong defaults to 0, so a 25-session flush
     * bundle, which has no "app_start", stores only its sessions.
     */
    public static void saveUsageBundle(Context context, Bundle bundle) {
        long appStartTimestamp = bundle.getLong("app_start");
        long appDuration = bundle.getLong("app_duration");
        String sessions = bundle.getString("sessions");

        SmpDatabase db = SmpDatabase.getInstance(context);
        if (db == null) {
            return;
        }

        if (appStartTimestamp > 0 && appDuration > 0) {
            try {
                JSONObject appStartTrack = new JSONObject();
                appStartTrack.put("dts", appStartTimestamp);
                appStartTrack.put("dur", appDuration);
                db.addAppStart(appStartTrack);
            } catch (JSONException e) {
                SmpLog.error(TAG, e.toString());
            }
            db.trimAppStarts();
        }

        if (!TextUtils.isEmpty(sessions)) {
            // Falls back to 25 when the bundle carries no count.
            int sessionCount = bundle.getInt("session_count", 25);
            db.addSession(sessions, sessionCount);
            db.trimSessions();
        }

        db.release();
    }

    public void onActivityCreated(Activity activity) {
    }

    public void onActivityStarted(Activity activity) {
        if (!isTrackable) {
            return;
        }
        long currentTime = System.currentTimeMillis();
        long currentElapsedRealTime = SystemClock.elapsedRealtime();
        // During a configuration change, both the old instance's stop and the recreated instance's
        // start are skipped. The count stays unchanged, and the recreated start clears the flag.
        if (mIsChangingConfiguration) {
            mIsChangingConfiguration = false;
            return;
        }
        incrementActivityCount();

        // A count of 1 means every activity had stopped before, so this start opens a new app run.
        if (getActivityCount() == 1) {
            Context context = activity.getApplicationContext();
            SmpPreferences preferences = SmpPreferences.getInstance(context);
            mAppStartTimestamp = currentTime;
            mAppStartElapsedRealTime = currentElapsedRealTime;
            mSessions = new JSONArray();
            // The tracking preference is read once per run, so a change takes effect only at the
            // next run.
            mIsSessionTracking = preferences.isTracking();

            preferences.setUploadFailCount(0);

            uploadClientsOnAppStart(context);
        }

        // Starts are recorded only while tracking; a stop with no entry and no fallback produces
        // no session.
        if (mIsSessionTracking) {
            mActivitiesStarted.put(activity.hashCode(), currentTime);
            mActivitiesElapsed.put(activity.hashCode(), currentElapsedRealTime);
        }
    }

    public void onActivityStopped(Activity activity) {
        if (!isTrackable) {
            return;
        }
        long currentElapsedRealTime = SystemClock.elapsedRealtime();
        Context context = activity.getApplicationContext();
        // Kept in the field so the next onActivityStarted skips too; returning here also skips the
        // decrement.
        mIsChangingConfiguration = activity.isChangingConfigurations();
        if (mIsChangingConfiguration) {
            // Only the first config-changing activity is remembered until a real stop resets it to
            // 0.
            if (mHashCodeOfFirstStartedActivity == 0) {
                mHashCodeOfFirstStartedActivity = activity.hashCode();
            }
            return;
        }

        if (mIsSessionTracking) {
            try {
                int hashKey = activity.hashCode();
                Long start = mActivitiesStarted.get(hashKey) != null ? mActivitiesStarted.get(hashKey)
                        : mActivitiesStarted.get(mHashCodeOfFirstStartedActivity);
                Long startElapsed = mActivitiesElapsed.get(hashKey) != null ? mActivitiesElapsed.get(hashKey)
                        : mActivitiesElapsed.get(mHashCodeOfFirstStartedActivity);
                if (startElapsed != null && start != null && start > 0) {
                    JSONObject session = new JSONObject();
                    session.put("dts", start);
                    // Example: started at elapsed 10000 ms, stopped at 70000 ms, gives "dur"
                    // 60000.
                    session.put("dur", currentElapsedRealTime - startElapsed);
                    session.put("id", activity.getClass().getSimpleName());

                    mSessions.put(session);
                    // Flushes early so the buffer never grows past 25; this bundle has no
                    // app_start, so only sessions get saved.
                    if (mSessions.length() >= 25) {
                        Bundle dataBundle = new Bundle();
                        dataBundle.putString("sessions", mSessions.toString());
                        dataBundle.putInt("session_count", mSessions.length());
                        TaskDispatcher.dispatchService(context, new Task2(Task2.SystemTask.SAVE_APP_USAGE, dataBundle));
                        mSessions = new JSONArray();
                    }
                }

                mActivitiesStarted.remove(hashKey);
                mActivitiesElapsed.remove(hashKey);

            } catch (Exception e) {
                SmpLog.error(TAG, "error while handling session. " + e.toString());
            }
            mHashCodeOfFirstStartedActivity = 0;
        }
        decrementActivityCount();
        // Other activities are still started, so the app is still in the foreground and the run
        // continues.
        if (getActivityCount() > 0) {
            return;
        }

        // Without push registration nothing is dispatched and the resets below drop this run's
        // data.
        if (FcmPushRegistrar.isPushRegistered(context)) {
            Bundle usageBundle = new Bundle();
            usageBundle.putLong("app_start", mAppStartTimestamp);
            usageBundle.putLong("app_duration", currentElapsedRealTime - mAppStartElapsedRealTime);
            // Sessions are added only when tracking found some; otherwise the saved row holds just
            // the app start and duration.
            if (mIsSessionTracking && mSessions.length() > 0) {
                usageBundle.putString("sessions", mSessions.toString());
                usageBundle.putInt("session_count", mSessions.length());
            }
            TaskDispatcher.dispatchService(context, new Task2(Task2.SystemTask.SAVE_APP_USAGE, usageBundle));
        }

        // Clears run state so the next count-of-1 start begins fresh.
        mSessions = new JSONArray();
        mActivitiesStarted.clear();
        mActivitiesElapsed.clear();
        mAppStartTimestamp = 0;
        mAppStartElapsedRealTime = 0;
    }

    public final synchronized void incrementActivityCount() {
        activityCount++;
    }

    public final synchronized void decrementActivityCount() {
        activityCount--;
    }

    public synchronized int getActivityCount() {
        return activityCount;
    }

    public final void uploadClientsOnAppStart(Context context) {
        // Uploads only once the stored next upload time has passed, and only when push is
        // registered.
        long uploadTime = UploadClientsHelper.getNextUploadTime(context);
        long now = System.currentTimeMillis();

        if (now < uploadTime) {
            return;
        }

        if (FcmPushRegistrar.isPushRegistered(context)) {
            SmpLog.info(TAG, "upload clients when app starts");
            UploadClientsHelper.uploadNow(context, true);
        }
    }
}
