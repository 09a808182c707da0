package com.jalteren.sdk.model;

import com.google.gson.a.c;
import com.google.gson.f;

import java.util.ArrayList;
import java.util.List;

/**
 * Service Availability data structure
 * <p>
 * This class is a part of the {@link com.jalteren.sdk.model} package of data classes, which represent a complex JALTEREN data
 * structures, such as traffic incidents, trip library and common options for various services.
 */
public class ServiceAvailability extends JsonEntityBase {

    /**
     * Result of SA call
     */
    @c(a = "result")
    private ServiceAvailabilityResult result;

    /**
     * JALTEREN Service Availability Products
     */
    public static enum Service {
        TRAFFIC("Traffic"),
        INCIDENTS("Incidents"),
        ROUTING("Routing"),
        PARKING("Parking"),
        FUEL_STATIONS("Fuel Stations"),
        TRAFFIC_CAMERAS("TrafficCameras"),
        KEY_ROUTES("KeyRoutes");

        private String service;

        private Service(String service) {
            this.service = service;
        }

        /**
         * Matches the display names case-insensitively, not the constant names. For example, "fuel
         * stations" gives FUEL_STATIONS, while "FUEL_STATIONS" gives null.
         */
        static Service fromString(String str) {
            for (Service service : Service.values()) {
                if (service.toString().equalsIgnoreCase(str)) {
                    return service;
                }
            }
            return null;
        }

        /**
         * Returns the display name, and fromString depends on this to match product strings.
         */
        @Override
        public final String toString() {
            return service;
        }
    }

    /**
     * Get the country currently configured for this account/subscription.
     *
     * @return Country currently configured for this account/subscription.
     */
    public String getCountry() {
        return result != null ? result.getCountry() : null;
    }

    /**
     * Get all service products available for this subscription.
     *
     * @return all service products available for this subscription.
     */
    public List<Service> getServices() {
        // Returns an empty list when result is null. Product names with no matching Service are
        // skipped, not reported.
        List<Service> list = new ArrayList<Service>();
        if (result != null && result.getProducts() != null) {
            for (String product : result.getProducts()) {
                Service service = Service.fromString(product);
                if (service != null) {
                    list.add(service);
                }
            }
        }
        return list;
    }

    @Override
    public final String toString() {
        String json;
        try {
            json = new f().e().b(this);
        } catch (Exception e) {
            json = String.format("Failed to serialize %s to JSON. Reason: %s.", this.getClass().getSimpleName(), e.toString());
        }
        return json;
    }

}
