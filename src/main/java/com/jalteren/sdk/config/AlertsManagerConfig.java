package com.jalteren.sdk.config;

import com.jalteren.sdk.proguard.Keep;
import com.jalteren.sdk.proguard.KeepName;
import com.jalteren.sdk.proguard.KeepPublicMembers;

/**
 * Settings for alert queries. Each getter reads its key from the "AlertsManager" section and uses
 * the literal default when no value is stored.
 */
@KeepName
@KeepPublicMembers
public class AlertsManagerConfig extends SdkConfigSection {

    @Keep
    AlertsManagerConfig(SdkConfigPreferences preferences) {
        super(preferences, "AlertsManager");
    }

    /**
     * Gets alert query frequency in milliseconds.
     *
     * @return Alert query frequency in milliseconds.
     */
    public long getFrequency() {
        // Default 180000 ms is 3 minutes.
        return getPropertyValue("Frequency").orDefault(180000L);
    }

    /**
     * Gets forward cone angle in degrees, for collecting alerts ahead of driver.
     *
     * @return Forward cone angle in degrees.
     */
    public float getForwardConeAngle() {
        return getPropertyValue("ConeAngle").orDefault(90f);
    }

    /**
     * Gets the alert speed factor.
     *
     * @return Alert speed factor.
     */
    public float getSpeedFactor() {
        return getPropertyValue("SpeedFactor").orDefault(10f);
    }

    /**
     * Gets the error tolerance for determining if a point is on the route.
     *
     * @return Error tolerance in meters.
     */
    public int getOnRouteTolerance() {
        // Shares its 200 m default with getAtLocationTolerance, but the two keys are separate.
        return getPropertyValue("OnRouteTolerance").orDefault(200);
    }

    /**
     * Gets the error tolerance for determining if a point is at a location.
     *
     * @return Error tolerance in meters.
     */
    public int getAtLocationTolerance() {
        return getPropertyValue("AtLocationTolerance").orDefault(200);
    }

    /**
     * Gets the retry count.
     *
     * @return The retry count.
     */
    public int getRetryCount() {
        return getPropertyValue("RetryCount").orDefault(2);
    }

    /**
     * The refresh interval of the parking alerts.
     *
     * @return The parking alerts refresh interval in milliseconds.
     */
    public long getParkingRefreshInterval() {
        // Has the same 3-minute default as getFrequency but its own key, so the two can differ.
        return getPropertyValue("ParkingRefreshInterval").orDefault(180000L);
    }

    /**
     * The radius in miles for queries when requesting parking alerts along a
     * Route.
     *
     * @return The radius in miles for parking route queries.
     */
    public int getParkingRadius() {
        // This value is in miles, unlike the meter tolerances above.
        return getPropertyValue("ParkingRadius").orDefault(4);
    }

    /**
     * The maximum result count for parking alerts requests, specifies the
     * maximum number of alerts per response.
     *
     * @return The maximum result count for parking alerts requests.
     */
    public int getParkingMaxResultCount() {
        return getPropertyValue("ParkingMaxResultCount").orDefault(20);
    }

    /**
     * The cone speed factor to use for parking along a route.
     *
     * @return The cone speed factor to use for parking along a route.
     */
    public float getParkingSpeedFactor() {
        return getPropertyValue("ParkingSpeedFactor").orDefault(12f);
    }
}
