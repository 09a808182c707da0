package com.samsung.android.app.spage.util.device;

import android.content.Context;
import android.os.PowerManager;

/** The device's state that the tabbed version's lifecycle observer reads. */
public final class PreferenceHelper {
    private PreferenceHelper() {
    }

    /** Whether the screen is on (the device is interactive). */
    public static boolean isScreenOn(Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return powerManager != null && powerManager.isInteractive();
    }
}
