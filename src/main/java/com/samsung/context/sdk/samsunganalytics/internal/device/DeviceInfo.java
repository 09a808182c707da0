package com.samsung.context.sdk.samsunganalytics.internal.device;

import android.content.Context;
import android.os.Build;

/** The device facts that go with each log: language, model, OS version and firmware. */
public class DeviceInfo {
    private final String language;

    private DeviceInfo(Context context) {
        language = context.getResources().getConfiguration().getLocales().get(0).getLanguage();
    }

    public static DeviceInfo get(Context context) {
        return new DeviceInfo(context);
    }

    public String getLanguage() {
        return language;
    }

    public String getModel() {
        return Build.MODEL;
    }

    public String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public String getFirmwareVersion() {
        return Build.DISPLAY;
    }
}
