/*
 * Stores test-mode switches, mock device values and a test URL in the private preferences file
 * adTestMode, one key per setting, looking the file up again on every call. Boolean flags default
 * to false. The mock getters default to the fixed profile "404-10", "IN", "IND", "INS" and
 * "SM-J701F", so they return values even when nothing was saved. Every write uses apply, so the
 * change is visible in memory at once and notifies listeners registered through registerListener,
 * such as DeviceSettingsCache.
 */
package com.samsung.android.mas.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class TestModePrefs {

    public static boolean isAdEventToastEnabled(Context context) {
        return getPrefs(context).getBoolean("adEventToastFlag", false);
    }

    public static boolean isAutoPlayOff(Context context) {
        return getPrefs(context).getBoolean("autoPlayOffFlag", false);
    }

    /**
     * Written only by saveMockSettings, so after a reset with nulls this falls back to "IN".
     */
    public static String getCountryCode(Context context) {
        return getPrefs(context).getString("countryCode", "IN");
    }

    public static String getCountryCodeAlpha3(Context context) {
        return getPrefs(context).getString("countryCodeAlpha3", "IND");
    }

    public static String getCsc(Context context) {
        return getPrefs(context).getString("csc", "INS");
    }

    public static String getDeviceModel(Context context) {
        return getPrefs(context).getString("deviceModel", "SM-J701F");
    }

    /**
     * Listeners hear every key in this file, not just the mock values. The framework keeps them
     * weakly, so a listener nothing else references may stop being called.
     */
    public static void registerListener(Context context, SharedPreferences.OnSharedPreferenceChangeListener listener) {
        SharedPreferences prefs = getPrefs(context);
        prefs.registerOnSharedPreferenceChangeListener(listener);
    }

    public static void setAutoPlayOff(Context context, boolean flag) {
        getEditor(context).putBoolean("autoPlayOffFlag", flag).apply();
    }

    public static void setMockSettingsEnabled(Context context, boolean flag) {
        getEditor(context).putBoolean("mockSettingsFlag", flag).apply();
    }

    public static void setSupportFoldDevice(Context context, boolean flag) {
        getEditor(context).putBoolean("supportFoldDeviceFlag", flag).apply();
    }

    public static void setTestMode(Context context, boolean flag) {
        getEditor(context).putBoolean("testModeFlag", flag).apply();
    }

    public static void setUserDisclaimerAccepted(Context context, boolean flag) {
        getEditor(context).putBoolean("testModeUserDisclaimer", flag).apply();
    }

    public static void setAdEventToastEnabled(Context context, boolean flag) {
        getEditor(context).putBoolean("adEventToastFlag", flag).apply();
    }

    /**
     * All five keys go through one editor and one apply, so readers never see half of the update;
     * listeners are still called once per changed key. Null arguments remove keys, and issuerCode
     * is stored under the csc key that getCsc reads.
     */
    public static void saveMockSettings(Context context, String mccMnc, String countryCode,
                                        String countryCodeAlpha3, String issuerCode, String deviceModel) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.putString("mccMnc", mccMnc);
        editor.putString("countryCode", countryCode);
        editor.putString("countryCodeAlpha3", countryCodeAlpha3);
        editor.putString("csc", issuerCode);
        editor.putString("deviceModel", deviceModel);
        editor.apply();
    }

    /**
     * A null URL removes the key, and getTestModeUrl then returns null.
     */
    public static void setTestModeUrl(Context context, String testModeUrl) {
        getEditor(context).putString("testModeURL", testModeUrl).apply();
    }

    public static String getMccMnc(Context context) {
        return getPrefs(context).getString("mccMnc", "404-10");
    }

    /**
     * DeviceSettingsCache reads this once when it is built; a later setMockSettingsEnabled makes
     * it rebuild on the next access.
     */
    public static boolean isMockSettingsEnabled(Context context) {
        return getPrefs(context).getBoolean("mockSettingsFlag", false);
    }

    public static boolean isSupportFoldDevice(Context context) {
        return getPrefs(context).getBoolean("supportFoldDeviceFlag", false);
    }

    private static SharedPreferences.Editor getEditor(Context context) {
        return getPrefs(context).edit();
    }

    public static boolean isTestMode(Context context) {
        return getPrefs(context).getBoolean("testModeFlag", false);
    }

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("adTestMode", Context.MODE_PRIVATE);
    }

    /**
     * Unlike the other string getters, this defaults to null.
     */
    public static String getTestModeUrl(Context context) {
        return getPrefs(context).getString("testModeURL", null);
    }

    public static boolean isUserDisclaimerAccepted(Context context) {
        return getPrefs(context).getBoolean("testModeUserDisclaimer", false);
    }
}
