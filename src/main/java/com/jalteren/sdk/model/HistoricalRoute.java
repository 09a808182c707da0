/*
 * Presents one route made by joining an older route to a newer one. The constructor casts the new
 * route to UpdatedRoute and, when an old route is given, merges points, speed buckets and bounding
 * boxes into separate fields. Each merge leaves its field null when it cannot splice, and the
 * overridden getters then fall back to the updated route, which also answers every other query.
 * The two start indexes record where updated data begins, so that when this object is later passed
 * in as the old route of another merge, the search resumes there and the older prefix is kept.
 */
package com.jalteren.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.jalteren.sdk.utils.GeoUtils;
import com.jalteren.sdk.utils.ParcelableUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A {@link Route} that combines an {@link UpdatedRoute} with the route previously obtained
 * for it. The points, speed buckets and bounding box are merged from the old and the updated
 * route; all other route information is taken from the updated route.
 *
 * @see com.jalteren.sdk.model.UpdatedRoute
 * @see com.jalteren.sdk.model.Route
 * @see com.jalteren.sdk.model.HistoricalRouteResults
 */
public class HistoricalRoute extends Route {
    private static final Logger logger = LoggerFactory.getLogger(HistoricalRoute.class);

    /**
     * Source of all non-merged route data; the constructor's cast throws ClassCastException if the
     * route passed in is not an UpdatedRoute.
     */
    private UpdatedRoute updatedRoute;

    // Merged route information; null when no merge was possible
    private List<GeoPoint> historicalPoints;
    private BoundingBox historicalBoundingBox;
    /**
     * Index in historicalPoints where the updated points begin, which equals the number of old
     * points kept; the next merge reads it when this route is the old one.
     */
    private int startOfUpdatedPointIndex;
    private List<Bucket> historicalBuckets;
    /**
     * Index in historicalBuckets just past the last old-route bucket, or 0 when no bucket splice
     * happened.
     */
    private int startOfUpdatedBucketIndex;

    @SuppressWarnings("unused")
    protected HistoricalRoute() {
    }

    /**
     * @param updatedRoute The current route at the present time.
     * @param oldRoute     The route previously obtained from the server. Its points, speed buckets
     *                     and bounding box are merged with those of the updated route.
     */
    public HistoricalRoute(final Route updatedRoute, final Route oldRoute) {
        this.updatedRoute = (UpdatedRoute) updatedRoute;
        startOfUpdatedPointIndex = 0;
        startOfUpdatedBucketIndex = 0;

        // Without an old route nothing is merged, so every merged field stays null and the getters
        // simply delegate.
        if (oldRoute != null) {
            mergeRoutePoints(oldRoute);
            mergeSpeedBuckets(oldRoute);
            mergeBoundingBoxes(oldRoute);
        }
    }

    @Override
    public List<GeoPoint> getPoints() {
        // Merged points when mergeRoutePoints succeeded, otherwise the updated route's own points.
        return historicalPoints != null ? historicalPoints : updatedRoute.getPoints();
    }

    @Override
    public BoundingBox getBoundingBox() {
        return historicalBoundingBox != null ? historicalBoundingBox : updatedRoute.getBoundingBox();
    }

    @Override
    public List<Bucket> getSpeedBuckets() {
        return historicalBuckets != null ? historicalBuckets : updatedRoute.getSpeedBuckets();
    }

    @Override
    public String getId() {
        return updatedRoute.getId();
    }

    @Override
    protected List<Long> getIncidentIds() {
        return updatedRoute.getIncidentIds();
    }

    @Override
    public List<Incident> getIncidents() {
        return updatedRoute.getIncidents();
    }

    @Override
    public void setIncidents(List<? extends Incident> incidents) {
        updatedRoute.setIncidents(incidents);
    }

    @Override
    protected void initializePoints() {
        updatedRoute.initializePoints();
    }

    @Override
    public List<GeoPoint> getWaypoints() {
        return updatedRoute.getWaypoints();
    }

    @Override
    public void setWaypoints(List<GeoPoint> waypoints) {
        updatedRoute.setWaypoints(waypoints);
    }

    @Override
    public String getPolyline() {
        return updatedRoute.getPolyline();
    }

    @Override
    public double getTotalDistance() {
        return updatedRoute.getTotalDistance();
    }

    @Override
    public double getAverageSpeed() {
        return updatedRoute.getAverageSpeed();
    }

