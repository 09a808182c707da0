package com.samsung.android.app.spage.service;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.samsung.android.app.spage.log.AppLog2;

import java.util.Locale;

/**
 * Keeps the app in the device's language: the locale job (NotificationService) and the locale
 * change apply the device's current locale to the app's resources.
 */
public final class LocaleService {
    private static final String TAG = "LocaleService";

    private LocaleService() {
    }

    /** Applies the device's current locale as the default locale and to the context's resources. */
    public static void applyLocale(Context context) {
        Locale locale = Resources.getSystem().getConfiguration().getLocales().get(0);
        AppLog2.info(TAG, "applyLocale", locale);
        Locale.setDefault(locale);
        Resources resources = context.getApplicationContext().getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
