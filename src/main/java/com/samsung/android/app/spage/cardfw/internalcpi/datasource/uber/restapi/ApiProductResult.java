package com.samsung.android.app.spage.cardfw.internalcpi.datasource.uber.restapi;

import java.util.List;

/**
 * Product list response. Fields without public and the private nested types can only be read
 * inside this package or class. toString still includes them, because Gson serializes fields
 * whatever their access modifier.
 */
@SuppressWarnings({"unused", "null"})
public class ApiProductResult extends ApiResult {
    // Properties of result
    public List<Product> products;

    /**
     * Object of one product type.
     */
    public static class Product {
        /**
         * Unique identifier representing a specific product.
         */
        public String product_id;

        /**
         * Name representing the product.
         */
        public String display_name;

        /**
         * Description of product.
         */
        String description;

        /**
         * Capacity of product.
         */
        int capacity;

        /**
         * Image URL representing the product.
         */
        public String image;

        /**
         * Specifies whether the product is shared.
         */
        boolean shared;

        /**
         * Short description of product.
         */
        String short_description;

        /**
         * PriceDetails Object
         */
        PriceDetails price_details;
    }

    // Private, so code outside ApiProductResult cannot use the price details type, even though
    // Product holds a reference to one.
    private static class PriceDetails {
        /**
         * Base amount charged for a ride.
         */
        float base;

        /**
         * Currency code.
         */
        String currency_code;

        /**
         * Cost per minute of the ride.
         */
        float cost_per_minute;

        /**
         * List of service fee objects. Each object contains a single service fee.
         */
        List<ServiceFees> service_fees;

        /**
         * Cancellation fee.
         */
        float cancellation_fee;

        /**
         * Minimum total fare charged for a ride.
         */
        float minimum;

        /**
         * Cost per distance of the ride.
         */
        float cost_per_distance;

        /**
         * Distance unit for the cost per distance of the ride.
         */
        String distance_unit;
    }

    /**
     * Object of one product types' service fee.
     */
    private static class ServiceFees {
        /**
         * The service fee value in the currency associated with the price details object.
         */
        float fee;

        /**
         * Name of the service fee associated with the product.
         */
        String name;
    }
}