    @Override
    public int getAbnormalityMinutes() {
        return updatedRoute.getAbnormalityMinutes();
    }

    @Override
    public int getTravelTimeMinutes() {
        return updatedRoute.getTravelTimeMinutes();
    }

    @Override
    public int getUncongestedTravelTimeMinutes() {
        return updatedRoute.getUncongestedTravelTimeMinutes();
    }

    @Override
    public int getStatusId() {
        return updatedRoute.getStatusId();
    }

    @Override
    public int getRouteQuality() {
        return updatedRoute.getRouteQuality();
    }

    @Override
    public boolean hasClosures() {
        return updatedRoute.hasClosures();
    }

    @Override
    public boolean isTrafficConsidered() {
        return updatedRoute.isTrafficConsidered();
    }

    @Override
    public Summary getSummary() {
        return updatedRoute.getSummary();
    }

    /**
     * Merges the points from the old route with the points from the new one. The merge is done at
     * the old route point closest to the first point of the updated route. The old route points
     * before that position are retained, followed by all updated route points.
     *
     * @param oldRoute the original route
     */
    void mergeRoutePoints(Route oldRoute) {
        final List<GeoPoint> oldPoints = oldRoute.getPoints();
        if (oldPoints == null || oldPoints.size() < 2) {
            return;
        }

        final List<GeoPoint> updatedPoints = updatedRoute.getPoints();
        if (updatedPoints == null || updatedPoints.size() < 2) {
            return;
        }

        // The join is found by locating the updated route's first point among the old points.
        final GeoPoint matchPoint = updatedPoints.get(0);

        double minDistance = Double.MAX_VALUE;
        final int startIndex;
        // For an old HistoricalRoute, the points before its own splice index are already history,
        // so the search starts at that index and the join never moves back past them.
        if (oldRoute instanceof HistoricalRoute) {
            startIndex = ((HistoricalRoute) oldRoute).startOfUpdatedPointIndex;
        } else {
            startIndex = 0;
        }

        boolean atTheRouteIntersection = false;

        int i;
        double distance;
        int closestRouteIntersectionIndex = startIndex;
        // Tracks the first old point with the smallest distance; an exact match (distance 0) stops
        // the search at once and steps the index back by one, so that old point is dropped in
        // favour of the identical first updated point.
        for (i = startIndex; i < oldPoints.size(); i++) {
            distance = GeoUtils.distanceKM(matchPoint, oldPoints.get(i));
            if (distance < minDistance) {
                minDistance = distance;
                closestRouteIntersectionIndex = i;
                if (distance == 0) {
                    atTheRouteIntersection = true;
                    --closestRouteIntersectionIndex;
                    break;
                }
            }
        }

        if (!atTheRouteIntersection &&
                closestRouteIntersectionIndex < startIndex) {
            return;
        }

        // Chooses how many old points to keep; when the nearest point is the search start, that
        // point is kept. Example, old points A,B,C,D with startIndex 0: if the updated route
        // starts exactly on C the loop ends with index 1, the intersection branch keeps A,B, and
        // the result is A,B followed by the updated points; if it only starts nearest to C, index
        // 2 is compared with B, C is nearer, and A,B,C are kept.
        if (closestRouteIntersectionIndex == startIndex) {
            startOfUpdatedPointIndex = closestRouteIntersectionIndex + 1;
        } else if (atTheRouteIntersection) {
            startOfUpdatedPointIndex = closestRouteIntersectionIndex + 1;
        } else {
            double backwardDistance = GeoUtils.distanceKM(
                    oldPoints.get(closestRouteIntersectionIndex - 1), matchPoint);
            double forwardDistance = GeoUtils.distanceKM(
                    oldPoints.get(closestRouteIntersectionIndex), matchPoint);
            if (backwardDistance > forwardDistance) {
                startOfUpdatedPointIndex = closestRouteIntersectionIndex + 1;
            } else {
                startOfUpdatedPointIndex = closestRouteIntersectionIndex;
            }
        }

        // Capacity is exactly the kept old prefix plus all updated points.
        historicalPoints = new ArrayList<>(startOfUpdatedPointIndex + updatedPoints.size());
        historicalPoints.addAll(oldPoints.subList(0, startOfUpdatedPointIndex));
        historicalPoints.addAll(updatedPoints);
    }

