package com.jalteren.sdk.config;

import com.jalteren.sdk.RouteManager;
import com.jalteren.sdk.proguard.Keep;
import com.jalteren.sdk.proguard.KeepName;
import com.jalteren.sdk.proguard.KeepPublicMembers;

@KeepName
@KeepPublicMembers
public class RoutesConfig extends SdkConfigSection {

    @Keep
    RoutesConfig(SdkConfigPreferences preferences) {
        super(preferences, "Routes");
    }

    /**
     * Gets default route type.
     *
     * @return Default route type.
     */
    public RouteManager.RouteType getDefaultType() {
        // The stored value is an enum ordinal, so reordering RouteType changes what stored numbers
        // mean.
        int type = getPropertyValue("DefaultType").orDefault(RouteManager.RouteType.FASTEST.ordinal());
        // Only SHORTEST's ordinal maps to SHORTEST. Any other number, including unknown ones,
        // gives FASTEST.
        return type == RouteManager.RouteType.SHORTEST.ordinal()
                ? RouteManager.RouteType.SHORTEST
                : RouteManager.RouteType.FASTEST;
    }

    /**
     * Gets default max alternative.
     *
     * @return Default number of maximum alternative routes.
     */
    public int getMaxAlternative() {
        return getPropertyValue("MaxAlternates").orDefault(1);
    }

    /**
     * Route refresh interval in milliseconds.
     *
     * @return Route refresh interval in milliseconds.
     */
    public long getRefreshInterval() {
        return getPropertyValue("RefreshInterval").orDefault(180000L);
    }

    /**
     * Gets minimum zoom level allowed for route display.
     *
     * @return Minimum allowed zoom level for route display.
     */
    public int getDisplayMinZoomLevel() {
        return getPropertyValue("DisplayMinZoom").orDefault(0);
    }

    /**
     * Gets maximum zoom level allowed for route display.
     *
     * @return Maximum allowed zoom level for route display.
     */
    public int getDisplayMaxZoomLevel() {
        // The default route display range is 0 to 16, and each bound is read on its own.
        return getPropertyValue("DisplayMaxZoom").orDefault(16);
    }

    /**
     * Flag whether manager should use access points.
     *
     * @return TRUE: use access points; FALSE: otherwise.
     */
    public boolean useAccessPoints() {
        // There is no literal default, so getBoolean decides the result for an unset key.
        return getPropertyValue("UseAccessPoints").getBoolean();
    }
}
