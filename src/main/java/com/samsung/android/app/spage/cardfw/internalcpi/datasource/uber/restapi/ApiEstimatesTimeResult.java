package com.samsung.android.app.spage.cardfw.internalcpi.datasource.uber.restapi;

import java.util.List;

/**
 * Extends ApiProductResult, so an instance carries a products list next to times.
 */
public class ApiEstimatesTimeResult extends ApiProductResult {
    // Properties of result
    public List<Time> times;

    /**
     * Object of one time type.
     */
    public static class Time {

        /**
         * Name of product in the locale language.
         */
        public String localized_display_name;

        /**
         * ETA for the product.
         */
        public int estimate;

        /**
         * Unique identifier for this product.
         */
        public String product_id;
    }
}
