package com.samsung.context.sdk.samsunganalytics.internal.util;

import android.content.Context;
import android.text.TextUtils;

import com.samsung.context.sdk.samsunganalytics.AnalyticsConfiguration;
import com.samsung.context.sdk.samsunganalytics.AnalyticsException;
import com.samsung.context.sdk.samsunganalytics.SamsungAnalytics;

import java.util.Map;

public class InternalUtils {
    /** In strict mode a reported error is thrown; otherwise it is logged. */
    public static boolean strictMode = false;

    /** Separators between entries and between a key and its value, one pair a depth. */
    public enum DepthMode {
        ONE_DEPTH("\u0002", "\u0003"),
        TWO_DEPTH("\u0004", "\u0005");

        public final String entryDelimiter;
        public final String valueDelimiter;

        DepthMode(String entryDelimiter, String valueDelimiter) {
            this.entryDelimiter = entryDelimiter;
            this.valueDelimiter = valueDelimiter;
        }
    }

    public static boolean isStrictMode() {
        return strictMode;
    }

    public static void reportError(String message) {
        if (strictMode) {
            throw new AnalyticsException(message);
        }
        AnalyticsLogger.debug(message);
    }

    /**
     * Whether the user agreed to send diagnostic data: the agreement that the app set on the
     * configuration as its service condition. Without a configuration there is no agreement.
     */
    public static boolean isDiagnosticAgreed(Context context) {
        AnalyticsConfiguration configuration = SamsungAnalytics.getConfiguration();
        return configuration != null && configuration.getCondition() != null
                && configuration.getCondition().isSendable();
    }

    public static boolean isConfigurationChanged(Context context, AnalyticsConfiguration current, AnalyticsConfiguration next) {
        if (current == null || next == null) {
            return current != next;
        }
        return !TextUtils.equals(current.getTrackingId(), next.getTrackingId())
                || !TextUtils.equals(current.getAppVersion(), next.getAppVersion())
                || current.isConfigured() != next.isConfigured()
                || current.getDispatchMode() != next.getDispatchMode();
    }

    /** Flattens the map into one string with the separators of the given depth; null for no map. */
    public static String mapToString(Map<?, ?> map, DepthMode mode) {
        if (map == null) {
            return null;
        }
        StringBuilder out = new StringBuilder();
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            if (out.length() > 0) {
                out.append(mode.entryDelimiter);
            }
            out.append(entry.getKey()).append(mode.valueDelimiter).append(entry.getValue());
        }
        return out.toString();
    }
}
