/*
 * Entry service that opens the app's main screen when started, typically from a Bixby agent or its
 * button as the start extras show. Each start first goes to the foreground, records the two Bixby
 * flags, wakes the screen, and then runs startActivityIfPossible. That method checks the cover,
 * OTA, call, game, DeX, lock and top-activity states in a fixed order, shows a toast or closes
 * open pages where needed, and otherwise launches MainActivity. The service stops itself on every
 * path except a real launch; there it stays running until notifyOobe stops it.
 */
package com.samsung.android.app.spage.service;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.SemPowerManagerKt;
import android.os.SemSystemProperties;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.ContextThemeWrapper;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.SPageApplication;
import com.samsung.android.app.spage.log.AppLog;
import com.samsung.android.app.spage.common.intent.IntentLauncher;
import com.samsung.android.app.spage.common.ktx.primitives.RtlTextKtKt;
import com.samsung.android.app.spage.common.util.lifecycle.ActivityLifecycle;
import com.samsung.android.app.spage.news.common.dex.DexModeMonitor;
import com.samsung.android.app.spage.news.main.MainActivity;
import com.samsung.android.app.spage.util.SpageFeature;
import com.samsung.android.sdk.SsdkUnsupportedException;
import com.samsung.android.sdk.cover.Scover;
import com.samsung.android.sdk.cover.ScoverManager;
import com.samsung.android.sdk.cover.ScoverState;

import java.util.List;

public class SpageService extends Service {

