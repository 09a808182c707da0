package com.jalteren.sdk.config;

import com.jalteren.sdk.proguard.Keep;
import com.jalteren.sdk.proguard.KeepName;
import com.jalteren.sdk.proguard.KeepPublicMembers;

/**
 * Reads from the "TrafficQuality" section, using key names that TrafficTilesConfig also uses.
 */
@KeepName
@KeepPublicMembers
public class TrafficQualityConfig extends SdkConfigSection {

    @Keep
    TrafficQualityConfig(SdkConfigPreferences preferences) {
        super(preferences, "TrafficQuality");
    }

    /**
     * The interval to expire the traffic quality measurement.
     *
     * @return Traffic quality expiry interval.
     */
    public long getCacheExpiryInterval() {
        // 120000 ms is 2 minutes, shorter than the 3-minute refresh default below.
        return getPropertyValue("CacheExpiryInterval").orDefault(120000L);
    }

    /**
     * Traffic quality refresh interval in milliseconds.
     *
     * @return Traffic quality refresh interval in milliseconds.
     */
    public long getRefreshInterval() {
        return getPropertyValue("RefreshInterval").orDefault(180000L);
    }
}
