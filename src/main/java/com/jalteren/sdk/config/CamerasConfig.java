package com.jalteren.sdk.config;

import com.jalteren.sdk.proguard.Keep;
import com.jalteren.sdk.proguard.KeepName;
import com.jalteren.sdk.proguard.KeepPublicMembers;

/**
 * Camera refresh and display settings from the "Cameras" section. Defaults apply per key when
 * nothing is stored.
 */
@KeepName
@KeepPublicMembers
public class CamerasConfig extends SdkConfigSection {

    @Keep
    CamerasConfig(SdkConfigPreferences preferences) {
        super(preferences, "Cameras");
    }

    /**
     * Gets the refresh list interval in milliseconds.
     *
     * @return The refresh list interval in milliseconds.
     */
    public long getRefreshListInterval() {
        // Default 900000 ms is 15 minutes, and the data interval below defaults to 600000 ms, 10
        // minutes.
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
     * Gets the metadata cache expiry interval in milliseconds.
     * Defaults to 3.0 minutes.
     *
     * @return The metadata cache expiry interval in milliseconds.
     */
    public long getMetadataCacheExpiryInterval() {
        return getPropertyValue("MetadataCacheExpiryInterval").orDefault(180000L);
    }

    /**
     * Gets minimum zoom level allowed for camera marker display.
     *
     * @return Minimum zoom level allowed for camera marker display.
     */
    public int getDisplayMinZoomLevel() {
        return getPropertyValue("DisplayMinZoom").orDefault(14);
    }

    /**
     * Gets maximum zoom level allowed for camera marker display.
     *
     * @return Maximum zoom level allowed for camera marker display.
     */
    public int getDisplayMaxZoomLevel() {
        // Read apart from the minimum, with a default range of 14 to 22. No ordering between the
        // two is enforced here.
        return getPropertyValue("DisplayMaxZoom").orDefault(22);
    }

}
