/*
 * Reports the device's active network as a numeric class, whether it is connected, and whether it
 * is mobile or Wi-Fi. It extends the telephony helper and gives it the application context. The
 * connectivity service is looked up on first use and cached. Each query reads the active network
 * afresh, and a missing service or network gives 0, false or a sentinel instead of an exception.
 */
package com.samsung.android.mas.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class ConnectivityInfo extends TelephonyInfo {
    private ConnectivityManager connectivityManager = null;

    public ConnectivityInfo(Context context) {
        // The application context is stored in place of the caller's, so this object holds no
        // reference to an activity.
        super(context.getApplicationContext());
    }

    /**
     * Returns false only when the system hands back no connectivity service; while the field is
     * still null, each call tries the lookup again.
     */
    private boolean ensureConnectivityManager() {
        if (connectivityManager == null) {
            connectivityManager =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        }
        return connectivityManager != null;
    }

    // 0 none, 1 ethernet, 2 wifi, 3 other mobile, 4 EDGE, 5 HSPA family, 6 LTE, 7 NR
    public int getNetworkType() {
        if (!ensureConnectivityManager()) {
            return 0;
        }
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        if (info != null) {
            int type = info.getType();
            if (type == ConnectivityManager.TYPE_MOBILE) {
                // Mobile subtypes not listed here, including unknown ones, fall to 3.
                switch (info.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                        return 4;
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                        return 5;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        return 6;
                    case TelephonyManager.NETWORK_TYPE_NR:
                        return 7;
                    default:
                        return 3;
                }
            } else if (type == ConnectivityManager.TYPE_WIFI) {
                return 2;
            } else if (type == ConnectivityManager.TYPE_ETHERNET) {
                return 1;
            }
        }
        // Reached both when there is no active network and when its type is not mobile, Wi-Fi or
        // Ethernet; either way the result is 0.
        Logger.logDebug("NetworkConnectivity", "Network Info is null");
        return 0;
    }

    private int getActiveNetworkType() {
        if (!ensureConnectivityManager()) {
            // MIN_VALUE matches no ConnectivityManager type constant, so the mobile and Wi-Fi
            // checks below fail.
            return Integer.MIN_VALUE;
        }
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        return info == null ? Integer.MIN_VALUE : info.getType();
    }

    public boolean isConnected() {
        if (!ensureConnectivityManager()) {
            return false;
        }
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        if (info == null) {
            return false;
        }
        return info.isConnectedOrConnecting();
    }

    public boolean isMobileConnected() {
        return isConnected() && getActiveNetworkType() == ConnectivityManager.TYPE_MOBILE;
    }

    public boolean isWifiConnected() {
        return isConnected() && getActiveNetworkType() == ConnectivityManager.TYPE_WIFI;
    }

}
