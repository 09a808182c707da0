package com.jalteren.sdk.config;

import com.jalteren.sdk.proguard.Keep;
import com.jalteren.sdk.proguard.KeepName;
import com.jalteren.sdk.proguard.KeepPublicMembers;

/**
 * Uses the same keys and defaults as CamerasConfig, but reads them from the "GasStations" section.
 */
@KeepName
@KeepPublicMembers
public class GasStationsConfig extends SdkConfigSection {

    @Keep
    GasStationsConfig(SdkConfigPreferences preferences) {
        super(preferences, "GasStations");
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
     * Gets minimum zoom level allowed for gas station marker display.
     *
     * @return Minimum zoom level allowed for gas station marker display.
     */
    public int getDisplayMinZoomLevel() {
        return getPropertyValue("DisplayMinZoom").orDefault(14);
    }

    /**
     * Gets maximum zoom level allowed for gas station marker display.
     *
     * @return Maximum zoom level allowed for gas station marker display.
     */
    public int getDisplayMaxZoomLevel() {
        // The default display range is 14 to 22, and each bound is read on its own.
        return getPropertyValue("DisplayMaxZoom").orDefault(22);
    }
}
