package com.samsung.context.sdk.samsunganalytics;

/**
 * The Samsung Analytics SDK version.
 */
public abstract class AnalyticsVersion {
    /**
     * Keep the code and name in step: 605069 pairs with "6.05.069".
     */
    public static final int VERSION_CODE = 605069;
    public static final String VERSION_NAME = "6.05.069";
}
