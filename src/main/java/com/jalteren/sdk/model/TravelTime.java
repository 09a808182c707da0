package com.jalteren.sdk.model;

import com.google.gson.a.c;
import com.jalteren.sdk.utils.JalterenDateUtils;

import java.text.ParseException;
import java.util.Date;

/**
 * TravelTime object
 * <p/>
 * This class is a part of the {@link com.jalteren.sdk.model} package of data classes, which represent a complex JALTEREN data
 * structures, such as traffic incidents, trip library and common options for various services.
 */

public class TravelTime {

    /* String holding the Departure time. */
    @c(a = "departureTime")
    private String departureTimeStringUtc;

    /* String holding the Arrival time. */
    @c(a = "arrivalTime")
    private String arrivalTimeStringUtc;

    @c(a = "abnormalityMinutes")
    private int abnormalityMinutes;

    @c(a = "averageSpeed")
    private double averageSpeed;

    @c(a = "routeHasClosures")
    private boolean routeHasClosures;

    @c(a = "routeRestricted")
    private boolean routeRestricted;

    @c(a = "travelTimeMinutes")
    private int travelTimeMinutes;

    /* The quality of the segment's route. */
    private RouteQuality routeQuality = RouteQuality.UNKNOWN;

    /**
     * Private constructor
     */
    private TravelTime() {
    }

    /**
     * Returns Date object for departure
     *
     * @return Date object for departure
     */
    public Date getDepartureTime() {
        Date date = null;
        try {
            // A departure time that fails to parse yields null instead of an exception.
            date = JalterenDateUtils.getDateFromString(departureTimeStringUtc);
        } catch (ParseException ignored) {
        }
        return date;
    }

    /**
     * Returns Date object for arrival
     *
     * @return Date object for arrival
     */
    public Date getArrivalTime() {
        Date date = null;
        try {
            // An arrival time that fails to parse yields null instead of an exception.
            date = JalterenDateUtils.getDateFromString(arrivalTimeStringUtc);
        } catch (ParseException ignored) {
        }
        return date;
    }

    /**
     * Get the total time in minutes that it takes to travel the segment.
     *
     * @return The total time in minutes that it takes to travel the segment.
     */
    public int getTravelTime() {
        return travelTimeMinutes;
    }

    /**
     * Get the total "excess" time, or time above the baseline/free-flow
     *
     * @return The total "excess" time, or time above the baseline/free-flow
     */
    public int getAbnormailityMinutes() {
        return abnormalityMinutes;
    }

    /**
     * Get the average speed during transit of the particular segment.
     *
     * @return The average speed (kph or mph) during transit of the particular segment.
     */
    public double getAverageSpeed() {
        return averageSpeed;
    }

    /**
     * Get whether the route has at least one closure (but could have more).
     *
     * @return true if the route has at least one closure (but could have more).
     */
    public boolean doesRouteHaveClosures() {
        return routeHasClosures;
    }

    /**
     * Get whether the route is restricted.
     *
     * @return true if the route is restricted.
     */
    public boolean isRouteRestricted() {
        return routeRestricted;
    }

    /**
     * Gets the quality of the route.  If the RouteQuality has not been determined yet, it is calculated from the
     * given minutes.
     *
     * @param congestionMinutes The congestion minutes can set the RouteQuality.
     *
     * @return The route quality.
     */
    public RouteQuality getRouteQuality(int congestionMinutes) {
        // Computes the quality once and caches it. Later calls return the stored value whatever
        // argument they pass.
        if (routeQuality == RouteQuality.UNKNOWN) {
            determineRouteQualityFromUncongestedMinutes(congestionMinutes);
        }
        return routeQuality;
    }

    /**
     * Determines the RouteQuality based on the congestion minutes.
     *
     * @param uncongestedMinutes The congestion minutes can set the RouteQuality.
     */
    private void determineRouteQualityFromUncongestedMinutes(int uncongestedMinutes) {
        // A closure or restriction takes precedence over any timing.
        if (doesRouteHaveClosures() || isRouteRestricted()) {
            routeQuality = RouteQuality.CLOSED;
            return;
        }

        // Zero in either value counts as free flow, which also avoids dividing by zero below.
        if (uncongestedMinutes == 0 || getTravelTime() == 0) {
            routeQuality = RouteQuality.FREE_FLOW;
            return;
        }

        // Example: 30 minutes against a 20-minute baseline gives (30 / 20 - 1) * 100 = 50, which
        // is HEAVY. A trip faster than the baseline gives a negative value and FREE_FLOW.
        double percentOverBaseline = ((((double) getTravelTime() / (double) uncongestedMinutes)) - 1) * 100;

        // Bands: below 25 is free flow, 25 up to 50 is moderate, 50 up to 75 is heavy, and 75 or
        // more is stop and go.
        if (percentOverBaseline < 25)
            routeQuality = RouteQuality.FREE_FLOW;
        else if (percentOverBaseline < 50)
            routeQuality = RouteQuality.MODERATE;
        else if (percentOverBaseline < 75)
            routeQuality = RouteQuality.HEAVY;
        else
            routeQuality = RouteQuality.STOP_AND_GO;
    }

    /**
     * RouteQuality enumerator
     */
    public enum RouteQuality {
        /**
         * Stop and Go congestion
         */
        STOP_AND_GO(0),

        /**
         * Heavy congestion
         */
        HEAVY(1),

        /**
         * Moderate congestion
         */
        MODERATE(2),

        /**
         * Free Flow conditions
         */
        FREE_FLOW(3),

        /**
         * Link is CLOSED
         */
        CLOSED(255),

        /**
         * Route quality is not determined
         */
        UNKNOWN(-1);

        private int routeQualityId;

        RouteQuality(int routeQualityId) {
            this.routeQualityId = routeQualityId;
        }
    }
}
