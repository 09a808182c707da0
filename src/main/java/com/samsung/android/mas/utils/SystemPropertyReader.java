/*
 * Reads an Android system property by calling the hidden android.os.SystemProperties.get(String)
 * through reflection.
 */
package com.samsung.android.mas.utils;

import android.annotation.SuppressLint;

import java.lang.reflect.Method;

public final class SystemPropertyReader {

    @SuppressLint("PrivateApi")
    public static String getSystemProperty(String key) {
        String value = "";
        try {
            Class<?> SystemProperties = Class.forName("android.os.SystemProperties");
            Method get = SystemProperties.getMethod("get", new Class<?>[]{String.class});
            // The Class object is passed as the receiver, which invoke ignores for a static
            // method. Any failure is logged and leaves the result as "".
            value = (String) get.invoke(SystemProperties, new Object[]{key});
        } catch (Exception e) {
            Logger.logErrorWithThrowable("SystemProperties", e);
        }
        return value;
    }
}
