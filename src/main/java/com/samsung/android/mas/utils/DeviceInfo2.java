/*
 * Answers device questions about country, MCC-MNC, csc and model by one priority order. Mock
 * values cached in DeviceSettingsCache come first, then an enabled CountryProfiles override, then
 * the real device source. getDeviceModel has no CountryProfiles step.
 */
package com.samsung.android.mas.utils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

public class DeviceInfo2 {

    private static final String LOGGING_TAG = "DeviceInfo";

    /**
     * Returns a country code, not an MCC. With mock on it is the stored two-letter code, such as
     * the default "IN". With no network operator code the result is "", and a CountryProfiles
     * override with an invalid index yields null.
     */
    public static String getMcc(Context context) {
        String mcc = "";
        DeviceSettingsCache settingsCache
                = DeviceSettingsCache.getInstance(context);

        if (settingsCache.isMockEnabled()) {
            mcc = settingsCache.getCountryCode();
        } else if (CountryProfiles.isEnabled()) {
            mcc = CountryProfiles.getCountryCode();
        } else if (TextUtils.isEmpty(new ConnectivityInfo(context).getNetworkOperatorCode())) {
            Logger.logDebug(LOGGING_TAG, "mcc is invalid.");
        } else {
            mcc = new ConnectivityInfo(context).getNetworkCountryIso();
        }
        return mcc;
    }

    public static String getMccMnc(Context context) {
        String mccMnc = "";
        DeviceSettingsCache settingsCache
                = DeviceSettingsCache.getInstance(context);

        if (settingsCache.isMockEnabled()) {

            mccMnc = settingsCache.getMccMnc();

        } else if (CountryProfiles.isEnabled()) {

            mccMnc = CountryProfiles.getMccMnc();

        } else {

            mccMnc = new ConnectivityInfo(context).getNetworkOperatorCode();

            // An empty or null operator code becomes "", so this branch never returns null.
            if (TextUtils.isEmpty(mccMnc)) {
                Logger.logDebug(LOGGING_TAG, "Network mcc is invalid");
                mccMnc = "";
            }
        }
        return mccMnc;
    }

    public static String getCsc(Context context) {
        DeviceSettingsCache settingsCache = DeviceSettingsCache.getInstance(context);

        if (settingsCache.isMockEnabled()) {
            return settingsCache.getCsc();
        }
        if (CountryProfiles.isEnabled()) {
            return CountryProfiles.getCountryAlpha3();
        }

        // Falls back to the system property ro.csc.sales_code, which SystemPropertyReader returns
        // as "" when the read fails.
        return getSalesCode();
    }

    private static String getSalesCode() {
        return SystemPropertyReader.getSystemProperty("ro.csc.sales_code");
    }

    public static String getDeviceModel(Context context) {
        DeviceSettingsCache settingsCache
                = DeviceSettingsCache.getInstance(context);

        if (settingsCache.isMockEnabled()) {
            return settingsCache.getDeviceModel();
        }
        return Build.MODEL;
    }
}
