package com.samsung.android.app.spage.main.oobe;

import android.app.Activity;
import android.content.Intent;

import com.samsung.android.app.spage.common.intent.IntentLauncher;
import com.samsung.android.app.spage.common.preference.PreferenceHelper;
import com.samsung.android.app.spage.news.main.MainActivity;

/**
 * The older versions' OOBE state. The OOBE's end (OobeActivity.finishSetup, the provisioning's
 * terms agreement) stores "pref.lock.use" as true in the default shared preferences.
 */
public final class OobeUtils {

    /** The notification settings (NotificationSettingFragment), both on until the user turns them off. */
    private static final String[] DEFAULT_ON_SETTINGS = {"pref.notification.cards", "pref.notification.edge_alert"};

    private OobeUtils() {
    }

    /** True until the OOBE has ended on this device. */
    public static boolean needToStartOobe() {
        return !PreferenceHelper.getBoolean("pref.lock.use", false);
    }

    /**
     * Stores the settings' defaults where the user has set none yet, so that what the settings
     * show is stored (and so backed up) from the OOBE's end on.
     */
    public static void applyDefaultSettings() {
        for (String key : DEFAULT_ON_SETTINGS) {
            if (!PreferenceHelper.contains(key)) {
                PreferenceHelper.putBoolean(key, true);
            }
        }
    }

    /**
     * Opens the home screen after the OOBE, telling it whether the launch came from the service
     * (the hardware key), and closes the OOBE screen.
     */
    public static void startMain(Activity activity, boolean fromService) {
        Intent intent = new Intent(activity, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.putExtra("fromService", fromService);
        IntentLauncher.startActivitySafely(activity, intent);
        activity.finish();
    }
}