    /**
     * Merges the speed buckets information from the old and updated routes. The merge is done on
     * the point that has the same coordinates from the new collection.
     *
     * @param oldRoute the original route
     */
    void mergeSpeedBuckets(final Route oldRoute) {
        final List<Bucket> oldBuckets = oldRoute.getSpeedBuckets();
        final List<Bucket> updatedBuckets = updatedRoute.getSpeedBuckets();
        if (oldBuckets == null || oldBuckets.isEmpty()
                || updatedBuckets == null || updatedBuckets.isEmpty()) {
            return;
        }

        // The join is located by the first two points of the updated route's first bucket: the
        // first is where the old bucket is cut, the second is what old bucket points are matched
        // against.
        final List<GeoPoint> updatedBucketPoints = updatedBuckets.get(0).getSpeedBucketPoints();
        if (updatedBucketPoints == null || updatedBucketPoints.size() < 2) {
            return;
        }

        final GeoPoint minimum = updatedBucketPoints.get(0);
        final GeoPoint secondPoint = updatedBucketPoints.get(1);

        // Allocated before any match is found; it is reset to null below when no offset could be
        // derived.
        historicalBuckets = new ArrayList<>(updatedBuckets.size());


        double currentOffset = 0;
        final int numberOfOldBuckets = oldBuckets.size();
        HistoricalRoute oldRouteWithUpdatedPointInfo = null;
        if (oldRoute instanceof HistoricalRoute) {
            oldRouteWithUpdatedPointInfo = (HistoricalRoute) oldRoute;
        }

        // For an old HistoricalRoute whose buckets were already spliced, its buckets before the
        // splice index are copied unchanged, the search starts after them, and the last one's end
        // offset becomes the fallback offset. startOfUpdatedBucketIndex is set to the same index
        // so that the equality test after the loop shows whether this search found a new match.
        int startIndex = 0;
        if (oldRouteWithUpdatedPointInfo != null
                && oldRouteWithUpdatedPointInfo.startOfUpdatedBucketIndex > 0) {
            startIndex = oldRouteWithUpdatedPointInfo.startOfUpdatedBucketIndex;
            startOfUpdatedBucketIndex = startIndex;

            Bucket lastOldBucket = oldRouteWithUpdatedPointInfo.getSpeedBuckets()
                    .get(startIndex - 1);
            currentOffset = lastOldBucket.getEndOffset();
            historicalBuckets.addAll(oldRouteWithUpdatedPointInfo.getSpeedBuckets()
                    .subList(0, startIndex));
        }

        for (int i = startIndex; i < numberOfOldBuckets; i++) {
            Bucket currentOldBucket = oldBuckets.get(i);

            final List<GeoPoint> speedBucketPoints = currentOldBucket.getSpeedBucketPoints();
            GeoPoint point1 = speedBucketPoints.get(0);
            // Only the first searched bucket is tested; if it starts on the updated route's first
            // point, the old route adds nothing beyond the carried prefix and the loop stops.
            if (i == startIndex && point1.equals(minimum)) {
                // Two routes start on the same point...
                break;
            }

            boolean merged = false;
            double diff = 0;
            // Compute the offset from the point distances instead of the bucket offsets.
            for (int j = 1; j < speedBucketPoints.size(); j++) {
                GeoPoint point2 = speedBucketPoints.get(j);

                // On a match at point j, diff gets the leg from point j-1 to the updated first
                // point and is turned into metres. Example: points P0,P1,P2 with P2 matching,
                // d(P0,P1)=0.3 km and d(P1,first)=0.05 km give the bucket's start offset plus 350
                // m, and the cut bucket holds P0 then the updated first point.
                if (point2.equals(secondPoint)) {
                    // Old buckets run up to and including the cut one; updated buckets follow
                    // right after it.
                    startOfUpdatedBucketIndex = i + 1;

                    diff += GeoUtils.distanceKM(point1, minimum);

                    currentOffset = currentOldBucket.getStartOffset()
                            + 1000 * diff// in meters
                            ;
                    Bucket lastOldBucket = new LastHistoricalBucket(currentOldBucket, j - 1, minimum, currentOffset);

                    historicalBuckets.add(lastOldBucket);
                    merged = true;
                    break;
                }

                diff += GeoUtils.distanceKM(point1, point2);
                point1 = point2;
            }

            if (merged) {
                break;
            }

            // Buckets passed without a match are copied whole, subject to the check after the
            // loop.
            historicalBuckets.add(currentOldBucket);
        }

        // Without a new match only the carried prefix is kept, so the old buckets after it go.
        if (startOfUpdatedBucketIndex == startIndex) {
            historicalBuckets.subList(startIndex, historicalBuckets.size()).clear();
        }

        // An offset of 0 means neither a carried prefix nor a match in this pass gave a distance;
        // null makes getSpeedBuckets fall back to the updated route's buckets.
        if (currentOffset == 0) {
            // We couldn't restore the information, lets quit.
            historicalBuckets = null;
            return;
        }

        // Each updated bucket's offsets are shifted by the distance covered on the old route
        // before the join, through the bucket's setters, so the bucket objects themselves change.
        // Example: with currentOffset 350, a bucket from 0 to 200 becomes 350 to 550.
        for (Bucket updatedBucket : updatedBuckets) {
            updatedBucket.setStartOffset(updatedBucket.getStartOffset() + currentOffset);
            updatedBucket.setEndOffset(updatedBucket.getEndOffset() + currentOffset);
        }

        historicalBuckets.addAll(updatedBuckets);
    }

