package com.samsung.android.app.spage.service;

import android.content.Context;

import com.samsung.android.app.spage.news.ui.overlay.view.MainActivityMonitor;
import com.samsung.android.app.spage.news.ui.swipeout.SwipeOutManager;

/**
 * The older versions' service-side handlers of system events.
 */
public final class ServiceHelper {

    private ServiceHelper() {
    }

    /** On a change of the device's language the app takes the new locale (LocaleService). */
    public static void onLocaleChanged(Context context) {
        LocaleService.applyLocale(context);
    }

    /** Whether the app's page is shown over the launcher (the launcher overlay is showing it). */
    public static boolean isLauncherVisible() {
        return SwipeOutManager.INSTANCE.isOverlayActive();
    }

    /** Closes the app's open screens, as the launcher overlay does when it is closed. */
    public static void closeAll() {
        MainActivityMonitor.getInstance().closeAll();
    }
}
