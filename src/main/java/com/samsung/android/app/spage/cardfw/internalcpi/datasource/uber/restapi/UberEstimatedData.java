/*
 * Joins per-product wait-time estimates with fare estimates into immutable records ordered from
 * cheapest low fare upward. HistoryComparator can then reorder those records by a per-product
 * count map, highest first.
 */
package com.samsung.android.app.spage.cardfw.internalcpi.datasource.uber.restapi;

import android.text.TextUtils;

import com.samsung.android.app.spage.log.AppLog2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UberEstimatedData {

    private static final String TAG = "UberEstimatedData";

    public final String productId;
    public final String productName;
    public final String estimatedTraverSummary;
    public final int estimatedTraverTime;
    public final int estimatedWaitTime;

    /**
     * Private, so records come only from mergeAndSortAsCheapest.
     */
    private UberEstimatedData(String productId, String productName, String estimatedTraverSummary,
            int estimatedTraverTime, int estimatedWaitTime) {
        this.productId = productId;
        this.productName = productName;
        this.estimatedTraverSummary = estimatedTraverSummary;
        this.estimatedTraverTime = estimatedTraverTime;
        this.estimatedWaitTime = estimatedWaitTime;
    }

    /**
     * The result is never null, and it is empty when times are missing. Without prices there is
     * one entry per time, in times order, with a null summary and 0 travel time. With prices, only
     * products found in both lists appear, ordered by price, and a price whose product_id matches
     * no time yields nothing.
     */
    public static List<UberEstimatedData> mergeAndSortAsCheapest(
            ApiEstimatesTimeResult estimatesTime, ApiEstimatesPriceResult estimatesPrice) {
        List<UberEstimatedData> data = new ArrayList<>();
        if (estimatesTime == null || estimatesTime.times == null) {
            AppLog2.i(TAG, "nothing to sort");
            return data;
        }

        int timesSize = estimatesTime.times.size();

        if (estimatesPrice == null || estimatesPrice.prices == null) {
            for (int i = 0; i < timesSize; i++) {
                ApiEstimatesTimeResult.Time time = estimatesTime.times.get(i);
                data.add(new UberEstimatedData(time.product_id,
                        time.localized_display_name,
                        null,
                        0,
                        time.estimate));
            }

            return data;
        }

        // Copying into a new list keeps the sort from reordering the caller's prices list.
        CopyOnWriteArrayList<ApiEstimatesPriceResult.Prices> pricesList = new CopyOnWriteArrayList<>(
                estimatesPrice.prices);
        // Ascending by low_estimate, so lows of 12, 8 and 15 come out as 8, 12, 15.
        pricesList.sort((prices1, prices2) -> prices1.low_estimate - prices2.low_estimate);

        int pricesSize = pricesList.size();
        for (int i = 0; i < pricesSize; i++) {
            ApiEstimatesPriceResult.Prices prices = pricesList.get(i);
            for (int j = 0; j < timesSize; j++) {
                ApiEstimatesTimeResult.Time time = estimatesTime.times.get(j);
                // TextUtils.equals also treats two null product ids as a match.
                if (TextUtils.equals(prices.product_id, time.product_id)) {
                    data.add(new UberEstimatedData(time.product_id,
                            time.localized_display_name,
                            prices.estimate,
                            prices.duration,
                            time.estimate));
                    // Only the first time entry with a matching id is used, so a duplicate id in
                    // times is ignored.
                    break;
                }
            }
        }

        return data;
    }

    // Higher history value first
    public static class HistoryComparator implements Serializable,
            Comparator<UberEstimatedData> {

        /**
         * Maps productId to a history count and is held by reference, so later changes to the map
         * change the ordering. A missing id counts as 0.
         */
        private final HashMap<String, Integer> mHistoryMap;

        public HistoryComparator(HashMap<String, Integer> historyMap) {
            mHistoryMap = historyMap;
        }

        @Override
        public int compare(UberEstimatedData data1, UberEstimatedData data2) {
            Integer data1Index = mHistoryMap.get(data1.productId);
            Integer data2Index = mHistoryMap.get(data2.productId);

            // reverse
            if (data1Index == null) {
                data1Index = Integer.valueOf(0);
            }

            if (data2Index == null) {
                data2Index = Integer.valueOf(0);
            }

            // For example, A→5 and B→2 gives 2 - 5 = -3, so A sorts before B. An unlisted product
            // sorts after any product with a positive count.
            return data2Index - data1Index;
        }
    }
}
