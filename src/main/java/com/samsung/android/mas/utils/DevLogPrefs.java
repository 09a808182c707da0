/*
 * Stores two boolean logging switches, devLogFlag and omPossibleObstructionLogFlag, in the private
 * preferences file adDevLog. Both read as false until set, and writes use apply, so they reach
 * disk asynchronously.
 */
package com.samsung.android.mas.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class DevLogPrefs {

    public static boolean isDevLogEnabled(Context context) {
        return getPrefs(context).getBoolean("devLogFlag", false);
    }

    private static SharedPreferences.Editor getEditor(Context context) {
        return getPrefs(context).edit();
    }

    /**
     * This only stores the flag; DevSettingsManager.setDevLogEnabled also turns DevLogger on or
     * off in memory.
     */
    public static void setDevLogEnabled(Context context, boolean flag) {
        getEditor(context).putBoolean("devLogFlag", flag).apply();
    }

    public static void setObstructionLogEnabled(Context context, boolean enabled) {
        getEditor(context).putBoolean("omPossibleObstructionLogFlag", enabled).apply();
    }

    public static boolean isObstructionLogEnabled(Context context) {
        return getPrefs(context).getBoolean("omPossibleObstructionLogFlag", false);
    }

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("adDevLog", Context.MODE_PRIVATE);
    }
}
