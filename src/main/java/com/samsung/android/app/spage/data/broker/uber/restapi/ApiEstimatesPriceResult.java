/*
 * Price-estimate result: one Prices entry per product, which UberEstimatedData sorts by
 * low_estimate and matches to time estimates by product_id.
 */
package com.samsung.android.app.spage.data.broker.uber.restapi;

import java.util.List;

public class ApiEstimatesPriceResult extends ApiResult
{
    public static class Prices
    {
        public String product_id;
        public String currency_code;
        public String display_name;
        public String localized_display_name;
        public String estimate;
        public int low_estimate;
        public int high_estimate;
        public float surge_multiplier;
        public int duration;
        public float distance;
        public int minimum;
    }

    public List<Prices> prices;
}
