/*
 * Time-estimate result: a list of per-product estimates, plus the products list it inherits from
 * ApiProductResult.
 */
package com.samsung.android.app.spage.data.broker.uber.restapi;

import java.util.List;

public class ApiEstimatesTimeResult extends ApiProductResult
{
    public static class Time
    {
        public String product_id;
        /**
         * Whole value; UberEstimatedData divides it by 60 with integer division to get its wait
         * time.
         */
        public int estimate;
        public String localized_display_name;
    }

    public List<Time> times;
}
