/*
 * Caches the mock country, csc and device values from the test-mode preferences in one shared
 * instance, so DeviceInfo2 need not read preferences on every call. The instance registers itself
 * as a listener on those preferences. Any change there drops the static reference, and the next
 * getInstance builds a new cache from the current values.
 */
package com.samsung.android.mas.utils;

import android.content.Context;
import android.content.SharedPreferences;

public final class DeviceSettingsCache
        implements SharedPreferences.OnSharedPreferenceChangeListener {

    private String mccMnc;
    private String csc;
    private String countryCode;
    private String countryCodeAlpha3;
    private String deviceModel;
    private boolean mockEnabled;

    public String getCountryCode() {
        return countryCode;
    }

    /**
     * Package-private and static. It is cleared under the class lock, the same lock that the
     * static synchronized getInstance holds.
     */
    static DeviceSettingsCache instance = null;

    private void clearInstance() {
        synchronized (DeviceSettingsCache.class) {
            instance = null;
        }
    }

    private void loadSettings(Context context) {

        DevSettingsManager settingsManager = new DevSettingsManager(context);
        mockEnabled = settingsManager.isMockEnabled();

        // When mock mode is off the value fields stay null, so callers check isMockEnabled first,
        // as DeviceInfo2 does.
        if (mockEnabled) {
            mccMnc = settingsManager.getMccMnc();
            csc = settingsManager.getCsc();
            countryCode = settingsManager.getCountryCode();
            countryCodeAlpha3 = settingsManager.getCountryCodeAlpha3();
            deviceModel = settingsManager.getDeviceModel();
        }
    }

    /**
     * Registering before loading means that a preference change made during the load still drops
     * this instance.
     */
    private DeviceSettingsCache(Context context) {
        /** register listener so if settings changed instance will be cleared */
        TestModePrefs.registerListener(context, this);
        loadSettings(context);
    }

    public static synchronized DeviceSettingsCache getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceSettingsCache(context);
        }
        return instance;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        clearInstance();
    }

    public String getCountryCodeAlpha3() {
        return countryCodeAlpha3;
    }

    public String getCsc() {
        return csc;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public String getMccMnc() {
        return mccMnc;
    }

    /**
     * Boxes the primitive field, so the Boolean returned is never null.
     */
    public Boolean isMockEnabled() {
        return mockEnabled;
    }

}
