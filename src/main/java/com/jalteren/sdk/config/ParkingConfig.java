package com.jalteren.sdk.config;

import com.jalteren.sdk.proguard.Keep;
import com.jalteren.sdk.proguard.KeepName;
import com.jalteren.sdk.proguard.KeepPublicMembers;

/**
 * Parking display settings. Each zoom pair is read as two separate keys, and nothing here checks
 * that a minimum stays at or below its maximum.
 */
@KeepName
@KeepPublicMembers
public class ParkingConfig extends SdkConfigSection {

    @Keep
    ParkingConfig(SdkConfigPreferences preferences) {
        super(preferences, "Parking");
    }

    /**
     * Gets the refresh list interval in milliseconds.
     *
     * @return The refresh list interval in milliseconds.
     */
    public long getRefreshListInterval() {
        // 900000 ms is 15 minutes. RefreshData defaults to 600000 ms, 10 minutes.
        return getPropertyValue("RefreshList").orDefault(900000L);
    }

    /**
     * Gets the refresh data interval in milliseconds.
     *
     * @return The refresh data interval in milliseconds.
     */
    public long getRefreshDataInterval() {
        return getPropertyValue("RefreshData").orDefault(600000L);
    }

    /**
     * Gets minimum zoom level allowed for parking marker display.
     *
     * @return Minimum zoom level allowed for parking marker display.
     */
    public int getDisplayMinZoomLevel() {
        return getPropertyValue("DisplayMinZoom").orDefault(14);
    }

    /**
     * Gets maximum zoom level allowed for parking marker display.
     *
     * @return Maximum zoom level allowed for parking marker display.
     */
    public int getDisplayMaxZoomLevel() {
        return getPropertyValue("DisplayMaxZoom").orDefault(22);
    }

    /**
     * Gets minimum zoom level allowed for parking on street segment display.
     *
     * @return Minimum zoom level allowed for parking on street segment display.
     */
    public int getOnStreetSegmentMinZoomLevel() {
        // On-street segments and on-street markers both default to 17 through 22. That is narrower
        // than the general marker range of 14 through 22.
        return getPropertyValue("OnStreetSegmentMinZoom").orDefault(17);
    }

    /**
     * Gets maximum zoom level allowed for parking on street segment display.
     *
     * @return Maximum zoom level allowed for parking on street segment display.
     */
    public int getOnStreetSegmentMaxZoomLevel() {
        return getPropertyValue("OnStreetSegmentMaxZoom").orDefault(22);
    }

    /**
     * Gets minimum zoom level allowed for parking on street marker display.
     *
     * @return Minimum zoom level allowed for parking on street marker display.
     */
    public int getOnStreetMarkerMinZoomLevel() {
        return getPropertyValue("OnStreetMarkerMinZoom").orDefault(17);
    }

    /**
     * Gets maximum zoom level allowed for parking on street marker display.
     *
     * @return Maximum zoom level allowed for parking on street marker display.
     */
    public int getOnStreetMarkerMaxZoomLevel() {
        return getPropertyValue("OnStreetMarkerMaxZoom").orDefault(22);
    }

    /**
     * Gets max zoom level to cluster parking.
     *
     * @return max zoom level to cluster parking.
     */
    public int getMaxClusterZoomLevel() {
        // Default 16 is one below the on-street minimum of 17.
        return getPropertyValue("MaxClusterZoomLevel").orDefault(16);
    }
}
