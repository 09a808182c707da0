/*
 * Result holding a history list whose entries carry only a product_id; City is a separate holder
 * for a latitude, a longitude and a display name.
 */
package com.samsung.android.app.spage.data.broker.uber.restapi;

import java.util.List;

public class ApiHistoryResult extends ApiResult
{
    public static class City
    {
        public float latitude;
        public float longitude;
        public String display_name;
    }

    public static class History
    {
        public String product_id;
    }

    public List<History> history;
}
