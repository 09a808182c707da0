package com.samsung.context.sdk.samsunganalytics.internal.policy;

import android.app.Application;
import android.text.TextUtils;

import com.samsung.context.sdk.samsunganalytics.AnalyticsConfiguration;
import com.samsung.context.sdk.samsunganalytics.internal.util.InternalUtils;

import java.util.LinkedHashMap;
import java.util.Map;

public class ParamSanitizer {
    /** Longest key and value that a custom dimension keeps. */
    public static final int MAX_KEY_LENGTH = 40;
    public static final int MAX_VALUE_LENGTH = 1024;

    public static boolean isValidConfiguration(Application application, AnalyticsConfiguration configuration) {
        if (application == null || configuration == null) {
            InternalUtils.reportError("Failure to initialize : application or configuration cannot be null");
            return false;
        }
        if (TextUtils.isEmpty(configuration.getTrackingId())) {
            InternalUtils.reportError("Failure to initialize : tracking id cannot be null");
            return false;
        }
        return true;
    }

    /** Drops entries with an empty key, cuts long keys and values; null for no map. */
    public static Map<String, String> sanitize(Map<?, ?> map) {
        if (map == null) {
            return null;
        }
        Map<String, String> out = new LinkedHashMap<>();
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            if (entry.getKey() == null || TextUtils.isEmpty(entry.getKey().toString())) {
                continue;
            }
            String value = entry.getValue() == null ? "" : entry.getValue().toString();
            out.put(cut(entry.getKey().toString(), MAX_KEY_LENGTH), cut(value, MAX_VALUE_LENGTH));
        }
        return out;
    }

    private static String cut(String s, int max) {
        return s.length() > max ? s.substring(0, max) : s;
    }
}
