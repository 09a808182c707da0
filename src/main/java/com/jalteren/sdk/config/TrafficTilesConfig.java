package com.jalteren.sdk.config;

import com.jalteren.sdk.proguard.Keep;
import com.jalteren.sdk.proguard.KeepName;
import com.jalteren.sdk.proguard.KeepPublicMembers;

@KeepName
@KeepPublicMembers
public class TrafficTilesConfig extends SdkConfigSection {

    @Keep
    TrafficTilesConfig(SdkConfigPreferences preferences) {
        super(preferences, "TrafficTiles");
    }

    /**
     * The interval to expire the traffic tiles measurement.
     *
     * @return Traffic tiles expiry interval.
     */
    public long getCacheExpiryInterval() {
        // Expiry and refresh both default to 90000 ms, which is 90 seconds.
        return getPropertyValue("CacheExpiryInterval").orDefault(90000L);
    }

    /**
     * Traffic tiles refresh interval in milliseconds.
     *
     * @return Traffic tiles refresh interval in milliseconds.
     */
    public long getRefreshInterval() {
        return getPropertyValue("RefreshInterval").orDefault(90000L);
    }

    /**
     * Gets default minimum allowed zoom level for traffic display.
     *
     * @return Minimum allowed zoom level for traffic display.
     */
    public int getDisplayMinZoomLevel() {
        // The default display range is 7 to 16. The two keys are read on their own, with no
        // ordering enforced.
        return getPropertyValue("DisplayMinZoom").orDefault(7);
    }

    /**
     * Gets default maximum allowed zoom level for traffic display.
     *
     * @return Maximum allowed zoom level for traffic display.
     */
    public int getDisplayMaxZoomLevel() {
        return getPropertyValue("DisplayMaxZoom").orDefault(16);
    }
}
