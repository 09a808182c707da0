/*
 * Builds congestion indicator data from a route's speed buckets by setting each bucket's start as
 * a fraction of the route's length.
 */
package com.jalteren.sdk.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A POJO that contains dots params for the route.
 *
 */
public class RouteCongestionIndicatorInfo {
    private float totalScale = 0.0f;
    private List<Route.Bucket> buckets = new ArrayList<Route.Bucket>();

    public float getTotalScale() {
        return totalScale;
    }


    public List<Route.Bucket> getBuckets() {
        return buckets;
    }

    public void setBuckets(List<Route.Bucket> buckets) {
        this.buckets = buckets;
    }

    public void addBucket(Route.Bucket bucket) {
        if (buckets == null) buckets = new ArrayList<Route.Bucket>();
        buckets.add(bucket);
    }


    /**
     * Returns null for a null or empty list; otherwise it updates the given buckets in place and
     * stores that same list, with totalScale set to 1.
     */
    public static RouteCongestionIndicatorInfo fromSpeedBucketList(List<Route.Bucket> speedBuckets) {
        if (speedBuckets == null || speedBuckets.isEmpty())return null;

        RouteCongestionIndicatorInfo _dotsGroup = new RouteCongestionIndicatorInfo();

        _dotsGroup.totalScale = 1.0f;
        float previousEndCoordinate = 0.0f;

        // The last bucket's end offset is taken as the total distance. For end offsets 2, 5 and
        // 10, the starts become 0, 0.2 and 0.5.
        double totalDistance = speedBuckets.get(speedBuckets.size() -1).getEndOffset();

        // Each bucket starts where the previous one ended, as a fraction of the total distance.
        for (Route.Bucket bucket : speedBuckets) {
            bucket.setBucketStart(previousEndCoordinate);
            previousEndCoordinate = (float) (bucket.getEndOffset() / totalDistance);
        }

        _dotsGroup.setBuckets(speedBuckets);

        return _dotsGroup;
    }


}