    /**
     * Set from the current start intent and overwritten on each start; read later by
     * startActivityIfPossible and by startMainActivity, which forwards it to MainActivity.
     */
    private boolean fromBixbyAgent;
    private boolean fromBixbyAgentButton;

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppLog.debug("SpageService", "onCreate");
        createNotificationChannel();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AppLog.info("SpageService", "onStartCommand=" + intent + "=" + flags + "=" + startId);
        // Runs before any other work, because on Android O and later a service started for the
        // foreground must call startForeground promptly.
        startForegroundIfNeeded();
        fromBixbyAgent = intent.getBooleanExtra("from_bixby_agent", false);
        fromBixbyAgentButton = intent.getBooleanExtra("from_bixby_agent_button", false);
        AppLog.info("SpageService", "isFromBixbyAgent=" + fromBixbyAgent,
                "mIsFromBixbyAgentButton=" + fromBixbyAgentButton);
        wakeUpScreen();
        startActivityIfPossible();
        // The system will not recreate the service after killing it; a new launch needs a fresh
        // start command.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Passing true also removes the foreground notification posted in
            // startForegroundIfNeeded.
            stopForeground(true);
        }
        AppLog.info("SpageService", "onDestroy");
        super.onDestroy();
    }

    private void createNotificationChannel() {
        AppLog.debug("SpageService", "createNotificationChannelIfNeeded");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                // The id "SamsungDaily" must match the one startForegroundIfNeeded passes to its
                // builder. IMPORTANCE_NONE keeps the required foreground notification from being
                // shown. onCreate calls this, so the channel exists before onStartCommand builds
                // the notification.
                NotificationChannel channel =
                        new NotificationChannel("SamsungDaily",
                                getString(SpageFeature.INSTANCE.getAppName()),
                                NotificationManager.IMPORTANCE_NONE);
                notificationManager.createNotificationChannel(channel);
            } else {
                AppLog.error("SpageService", "createNotificationChannelIfNeeded: Failed"
                        + " notificationManager is null");
            }
        }
    }

    /**
     * Returns the class name of the top activity in the most recent running task, or an empty
     * string if the ActivityManager is missing or no task is returned. Callers compare it with
     * startsWith, so an empty string matches none of their prefixes.
     */
    private String getTopActivityClassName() {
        ActivityManager activityManager =
                (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return "";
        }

        List<ActivityManager.RunningTaskInfo> runningTask =
                activityManager.getRunningTasks(1);
        if (runningTask.isEmpty()) {
            AppLog.error("SpageService", "couldn't get the top activity");
            return "";
        }
        return runningTask.get(0).topActivity.getClassName();
    }

    /**
     * Reads the game "do not interrupt" setting from Secure settings on Android P and later and
     * from System settings before that; a missing key reads as 0, meaning off.
     */
    private boolean isGameNoInterruptionOn() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return (Settings.Secure.getInt(getApplicationContext().getContentResolver(),
                    "game_bixby_block", 0) == 1);
        } else {
            return (Settings.System.getInt(getApplicationContext().getContentResolver(),
                    "game_no_interruption", 0) == 1);
        }
    }

    /**
     * The top activity must be one of the two launcher classes and ServiceHelper must also report
     * the launcher as visible. Each prefix check queries the running tasks again.
     */
    private boolean isLauncherOnTop() {
        return (getTopActivityClassName().startsWith("com.sec.android.app.launcher")
                || getTopActivityClassName().startsWith("com.android.launcher3.Launcher"))
                && ServiceHelper.isLauncherVisible();
    }

    /**
     * Starts from true, so a failed Scover initialization or a null cover state leaves the switch
     * "on" and the launch checks go ahead. Only a successfully read cover state can return false.
     */
    private boolean isCoverSwitchOn() {
        boolean isSwitchOn = true;
        boolean isScoverInitOk = false;
        final Scover scover = new Scover();
        try {
            scover.initialize(this);
            isScoverInitOk = true;
        } catch (IllegalArgumentException | SsdkUnsupportedException | NullPointerException e) {
            AppLog.exception("SpageService", e, "your message");
        }
        if (isScoverInitOk) {
            final ScoverManager scoverManager = new ScoverManager(this);
            final ScoverState scoverState = scoverManager.getCoverState();
            if (null != scoverState) {
                isSwitchOn = scoverState.getSwitchState();
            }
        }
        return isSwitchOn;
    }

    /**
     * The app counts as active when one of its own activities is on top or when the launcher is on
     * top and visible.
     */
    private boolean isSpageActive() {
        return getTopActivityClassName().startsWith("com.samsung.android.app.spage")
                || isLauncherOnTop();
    }

    /**
     * Explicit broadcast to a single package, sent only after startMainActivity has tried to
     * launch MainActivity.
     */
    private void sendNoticeStartBroadcast() {
        Intent intent = new Intent("com.samsung.android.spage.action.NOTICE_START_ACTIVITY");
        intent.setPackage("com.samsung.android.service.aircommand");
        getApplicationContext().sendBroadcast(intent);
    }

    private void wakeUpScreen() {
        PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
        if (pm != null)
            SemPowerManagerKt.semWakeUp(pm, SystemClock.uptimeMillis(), 268435456);
    }

    /**
     * With the cover switch off, none of the checks run and the service just stops.
     */
    private void startActivityIfPossible() {
        AppLog.debug("SpageService", "startActivityIfPossible");
        if (isCoverSwitchOn()) {
            final boolean isPreInstall =
                    "true".equals(SemSystemProperties.get("ril.domesticOtaStart"));
            final KeyguardManager km =
                    (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
            final boolean isKeyguardLocked = km != null && km.isKeyguardLocked();
            final boolean isDeXMode = DexModeMonitor.isDexModeActive();
            AppLog.info("SpageService", "Current: " + getTopActivityClassName());
            final TelephonyManager phoneMgr =
                    (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
            final boolean isIncomingCallRinging = phoneMgr != null &&
                    phoneMgr.getCallState() == TelephonyManager.CALL_STATE_RINGING;
            AppLog.info("SpageService", "mIsFromBixbyAgentButton=" + fromBixbyAgentButton
                    + " isKeyguardLocked=" + isKeyguardLocked
                    + " isDeXMode=" + isDeXMode);
            // The order sets priority. For example, during a ringing call with the keyguard
            // locked, the call branch is taken and no unlock toast is shown.
            if (isPreInstall) {
                AppLog.info("SpageService", " Domestic OTA Start!!!!!");
            } else if (isIncomingCallRinging) {
                AppLog.info("SpageService", " incoming Call rining ");
            } else if (isGameNoInterruptionOn()) {
                AppLog.info("SpageService", "GAME NO INTERRUPTION!!!!!");
            } else if (isDeXMode) {
                AppLog.info("SpageService", "This model does not support Samsung DeX");
                // new Handler() binds to the looper of the calling thread; onStartCommand runs on
                // the main thread, so the toast is shown there.
                new Handler().post(new ToastRunnable(
                        getString(R.string.this_model_does_not_support_samsung_daily_in_samsung_dex)));
            } else if (isKeyguardLocked) {
                new Handler().post(new ToastRunnable(
                        getString(R.string.unlock_phone_to_use_bixby_home)));
            } else if (isSpageActive()) {
                AppLog.info("SpageService", "spage is active");
                // A press of the Bixby button while the app is already active leaves it as it is;
                // other starts close everything and send a resume broadcast inside the app.
                if (fromBixbyAgentButton) {
                    AppLog.debug("SpageService", "do nothing because spage is activated");
                } else {
                    ServiceHelper.closeAll();
                    LocalBroadcastManager.getInstance(this).sendBroadcast(
                            new Intent("com.samsung.android.app.spage.ACTION_INPUT_BKEY_RESUME"));
                    AppLog.info("SpageService", "close all activity and overlay");
                }
            } else {
                // Only this branch skips stopSelf, so the service keeps running until MainActivity
                // is ready and calls notifyOobe.
                startMainActivity();
                AppLog.debug("SpageService",
                        "do not stopSelf, because activity call stopService when activity is ready");
                return;
            }
        }
        // Reached after every branch except a real launch, including when the cover switch is off.
        stopSelf();
    }

    private void startForegroundIfNeeded() {
        AppLog.debug("SpageService", "startForegroundIfNeeded");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationCompat.Builder notificationBuilder =
                    new NotificationCompat.Builder(this, "SamsungDaily");
            notificationBuilder.setSmallIcon(R.drawable.stat_sys_samsung_daily);
            // Uses the channel created in onCreate. The id 1 identifies this notification, and
            // onDestroy removes it with stopForeground.
            startForeground(1, notificationBuilder.build());
        }
    }

    private void startMainActivity() {
        AppLog.info("SpageService", "startMainActivity");
        // Does nothing if MainActivity is already resumed or the launcher is on top; the notice
        // broadcast is then not sent either.
        if (ActivityLifecycle.isResumed(MainActivity.class) || isLauncherOnTop()) {
            AppLog.info("SpageService", "resumed main activity ");
            return;
        }
        Intent intent = new Intent();
        intent.setClassName(SPageApplication.class.getPackage().getName(),
                MainActivity.class.getCanonicalName());
        // NEW_TASK is needed to start an activity from a service context. CLEAR_TOP brings an
        // existing MainActivity to the top of its task instead of stacking a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("fromService", true);
        intent.putExtra("from_bixby_agent", fromBixbyAgent);
        IntentLauncher.startActivitySafely(this, intent);
        sendNoticeStartBroadcast();
    }

    /**
     * The screen that the service started (the OOBE) is ready: the service, kept running until then
     * (startActivityIfPossible leaves it running for this), is stopped.
     */
    public static void notifyOobe(Context context) {
        AppLog.debug("SpageService", "notifyOobe");
        context.stopService(new Intent(context, SpageService.class));
    }

    /**
     * Inner class, so it can reach getApplicationContext(). It themes the context with the device
     * default style and adds an RTL mark to the text before showing a short toast.
     */
    private class ToastRunnable implements Runnable {
        final String message;

        ToastRunnable(final String message) {
            this.message = message;
        }

        @Override
        public void run() {
            Toast.makeText(
                    new ContextThemeWrapper(getApplicationContext(),
                            android.R.style.Theme_DeviceDefault),
                    RtlTextKtKt.withRtlMark(message), Toast.LENGTH_SHORT).show();
        }
    }
}
