/*
 * Holds the product list of a result. In each Product only the id and image are public; the other
 * fields and the nested price-detail and service-fee holders are package-private or private, so
 * outside this package they are reached only through reflection, as Gson does in the inherited
 * toString.
 */
package com.samsung.android.app.spage.data.broker.uber.restapi;

import java.util.List;

public class ApiProductResult extends ApiResult
{
    private static class PriceDetails
    {
        List<ServiceFees> service_fees;
        float cost_per_distance;
        float cost_per_minute;
        String distance_unit;
        float minimum;
        String currency_code;
        float base;
        float cancellation_fee;
    }

    private static class ServiceFees
    {
        String name;
        float fee;
    }

    public static class Product
    {
        boolean shared;
        PriceDetails price_details;
        public String product_id;
        String description;
        String display_name;
        public String image;
        String short_description;
        int capacity;
    }

    public List<Product> products;
}
