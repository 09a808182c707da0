/*
 * Keeps two SamsungAnalytics slots and picks one by the configuration's configured flag: true
 * selects customInstance, false selects defaultInstance.
 */
package com.samsung.context.sdk.samsunganalytics;

public abstract class InstanceHolder {
    public static SamsungAnalytics customInstance;
    public static SamsungAnalytics defaultInstance;

    public static SamsungAnalytics getInstanceFor(AnalyticsConfiguration configuration) {
        // With a null configuration, a read returns null and setInstance stores nothing.
        if(configuration == null) {
            return null;
        }

        if(configuration.isConfigured()) {
            return customInstance;
        }

        return defaultInstance;
    }

    public static void setInstance(SamsungAnalytics analytics, AnalyticsConfiguration configuration) {
        if(configuration == null) {
            return;
        }

        if(configuration.isConfigured()) {
            customInstance = analytics;
        } else {
            defaultInstance = analytics;
        }
    }
}
