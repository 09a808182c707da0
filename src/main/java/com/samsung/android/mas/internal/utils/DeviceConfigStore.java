/*
 * Keeps a device config string in two separate places: a private SharedPreferences file and a
 * static in-memory cache filled from a UserAgentConfig. Saving does not touch the cache, and
 * setting the cache does not persist it.
 */
package com.samsung.android.mas.internal.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.samsung.android.mas.internal.configuration.model.UserAgentConfig;

public class DeviceConfigStore {

    private static final String ADCONFIG_NAME = "adDeviceConfig";
    private static final String ADCONFIG_INFO   = "adDeviceConfigInfo";

    private static String cachedConfigInfo;

    public static String loadConfigInfo(Context context) {
        SharedPreferences pref = context.getSharedPreferences(ADCONFIG_NAME, Context.MODE_PRIVATE);
        // Returns null when nothing has been saved yet.
        return pref.getString(ADCONFIG_INFO, null);
    }

    public static String getCachedConfigInfo() {
        return cachedConfigInfo;
    }

    public static synchronized void setCachedConfigInfo(UserAgentConfig userAgentConfig) {
        DeviceConfigStore.cachedConfigInfo = userAgentConfig.getUserAgent();
    }

    public static void saveConfigInfo(Context context, String deviceConfigInfo) {
        // A null value is dropped, so it never erases a stored one; apply writes to disk
        // asynchronously.
        if (deviceConfigInfo == null) {
            return;
        }
        SharedPreferences.Editor editor = getEditor(context);
        editor.putString(ADCONFIG_INFO, deviceConfigInfo);
        editor.apply();
    }

    private static SharedPreferences.Editor getEditor(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(ADCONFIG_NAME,
                Context.MODE_PRIVATE);
        return preferences.edit();
    }

}
