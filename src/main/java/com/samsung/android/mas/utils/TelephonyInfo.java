/*
 * Reads network and SIM details from the telephony service: country ISO codes, operator codes and
 * name, and roaming state. The service is looked up on first use and cached. While it is
 * unavailable, each getter returns null or false. Operator codes come back as "MCC-MNC", and
 * three-letter countries come from LocaleUtils.
 */
package com.samsung.android.mas.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

public class TelephonyInfo {
    /**
     * Protected so that subclasses can get other system services from the same context.
     */
    protected final Context context;

    public TelephonyInfo(Context context) {
        this.context = context;
    }

    private TelephonyManager telephonyManager = null;

    private boolean ensureTelephonyManager() {
        if (telephonyManager == null) {
            telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        }
        return telephonyManager != null;
    }

    // "MCCMNC" -> "MCC-MNC"
    private String formatOperatorCode(String operator) {
        // Strings shorter than four characters, empty ones included, give null, so at least one
        // digit must follow the three-digit prefix; "310260" becomes "310-260".
        if (operator != null && operator.length() >= 4) {
            return operator.substring(0, 3) + "-" + operator.substring(3);
        }
        return null;
    }

    private String fetchNetworkCountryIso() {
        if (!ensureTelephonyManager()) {
            return null;
        }
        return telephonyManager.getNetworkCountryIso();
    }

    public String getNetworkCountryIso() {
        return fetchNetworkCountryIso();
    }

    public String getNetworkCountryIso3() {
        String networkCountryIso = fetchNetworkCountryIso();
        // Without this check no locale is built from a missing code; an unknown code still ends as
        // null through LocaleUtils.
        if (networkCountryIso == null) {
            return null;
        }
        return LocaleUtils.getIso3Country(networkCountryIso);
    }

    public String getNetworkOperatorCode() {
        if (ensureTelephonyManager()) {
            String networkOperator = telephonyManager.getNetworkOperator();
            return formatOperatorCode(networkOperator);
        }
        return null;
    }

    public String getNetworkOperatorName() {
        if (ensureTelephonyManager()) {
            return telephonyManager.getNetworkOperatorName();
        }
        return null;
    }

    public String getSimOperatorCode() {
        if (ensureTelephonyManager()) {
            String simOperator = telephonyManager.getSimOperator();
            return formatOperatorCode(simOperator);
        }
        return null;
    }

    public boolean isNetworkRoaming() {
        if (ensureTelephonyManager()) {
            return telephonyManager.isNetworkRoaming();
        }
        return false;
    }
}
