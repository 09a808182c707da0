/*
 * Keeps a single instance of a private SharedPreferences file named SmpPref and offers typed reads
 * and writes on it. Every accessor is synchronized on that instance. A read with a null key
 * returns the caller's default without touching the file, and a write with a null key does
 * nothing. Writes go through apply(), so they take effect in memory at once and reach disk
 * asynchronously.
 */
package com.samsung.android.sdk.smp.common.preference;

import android.content.Context;
import android.content.SharedPreferences;

public class SmpPreferenceStore {
    /**
     * Created lazily by getInstance. The constructor is public, so other instances can still be
     * built, and each one opens the same named file.
     */
    public static SmpPreferenceStore instance;
    public final SharedPreferences prefs;

    public SmpPreferenceStore(Context context) {
        prefs = context.getSharedPreferences("SmpPref", Context.MODE_PRIVATE);
    }

    public static synchronized SmpPreferenceStore getInstance(Context context) {
        if (instance == null) {
            // The application context is kept instead of the caller's, so the singleton does not
            // hold on to an Activity or Service.
            instance = new SmpPreferenceStore(context.getApplicationContext());
        }
        return instance;
    }

    public synchronized Boolean getBoolean(String key, boolean defaultValue) {
        if (key == null) {
            return defaultValue;
        }
        return prefs.getBoolean(key, defaultValue);
    }

    public synchronized Integer getInt(String key, int defaultValue) {
        if (key == null) {
            return defaultValue;
        }
        return prefs.getInt(key, defaultValue);
    }

    public synchronized Long getLong(String key, long defaultValue) {
        if (key == null) {
            return defaultValue;
        }
        return prefs.getLong(key, defaultValue);
    }

    public synchronized String getString(String key, String defaultValue) {
        if (key == null) {
            return defaultValue;
        }
        return prefs.getString(key, defaultValue);
    }

    public synchronized void putBoolean2(String key, boolean value) {
        if (key == null) {
            return;
        }
        prefs.edit().putBoolean(key, value).apply();
    }

    public synchronized void putInt2(String key, int value) {
        if (key == null) {
            return;
        }
        prefs.edit().putInt(key, value).apply();
    }

    public synchronized void putLong2(String key, long value) {
        if (key == null) {
            return;
        }
        prefs.edit().putLong(key, value).apply();
    }

    public synchronized void putString2(String key, String value) {
        if (key == null) {
            return;
        }
        prefs.edit().putString(key, value).apply();
    }

    public synchronized void remove2(String key) {
        prefs.edit().remove(key).apply();
    }
}
