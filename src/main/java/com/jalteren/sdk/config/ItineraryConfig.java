package com.jalteren.sdk.config;

import com.jalteren.sdk.proguard.Keep;
import com.jalteren.sdk.proguard.KeepName;
import com.jalteren.sdk.proguard.KeepPublicMembers;

@KeepName
@KeepPublicMembers
public class ItineraryConfig extends SdkConfigSection {

    @Keep
    ItineraryConfig(SdkConfigPreferences preferences) {
        super(preferences, "Itinerary");
    }

    /**
     * Gets default refresh interval for itinerary in milliseconds.
     *
     * @return Refresh interval in milliseconds.
     */
    public long getRefreshInterval() {
        // Default 1800000 ms is 30 minutes, longer than the other refresh defaults in this
        // package.
        return getPropertyValue("RefreshInterval").orDefault(1800000L);
    }
}
