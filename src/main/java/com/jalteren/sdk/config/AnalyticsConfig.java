package com.jalteren.sdk.config;

import com.jalteren.sdk.proguard.Keep;
import com.jalteren.sdk.proguard.KeepName;
import com.jalteren.sdk.proguard.KeepPublicMembers;

@KeepName
@KeepPublicMembers
public class AnalyticsConfig extends SdkConfigSection {

    @Keep
    AnalyticsConfig(SdkConfigPreferences preferences) {
        super(preferences, "Analytics");
    }

    /**
     * The minimum interval to collect statistics.
     *
     * @return The minimum collection interval.
     */
    public long getMinStatsCollectionInterval() {
        // Default 10000 ms is 10 seconds, and the maximum below defaults to 30 seconds. Nothing
        // here keeps the minimum below the maximum.
        return getPropertyValue("MinStatsCollectionInterval").orDefault(10000L);
    }

    /**
     * The maximum time to wait before uploading over a metered connection.
     *
     * @return The max time to wait before uploading over a metered connection.
     */
    public long getMeteredSyncTimeout() {
        // The key is "MeteredUploadTimeout", not the method name. 28800000 ms is 8 hours.
        return getPropertyValue("MeteredUploadTimeout").orDefault(28800000L);
    }

    /**
     * The maximum interval to collect statistics.
     *
     * @return The maximum collection interval.
     */
    public long getMaxStatsCollectionInterval() {
        return getPropertyValue("MaxStatsCollectionInterval").orDefault(30000L);
    }

    /**
     * The interval in milliseconds to synchronize analytics statistics.
     *
     * @return The interval to synchronize statistical data in milliseconds.
     */
    public long getSyncInterval() {
        // The key is "UploadInterval". 3600000 ms is 1 hour.
        return getPropertyValue("UploadInterval").orDefault(3600000L);
    }

    /**
     * The retry count after a failed attempt to synchronize analytics data.
     *
     * @return The retry count.
     */
    public int getFailedSyncRetryCount() {
        return getPropertyValue("FailedUploadRetryCount").orDefault(23);
    }
}
