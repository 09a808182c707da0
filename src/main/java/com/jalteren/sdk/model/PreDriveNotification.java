package com.jalteren.sdk.model;

import com.google.gson.a.c;
import com.jalteren.sdk.push.IPushNotification;

/**
 * Pre-Drive pushed notification object.
 */
public class PreDriveNotification implements IPushNotification {

    /**
     * The Pre-Drive notification source.
     */
    public enum NotificationSource {
        /** Trip was stored as the driver saved trip.
         */
        SAVED_TRIP("SAVED"),
        /** Trip was provided by the calendar.
         */
        CALENDAR_TRIP("CALENDAR"),
        /** Trip was stored as one of the driver's learned trips.
         */
        LEARNED_TRIP("LEARNED"),
        /** Trip was stored for a location alert.
         */
        SAVED_LOCATION("LOCATION_ALERT"),
        /** Trip source is unknown.
         */
        UNKNOWN("UNKNOWN");

        private final String value;
        NotificationSource(String value) {
            this.value = value;
        }

        /**
         * Matches the wire value, not the constant name, and ignores case: "location_alert" gives
         * SAVED_LOCATION. Null or unrecognized input gives UNKNOWN, so this never returns null.
         */
        static NotificationSource fromValue(String value) {
            for (NotificationSource notificationSource : NotificationSource.values()) {
                if (notificationSource.value.equalsIgnoreCase(value)) {
                    return notificationSource;
                }
            }

            return NotificationSource.UNKNOWN;
        }

    };

    public static final String DEFAULT_TEMPLATE_ID = "PushNotification-PreDriveAlert-Message-Other";
    public static final String ROAD_CLOSURE_TEMPLATE_ID = "RoadClosure";

    @c(a = "DestinationName")
    private String destinationName;
    @c(a = "LeaveInMinutes")
    private int leaveInMinutes;
    @c(a = "TravelTimeMinutes")
    private int travelTimeMinutes;
    @c(a = "tripType")
    private String notificationSource;
    @c(a = "tripId")
    private String notificationSourceId;
    @c(a = "RouteId")
    private String routeId;
    @c(a = "RouteQuality")
    private int routeQuality;
    /**
     * Boxed so an absent value stays null and can be told apart from 0.
     */
    @c(a = "Closure")
    private Integer roadClosures;
    @c(a = "fuelAlert")
    private Integer fuelAlert;
    @c(a = "fuelCapacity")
    private Integer fuelCapacity;
    @c(a = "fuelLevel")
    private Integer fuelLevel;

    /**
     * Starts at DEFAULT_TEMPLATE_ID. Only setTemplateId changes it, and that accepts any value,
     * including null.
     */
    private String templateId = DEFAULT_TEMPLATE_ID;

    /**
     * The name of destination where the driver should be going to.
     *
     * @return  The name of destination.
     */

    public String getDestinationName() {
        return destinationName;
    }

    /**
     * Gets the number of minutes the driver has to wait until departure needed to reach the
     *      specified destination to arrive on time.
     *
     * @return    The number of minutes person has to wait until departure.
     */
    public int getLeaveInMinutes() {
        return leaveInMinutes;
    }

    /**
     * Gets the travel time in minutes to reach the destination on this route.
     *
     * @return    Travel time to destination.
     */

    public int getTravelTimeMinutes() {
        return travelTimeMinutes;
    }

    /**
     * Gets the quality of the suggested route.
     *
     * @return  Route quality.
     */
    public int getRouteQuality() {
        return routeQuality;
    }

    /**
     * Gets whether there is a road closure for the suggested route.
     *
     * @return    True if any roads on the route are closed.
     */
    public boolean hasRoadClosures() {
        // Checked for null before unboxing. Any non-zero value, negative included, counts as a
        // closure.
        return roadClosures != null && roadClosures != 0;
    }

    /**
     * Returns the route to the destination provided in the notification.
     *
     * @return  Suggested {@link Route}.
     */
    public Route getRoute() {
        // Builds a new route holding only the id on every call. Returns null when no route id was
        // sent.
        return routeId != null ? new UpdatedRoute(routeId, null) : null;
    }

    /**
     * Gets the notification type.
     *
     * @return    Notification type.
     */
    @Override
    public PushNotificationType getType() {
        return PushNotificationType.PRE_DRIVE;
    }

    /**
     * Gets the notification source.
     *
     * @return    Notification source.
     *
     */
    public NotificationSource getSource() {
        // Parsed from the raw trip type string on each call, so a missing or unknown type reads as
        // UNKNOWN.
        return NotificationSource.fromValue(notificationSource);
    }

    /**
     * Gets the notification source ID.
     *
     * @return    Notification source ID.
     *
     */
    public String getSourceId() {
        return notificationSourceId;
    }

    /**
     * Gets the notification template ID.
     *
     * @return    Notification template ID.
     *
     */
    public String getTemplateId() {
        return templateId;
    }

    /**
     * Sets the notification template ID.
     *
     */
    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    /**
     * Gets the information whether the vehicle low fuel alert condition is triggered.
     *
     * @return    True if vehicle low fuel alert condition is triggered, otherwise false; null when
     *     there is no low fuel alert value.
     */
    public Boolean isLowFuel() {
        // Three states: null when no alert value is present, otherwise true for any non-zero
        // value.
        return fuelAlert == null ? null : fuelAlert != 0;
    }

    /**
     * Gets the vehicle's fuel tank capacity.
     *
     * @return    The vehicle's fuel tank capacity, or null when there is no low fuel alert.
     *
     */
    public Integer getFuelTankCapacity() {
        // Capacity and level are exposed only while the low fuel alert is set. With no alert or a
        // zero alert, both return null whatever is stored.
        return fuelAlert == null || fuelAlert == 0 ? null : fuelCapacity;
    }

    /**
     * Gets the vehicle's fuel tank level.
     *
     * @return    The vehicle's fuel tank level, or null when there is no low fuel alert.
     *
     */
    public Integer getFuelLevel() {
        return fuelAlert == null || fuelAlert == 0 ? null : fuelLevel;
    }
}
