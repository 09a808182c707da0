package com.samsung.android.app.spage.main.util;

import android.content.res.Configuration;

/** Whether a configuration takes the page's swipe gestures (main/Controller). */
public final class ConfigChecker {

    private ConfigChecker() {
    }

    /** A screen touched by a finger; a configuration with no such touch screen takes no swipe. */
    public static boolean isSupported(Configuration configuration) {
        return configuration.touchscreen == Configuration.TOUCHSCREEN_FINGER;
    }
}
