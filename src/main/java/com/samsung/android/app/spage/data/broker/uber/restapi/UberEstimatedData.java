/*
 * Combines a time-estimate result and a price-estimate result into one list of per-product entries
 * ordered by lowest price estimate, with times reduced to whole units of 60 by integer division.
 * When price data is absent, the list follows the time estimates alone, with no price summary.
 * HistoryComparator gives a second ordering that ranks entries by a per-product count from a map
 * the caller supplies. Instances are immutable value holders filled only through the constructor.
 */
package com.samsung.android.app.spage.data.broker.uber.restapi;

import android.text.TextUtils;

import com.samsung.android.app.spage.util.AppLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class UberEstimatedData
{
    /**
     * Divisor applied with integer division, so an estimate of 150 becomes 2 and anything under 60
     * becomes 0.
     */
    private static final int MINUTE_UNIT = 60;
    private static final String TAG = "UberEstimatedData";
    public final String productId;
    public final String productName;
    /**
     * Price summary string taken from the price estimate, or null when only time estimates were
     * available.
     */
    public final String estimatedTraverSummary;
    /**
     * estimatedTraverTime is the price item's duration over 60, or 0 without price data;
     * estimatedWaitTime is the time item's estimate over 60.
     */
    public final int estimatedTraverTime;
    public final int estimatedWaitTime;

    public UberEstimatedData(String productId, String productName, String estimatedTraverSummary, int etaTS, int etaWS)
    {
        this.productId = productId;
        this.productName = productName;
        this.estimatedTraverSummary = estimatedTraverSummary;
        this.estimatedTraverTime = etaTS;
        this.estimatedWaitTime = etaWS;
    }

    /**
     * Returns a new list, empty when checkEstimatesTime is null. Side effect: the prices list
     * inside checkEstimatesPrice is sorted in place, so the caller's object is reordered.
     */
    public static List<UberEstimatedData> mergeAndSortAsCheapest(ApiEstimatesTimeResult checkEstimatesTime, ApiEstimatesPriceResult checkEstimatesPrice)
    {
        List<UberEstimatedData> resultList = new ArrayList<>();

        if (checkEstimatesTime == null)
        {
            AppLog.log(TAG, "nothing to sort");
        }
        else
        {

            final int timeEstimatedCount = checkEstimatesTime.times.size();

            if (checkEstimatesPrice == null || checkEstimatesPrice.prices == null)
            {
                for (int i = 0; i < timeEstimatedCount; i++)
                {
                    ApiEstimatesTimeResult.Time timeItem = checkEstimatesTime.times.get(i);
                    // No price data: one entry per time item, in the times list's order, with a
                    // null summary and a travel time of 0.
                    UberEstimatedData data = new UberEstimatedData(timeItem.product_id, timeItem.localized_display_name, null, 0, timeItem.estimate / MINUTE_UNIT);
                    resultList.add(data);
                }
            }
            else
            {
                // Ascending by low_estimate, so the merged list comes out cheapest first; equal
                // low estimates keep their incoming order because Collections.sort is stable.
                Collections.sort(checkEstimatesPrice.prices, new Comparator<ApiEstimatesPriceResult.Prices>()
                {
                    @Override
                    public int compare(ApiEstimatesPriceResult.Prices lhs, ApiEstimatesPriceResult.Prices rhs)
                    {
                        return lhs.low_estimate - rhs.low_estimate;
                    }
                });

                int priceEstimatedCount = checkEstimatesPrice.prices.size();

                for (int i = 0; i < priceEstimatedCount; i++)
                {
                    ApiEstimatesPriceResult.Prices priceItem = checkEstimatesPrice.prices.get(i);
                    // For each price item only the first time item with the same product_id is
                    // used. Price items without a matching time item, and time items without a
                    // matching price, are left out. Example: prices A (low 5) and B (low 3), with
                    // times for both, give B then A.
                    for (int j = 0; j < timeEstimatedCount; j++)
                    {
                        ApiEstimatesTimeResult.Time timeItem = checkEstimatesTime.times.get(j);
                        if (TextUtils.equals(priceItem.product_id, timeItem.product_id))
                        {
                            // The product id and display name come from the time item; the summary
                            // and the duration come from the price item.
                            UberEstimatedData data = new UberEstimatedData(timeItem.product_id, timeItem.localized_display_name, priceItem.estimate, priceItem.duration / MINUTE_UNIT,
                                    timeItem.estimate / MINUTE_UNIT);
                            resultList.add(data);
                            break;
                        }
                    }
                }
            }
        }
        return resultList;
    }

    public static class HistoryComparator implements Comparator<UberEstimatedData>
    {
        private final HashMap<String, Integer> mHistoryMap;

        /**
         * Keeps the caller's map itself, so later changes to that map change the ordering.
         */
        public HistoryComparator(HashMap<String, Integer> historyMap)
        {
            mHistoryMap = historyMap;
        }

        @Override
        public int compare(UberEstimatedData lhs, UberEstimatedData rhs)
        {
            Integer lhsPick = mHistoryMap.get(lhs.productId);
            Integer rhsPick = mHistoryMap.get(rhs.productId);

            // Products missing from the map count as 0.
            lhsPick = (lhsPick == null) ? 0 : lhsPick;
            rhsPick = (rhsPick == null) ? 0 : rhsPick;

            // Higher counts sort first: with X=3 and Y=1, X comes before Y, and products not in
            // the map go after both.
            return rhsPick - lhsPick;
        }
    }
}
