package com.samsung.android.sdk.mobileservice;

import android.content.Context;

/** This SDK's version, and whether the agent it talks to is installed. */
public abstract class SdkInfo {
    public static final String SDK_VERSION_KEY = "SDK";

    public static String getSdkVersion() {
        return SDK_VERSION_KEY;
    }

    public static int getSdkVersionCode() {
        return MobileServiceInfo.getSdkVersionCode();
    }

    public static boolean isAgentInstalled(Context context) {
        return MobileServiceInfo.isAgentInstalled(context);
    }
}
