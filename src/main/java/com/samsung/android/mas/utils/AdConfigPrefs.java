/*
 * Keeps one ad configuration string under the key adConfigInfo in the private preferences file
 * adConfigKgcfV5, looking the file up again on every call. Writes use apply, so they take effect
 * in memory at once and reach disk asynchronously.
 */
package com.samsung.android.mas.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class AdConfigPrefs {

    /**
     * Returns null when nothing was saved or after clearAdConfig.
     */
    public static String getAdConfig(Context context) {
        return getPrefs(context).getString("adConfigInfo", null);
    }

    public static void saveAdConfig(Context context, String config) {
        // A null config removes the key instead of storing it; either way getAdConfig returns null
        // afterwards.
        if (config == null) {
            clearAdConfig(context);
            return;
        }

        SharedPreferences.Editor configEditor = getEditor(context);
        configEditor.putString("adConfigInfo", config);
        configEditor.apply();
    }

    public static void clearAdConfig(Context context) {
        getEditor(context)
                .remove("adConfigInfo")
                .apply();
    }

    /**
     * The listener fires for any key in this file, and SharedPreferences holds listeners weakly,
     * so the caller must keep its own reference.
     */
    public static void registerConfigListener(Context context, SharedPreferences.OnSharedPreferenceChangeListener listener) {
        SharedPreferences prefs = getPrefs(context);
        prefs.registerOnSharedPreferenceChangeListener(listener);
    }

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("adConfigKgcfV5", Context.MODE_PRIVATE);
    }

    private static SharedPreferences.Editor getEditor(Context context) {
        return getPrefs(context).edit();
    }
}
