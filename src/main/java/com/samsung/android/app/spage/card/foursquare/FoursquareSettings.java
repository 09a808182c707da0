package com.samsung.android.app.spage.card.foursquare;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

/**
 * The nearby-places card's distance unit, kilometres or miles, kept in the app's default shared
 * preferences. Kilometres until the user picks a unit.
 */
public class FoursquareSettings {
    private static final String KEY_USE_KILOMETER = "foursquare_use_kilometer";

    private final Context context;

    public FoursquareSettings(Context context) {
        this.context = context;
    }

    public static boolean isKilometer(Context context) {
        return prefs(context).getBoolean(KEY_USE_KILOMETER, true);
    }

    public void setUseKilometer(boolean useKilometer) {
        prefs(context).edit().putBoolean(KEY_USE_KILOMETER, useKilometer).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }
}
