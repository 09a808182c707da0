/*
 * Gives one Context-bound object for reading and changing developer and test-mode settings,
 * storing them through TestModePrefs, DevLogPrefs and AdConfigPrefs. Changing test mode also wipes
 * the stored ad configuration and runs an optional callback; turning it off first resets the mock
 * country and device values and the test URL. Setters write through apply, and DeviceSettingsCache
 * listens on the test-mode preferences, so it drops its cached values after each change.
 */
package com.samsung.android.mas.utils;

import android.content.Context;
import android.text.TextUtils;

public class DevSettingsManager {

    private static final String LOGGING_TAG = "DevSettingsManager";

    private Context context;
    private Runnable clearCallback;

    /**
     * Clears only the ad configuration. Anything else is left to the callback from
     * setClearCallback, which runs synchronously on the calling thread.
     */
    public void clearConfigAndConsents() {
        Logger.logDebug(LOGGING_TAG, "clearConfigInfoAndConsents");
        AdConfigPrefs.clearAdConfig(context);

        if (clearCallback != null) {
            clearCallback.run();
        }
    }

    public void resetMockSettings() {
        Logger.logDebug(LOGGING_TAG, "clearMockSettings");
        // putString with null removes each key, so the getters fall back to defaults such as
        // "404-10" and "IN" afterwards.
        TestModePrefs.saveMockSettings(context, null, null, null, null, null);
        TestModePrefs.setMockSettingsEnabled(context, false);
        TestModePrefs.setTestModeUrl(context, (String) null);
    }

    public boolean isAdEventToastEnabled() {
        return TestModePrefs.isAdEventToastEnabled(context);
    }

    public boolean isAutoPlayOff() {
        return TestModePrefs.isAutoPlayOff(context);
    }

    public String getCountryCode() {
        return TestModePrefs.getCountryCode(context);
    }

    public String getCountryCodeAlpha3() {
        return TestModePrefs.getCountryCodeAlpha3(context);
    }

    public String getCsc() {
        return TestModePrefs.getCsc(context);
    }

    public void setAdEventToastEnabled(boolean flag) {
        TestModePrefs.setAdEventToastEnabled(context, flag);
    }

    public void setAutoPlayOff(boolean flag) {
        TestModePrefs.setAutoPlayOff(context, flag);
    }

    /**
     * Updates both the stored flag and the in-memory DevLogger switch, so logging changes at once.
     */
    public void setDevLogEnabled(boolean flag) {
        DevLogPrefs.setDevLogEnabled(context, flag);
        DevLogger.setDebugEnabled(flag);
    }

    public void setObstructionLogEnabled(boolean enabled) {
        DevLogPrefs.setObstructionLogEnabled(context, enabled);
    }

    public void setSupportFoldDevice(boolean flag) {
        TestModePrefs.setSupportFoldDevice(context, flag);
    }

    /**
     * The flag is written before the reset and the clear, and the ad configuration is cleared
     * whether test mode is turned on or off.
     */
    public void setTestMode(boolean flag) {
        TestModePrefs.setTestMode(context, flag);
        if (!flag) {
            resetMockSettings();
        }
        clearConfigAndConsents();
    }

    public void setUserDisclaimerAccepted(boolean flag) {
        TestModePrefs.setUserDisclaimerAccepted(context, flag);
    }

    public void setClearCallback(Runnable clearCallback) {
        this.clearCallback = clearCallback;
    }

    /**
     * All five values must be non-empty. If any is null or "", nothing is saved, the mock flag
     * stays as it was, and false is returned.
     */
    public boolean setMockSettings(
            String mccMnc, String countryCode, String countryCodeAlpha3,
            String csc, String deviceModel) {
        Logger.logDebug(LOGGING_TAG, "setMockSettings");
        if (TextUtils.isEmpty(mccMnc) ||
                TextUtils.isEmpty(countryCode) ||
                TextUtils.isEmpty(countryCodeAlpha3) ||
                TextUtils.isEmpty(csc) ||
                TextUtils.isEmpty(deviceModel)) {
            Logger.logError(LOGGING_TAG, "invalid params!");
            return false;
        }
        TestModePrefs.saveMockSettings(context, mccMnc, countryCode, countryCodeAlpha3, csc, deviceModel);
        TestModePrefs.setMockSettingsEnabled(context, true);
        return true;
    }

    public void setTestModeUrl(String newTestModeUrl) {
        TestModePrefs.setTestModeUrl(context, newTestModeUrl);
    }

    public DevSettingsManager(Context context) {
        this.context = context;
    }

    public boolean isDevLogEnabled() {
        return DevLogPrefs.isDevLogEnabled(context);
    }

    public String getDeviceModel() {
        return TestModePrefs.getDeviceModel(context);
    }

    public String getMccMnc() {
        return TestModePrefs.getMccMnc(context);
    }

    public boolean isMockEnabled() {
        return TestModePrefs.isMockSettingsEnabled(context);
    }

    public boolean isObstructionLogEnabled() {
        return DevLogPrefs.isObstructionLogEnabled(context);
    }

    public boolean isSupportFoldDevice() {
        return TestModePrefs.isSupportFoldDevice(context);
    }

    public boolean isTestMode() {
        return TestModePrefs.isTestMode(context);
    }

    public String getTestModeUrl() {
        return TestModePrefs.getTestModeUrl(context);
    }

    /**
     * Takes the text after the last dot of the package name and appends "7.20.1", so a.b.sample
     * gives "sample7.20.1". With no dot, lastIndexOf returns -1 and the whole name is used.
     */
    public String getSdkVersionName() {
        String packageName = context.getPackageName();
        String shortName = packageName.substring(packageName.lastIndexOf('.') + 1);
        return shortName + "7.20.1";
    }

    public boolean isUserDisclaimerAccepted() {
        return TestModePrefs.isUserDisclaimerAccepted(context);
    }
}