    /**
     * Builds a box from all four corners of both boxes so it covers both routes; if either box is
     * missing, the field stays null and the getter returns the updated route's box.
     */
    void mergeBoundingBoxes(final Route oldRoute) {
        final BoundingBox oldBox = oldRoute.getBoundingBox();
        final BoundingBox newBox = updatedRoute.getBoundingBox();

        if (oldBox != null && newBox != null) {
            historicalBoundingBox = GeoUtils.createBoxFromPoints(
                    Arrays.asList(oldBox.getCorner1(), oldBox.getCorner2(),
                            newBox.getCorner1(), newBox.getCorner2()));
        }
    }

    /**
     * Compares the wrapped route plus every merged field and index, so two instances wrapping
     * equal updated routes but merged differently are not equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        HistoricalRoute that = (HistoricalRoute) o;

        if (!updatedRoute.equals(that.updatedRoute)) return false;
        if (historicalPoints != null ? !historicalPoints.equals(that.historicalPoints) : that.historicalPoints != null)
            return false;
        if (startOfUpdatedPointIndex != that.startOfUpdatedPointIndex) return false;
        if (historicalBuckets != null ? !historicalBuckets.equals(that.historicalBuckets) : that.historicalBuckets != null)
            return false;
        if (startOfUpdatedBucketIndex != that.startOfUpdatedBucketIndex) return false;
        return !(historicalBoundingBox != null ? !historicalBoundingBox.equals(that.historicalBoundingBox) : that.historicalBoundingBox != null);

    }

    @Override
    public int hashCode() {
        int result = updatedRoute.hashCode();
        result = 31 * result + (historicalPoints != null ? historicalPoints.hashCode() : 0);
        result = 31 * result + startOfUpdatedPointIndex;
        result = 31 * result + (historicalBuckets != null ? historicalBuckets.hashCode() : 0);
        result = 31 * result + startOfUpdatedBucketIndex;
        result = 31 * result + (historicalBoundingBox != null ? historicalBoundingBox.hashCode() : 0);
        return result;
    }

    /**
     * Fields go out in the order the Parcel constructor reads them back: updated route, points,
     * point index, buckets, bucket index, box.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelableUtils.writeParcelable(dest, flags, updatedRoute);
        ParcelableUtils.writeTypedList(dest, historicalPoints);
        dest.writeInt(startOfUpdatedPointIndex);
        ParcelableUtils.writeList(dest, historicalBuckets);
        dest.writeInt(startOfUpdatedBucketIndex);
        ParcelableUtils.writeParcelable(dest, flags, historicalBoundingBox);
    }

    protected HistoricalRoute(Parcel in) {
        super(in);
        // Cast back to UpdatedRoute, the type the public constructor requires.
        updatedRoute = (UpdatedRoute) ParcelableUtils.readParcelable(in, Route.class.getClassLoader());
        historicalPoints = ParcelableUtils.readTypedListIntoArrayList(in, GeoPoint.CREATOR);
        startOfUpdatedPointIndex = in.readInt();
        historicalBuckets = ParcelableUtils.readListIntoArrayList(in, getClass().getClassLoader());
        startOfUpdatedBucketIndex = in.readInt();
        historicalBoundingBox = (BoundingBox) ParcelableUtils.readParcelable(in, BoundingBox.class.getClassLoader());
    }

    /**
     * The last {@link com.jalteren.sdk.model.Route.Bucket Bucket} taken from the old route, cut off
     * at the point where the updated route begins.
     */
    public static class LastHistoricalBucket extends Bucket {

