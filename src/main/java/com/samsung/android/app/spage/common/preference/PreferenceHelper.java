package com.samsung.android.app.spage.common.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.samsung.android.app.spage.util.AppContext;

/**
 * The older versions' app settings, kept in the application's default shared preferences.
 */
public final class PreferenceHelper {

    private PreferenceHelper() {
    }

    private static SharedPreferences preferences() {
        return PreferenceManager.getDefaultSharedPreferences(AppContext.get());
    }

    /** The app settings themselves, for a caller that edits several at once. */
    public static SharedPreferences getSharedPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static boolean contains(String key) {
        return preferences().contains(key);
    }

    /** The stored text under key, or defaultValue where none is stored. */
    public static String getString(String key, String defaultValue) {
        return preferences().getString(key, defaultValue);
    }

    /** The stored boolean under key, or defaultValue where none is stored. */
    public static boolean getBoolean(String key, boolean defaultValue) {
        return preferences().getBoolean(key, defaultValue);
    }

    public static void put(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }

    public static void putBoolean(String key, boolean value) {
        preferences().edit().putBoolean(key, value).apply();
    }

    /** The stored time or count under key; 0 where none is stored or the key holds another kind. */
    public static long getLong(String key) {
        Object value = preferences().getAll().get(key);
        return value instanceof Long ? (Long) value : 0L;
    }
}
