package com.samsung.android.app.spage.cardfw.internalcpi.datasource.uber.restapi;

import java.util.List;

/**
 * Price estimates, one entry per product. UberEstimatedData pairs each entry with a time estimate
 * by product_id.
 */
public class ApiEstimatesPriceResult extends ApiResult {
    // Properties of result
    public List<Prices> prices;

    public static class Prices {

        /**
         * Display text of the fare. It is copied as the travel summary, while sorting uses
         * low_estimate instead.
         */
        public String estimate;

        /**
         * Lower bound of the estimated fare.
         */
        public int low_estimate;

        /**
         * Upper bound of the estimated fare.
         */
        public int high_estimate;

        /**
         * Name of the product
         */
        public String display_name;

        /**
         * Name of product in the locale language.
         */
        public String localized_display_name;

        /**
         * Expected duration of the ride.
         */
        public int duration;

        /**
         * Minimum fare.
         */
        public int minimum;

        /**
         * Currency code.
         */
        public String currency_code;

        public float surge_multiplier;

        /**
         * Unique identifier for this product.
         */
        public String product_id;

        /**
         * Estimated distance of the ride.
         */
        public float distance;
    }
}
