package com.samsung.android.app.spage.service;

import android.content.Context;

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
}
