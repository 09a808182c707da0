package com.jalteren.sdk.config;

import com.jalteren.sdk.proguard.Keep;
import com.jalteren.sdk.proguard.KeepName;
import com.jalteren.sdk.proguard.KeepPublicMembers;

@KeepName
@KeepPublicMembers
public class LocationsManagerConfig extends SdkConfigSection {

    @Keep
    LocationsManagerConfig(SdkConfigPreferences preferences) {
        super(preferences, "LocationsManager");
    }

    /**
     * Gets default refresh interval for locations in milliseconds.
     *
     * @return Refresh interval in milliseconds.
     */
    public long getRefreshInterval() {
        // Default 900000 ms is 15 minutes.
        return getPropertyValue("RefreshInterval").orDefault(900000L);
    }

    /**
     * Gets minimum zoom level allowed for locations display.
     *
     * @return Minimum zoom level allowed for locations display.
     */
    public int getDisplayMinZoomLevel() {
        // The default range is 9 to 22. The minimum and maximum are read as separate keys, and
        // nothing here keeps them in order.
        return getPropertyValue("DisplayMinZoom").orDefault(9);
    }

    /**
     * Gets maximum zoom level allowed for locations display.
     *
     * @return Maximum zoom level allowed for locations display.
     */
    public int getDisplayMaxZoomLevel() {
        return getPropertyValue("DisplayMaxZoom").orDefault(22);
    }
}
