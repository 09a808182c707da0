package com.jalteren.sdk.model;

import com.google.gson.a.c;
import com.google.gson.f;

import java.util.List;

/**
 * Internal class that represents Service Availability results data.
 * <p>
 * This class is a part of the {@link com.jalteren.sdk.model} package of data classes, which represent a complex JALTEREN data
 * structures, such as traffic incidents, trip library and common options for various services.
 */
final class ServiceAvailabilityResult {

    /**
     * Country code
     */
    @c(a = "country")
    private String country;

    /**
     * Products list
     */
    @c(a = "product")
    private List<String> products;

    /**
     * Simple getter
     *
     * @return country code
     */
    public final String getCountry() {
        // Country code as stored, or null if no value was set.
        return country;
    }

    /**
     * Simple getter
     *
     * @return products list
     */
    public final List<String> getProducts() {
        // Returns the stored list itself rather than a copy. It is null when no products were set.
        return products;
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
