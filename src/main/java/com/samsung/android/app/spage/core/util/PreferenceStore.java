package com.samsung.android.app.spage.core.util;

import android.preference.PreferenceManager;

import com.samsung.android.app.spage.util.AppContext;

/**
 * The older versions' app settings: the application's default shared preferences, which
 * SpageProvider also keeps its notification flag in.
 */
public final class PreferenceStore {

    private PreferenceStore() {
    }

    /** The stored boolean under key, or defaultValue where none is stored. */
    public static boolean a(String key, boolean defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(AppContext.get()).getBoolean(key, defaultValue);
    }
}
