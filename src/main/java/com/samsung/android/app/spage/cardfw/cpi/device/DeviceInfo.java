package com.samsung.android.app.spage.cardfw.cpi.device;

import android.content.Context;
import android.telephony.TelephonyManager;

/** The device's identity as the cards' pages send it. */
public final class DeviceInfo {

    private DeviceInfo() {
    }

    /**
     * The device's IMEI, or null where the platform doesn't give it to the app (no phone, or
     * Android 10 on, which keeps it to privileged apps).
     */
    public static String getImei(Context context) {
        final TelephonyManager telephonyManager = context.getSystemService(TelephonyManager.class);
        if (telephonyManager == null) {
            return null;
        }
        try {
            return telephonyManager.getImei();
        } catch (SecurityException e) {
            return null;
        }
    }
}