        /**
         * Holds its own copies of the bucket fields so that the shortened point list and the new
         * end offset can differ from the old bucket's.
         */
        private int speedBucketID;
        private double startOffset;
        private double endOffset;
        private List<GeoPoint> points;
        private float bucketStart;

        /**
         * Keeps the old bucket's id, start offset and bucketStart, takes the end offset computed
         * by the merge, and keeps the first index points followed by minimum; with index j-1 from
         * the merge, point j-1 is replaced by the updated route's first point. The point list is a
         * new ArrayList, so later changes to it leave the old bucket's list alone.
         */
        LastHistoricalBucket(final Bucket oldBucket, final int index, final GeoPoint minimum, final double endOffset) {
            speedBucketID = oldBucket.getSpeedBucketID();
            startOffset = oldBucket.getStartOffset();
            bucketStart = oldBucket.getBucketStart();
            this.endOffset = endOffset;

            points = new ArrayList<>(oldBucket.getSpeedBucketPoints().subList(0, index));
            points.add(minimum);
        }

        @Override
        public void setSpeedBucketID(int speedBucketID) {
            this.speedBucketID = speedBucketID;
        }

        @Override
        public int getSpeedBucketID() {
            return speedBucketID;
        }

        @Override
        public void setStartOffset(double startOffset) {
            this.startOffset = startOffset;
        }

        @Override
        public double getStartOffset() {
            return startOffset;
        }

        @Override
        public void setEndOffset(double endOffset) {
            this.endOffset = endOffset;
        }

        @Override
        public double getEndOffset() {
            return endOffset;
        }

        @Override
        public List<GeoPoint> getSpeedBucketPoints() {
            return points;
        }

        @Override
        public float getBucketStart() {
            return bucketStart;
        }

        @Override
        public void setBucketStart(float bucketStart) {
            this.bucketStart = bucketStart;
        }

        /**
         * Written in the same order the Parcel constructor below reads them.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(speedBucketID);
            dest.writeDouble(startOffset);
            dest.writeDouble(endOffset);
            ParcelableUtils.writeTypedList(dest, points);
            dest.writeFloat(bucketStart);
        }

        protected LastHistoricalBucket(Parcel in) {
            super(in);
            speedBucketID = in.readInt();
            startOffset = in.readDouble();
            endOffset = in.readDouble();
            points = ParcelableUtils.readTypedListIntoArrayList(in, GeoPoint.CREATOR);
            bucketStart = in.readFloat();
        }

        public static final Parcelable.Creator<LastHistoricalBucket> CREATOR = new Parcelable.Creator<LastHistoricalBucket>() {
            @Override
            public final LastHistoricalBucket createFromParcel(Parcel source) {
                return new LastHistoricalBucket(source);
            }

            @Override
            public final LastHistoricalBucket[] newArray(int size) {
                return new LastHistoricalBucket[size];
            }
        };

        /**
         * Offsets and bucketStart are compared with Double.compare and Float.compare, so NaN
         * equals NaN and 0.0 differs from -0.0.
         */
        @Override
        public boolean equals(final Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            final LastHistoricalBucket that = (LastHistoricalBucket) o;

            if (speedBucketID != that.speedBucketID) return false;
            if (Double.compare(that.startOffset, startOffset) != 0) return false;
            if (Double.compare(that.endOffset, endOffset) != 0) return false;
            if (Float.compare(that.bucketStart, bucketStart) != 0) return false;
            return !(points != null ? !points.equals(that.points) : that.points != null);

        }

        @Override
        public int hashCode() {
            int result;
            long temp;
            result = speedBucketID;
            temp = Double.doubleToLongBits(startOffset);
            result = 31 * result + (int) (temp ^ (temp >>> 32));
            temp = Double.doubleToLongBits(endOffset);
            result = 31 * result + (int) (temp ^ (temp >>> 32));
            result = 31 * result + (points != null ? points.hashCode() : 0);
            result = 31 * result + (bucketStart != +0.0f ? Float.floatToIntBits(bucketStart) : 0);
            return result;
        }
    }

    public static final Parcelable.Creator<HistoricalRoute> CREATOR = new Parcelable.Creator<HistoricalRoute>() {
        @Override
        public final HistoricalRoute createFromParcel(Parcel source) {
            return new HistoricalRoute(source);
        }

        @Override
        public final HistoricalRoute[] newArray(int size) {
            return new HistoricalRoute[size];
        }
    };
}
