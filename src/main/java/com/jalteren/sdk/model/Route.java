package com.jalteren.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A base class for route objects.
 *
 * @see RequestRouteResults.RequestRoutesResponse#getRoutes()
 *
 */
public abstract class Route implements Parcelable{

    /**
     * This is a speed bucket
     *
     */
    public static abstract class Bucket implements Parcelable {

        protected Bucket() {
        }

        /**
         * Reads nothing because the base class writes nothing; subclasses own the whole parcel
         * layout.
         */
        Bucket(Parcel source) {

        }


        abstract public double getStartOffset();

        abstract public void setStartOffset(double offset);

        abstract public double getEndOffset();

        abstract public void setEndOffset(double endOffset);

        abstract public int getSpeedBucketID();

        abstract public void setSpeedBucketID(int index);

        abstract public float getBucketStart();

        abstract public void setBucketStart(float bucketStart);

        abstract public List<GeoPoint> getSpeedBucketPoints();

        @Override
        public int describeContents() {
            return 0;
        }
    }

    /**
     * A flattened struct that includes name and class of a road.
     *
     */
    public static abstract class Road implements Parcelable {

        abstract public String getName();

        abstract public int getRoadClass();

        protected Road() {

        }

        Road(Parcel source) {

        }

        @Override
        public int describeContents() {
            return 0;
        }
    }

    /**
     * Summary object.
     */
    public static abstract class Summary implements Parcelable {
        public Summary() {
        }
        abstract public String getText();

        abstract public List<Road> getRoads();

        Summary(Parcel source) {

        }

        @Override
        public int describeContents() {
            return 0;
        }
    }

    protected Route() {
    }

    /**
     * Reads nothing because the base class writes nothing; subclasses own the whole parcel layout.
     */
    protected Route(Parcel in) {

    }

    /**
     * Gets the Route identifier.
     *
     * @return    Route Id.
     */
    public abstract String getId();


    /**
     * Gets a flag that indicates if the travel time is affected by any closed roads along the route.
     *
     * @return    True if closed roads affect the travel time.
     */
    public abstract boolean hasClosures() ;

    /**
     * Gets the total amount of time deviation from average travelTime on the route.
     *
     * @return    Total amount of time in minutes.
     */
    public abstract int getAbnormalityMinutes();

    public abstract int getStatusId();

    /**
     * Get the estimated travel time to complete this route (in integer minutes).
     *
     * @return    Travel time in minutes.
     */
    public abstract int getTravelTimeMinutes();

    /**
     * Get GeoPoints of polyline that represents this route.
     *
     * @return    The list of {@link GeoPoint} that represents the geographical polyline of this route.
     */
    public abstract List<GeoPoint> getPoints();

    /**
     * Get raw polyline that represents this route.
     *
     * @return    The string representation of polyline.
     */
    public abstract String getPolyline();
    /**
     * Get the identifiers of incidents along the route.
     *
     * @return    The list of incident identifiers.
     */
    protected abstract List<Long> getIncidentIds();

    /**
     * Get route bounding box.
     */
    public abstract BoundingBox getBoundingBox();

    /**
     * Get the total distance of this route.
     *
     * @return Distance.
     */
    public abstract double getTotalDistance();

    /**
     * Get the average speed of this route.
     * @return Average speed.
     */
    public abstract double getAverageSpeed();

    /**
     * Get the route quality.
     */
    public abstract int getRouteQuality();

    /**
     * Get the summary of this route.
     */
    public abstract Summary getSummary();

    /**
     * Get the speed buckets of this route.
     */
    public abstract List<Bucket> getSpeedBuckets();

    /**
     * Get the uncongested travel time to complete this route (in integer minutes).
     *
     * @return Uncongested travel time.
     */
    public abstract int getUncongestedTravelTimeMinutes();

    /**
     * Whether traffic is considered.
     */
    public abstract boolean isTrafficConsidered();

    /**
     * Get the array of incidents incurred along the route.
     *
     * @return    The list of {@link Incident} objects.
     */
    abstract public List<Incident> getIncidents();

    /**
     * Set the list of incidents along the route.
     * @param incidents
     */
    abstract public void setIncidents(List<? extends Incident> incidents) ;
    abstract public List<GeoPoint> getWaypoints() ;
    abstract public void setWaypoints(List<GeoPoint> waypoints) ;
    abstract protected void initializePoints();

    private static final Logger logger = LoggerFactory.getLogger(Route.class);

    /**
     * Gets the origin point of this route.
     *
     * @return The origin point.
     */
    public GeoPoint getOrigin() {
        // getWaypoints must not return null. Waypoints take precedence over the polyline points,
        // and null comes back only when both lists are empty.
        final List<GeoPoint> waypoints = getWaypoints();
        GeoPoint origin = null;
        if (!waypoints.isEmpty()) {
            origin = waypoints.get(0);
        } else {
            final List<GeoPoint> points = getPoints();
            if (!points.isEmpty()) {
                origin = points.get(0);
            }
        }

        return origin;
    }

    /**
     * Gets the destination point of this route.
     *
     * @return The destination point.
     */
    public GeoPoint getDestination() {
        // Same precedence as getOrigin, taking the last element instead of the first.
        final List<GeoPoint> waypoints = getWaypoints();
        GeoPoint destination = null;
        if (!waypoints.isEmpty()) {
            destination = waypoints.get(waypoints.size() -1);
        } else {
            final List<GeoPoint> points = getPoints();
            if (!points.isEmpty()) {
                destination = points.get(points.size() -1);
            }
        }

        return destination;
    }

    /**
     * Decode polyline to points.
     *
     * @param encodedPolyline string with encoded polyline.
     * @return list of  {@link com.jalteren.sdk.model.GeoPoint}
     */
    public static List<GeoPoint> decodePoints(String encodedPolyline) {
        // Each point is stored as a latitude delta and a longitude delta from the previous point,
        // in units of 0.00001 degrees. For example, "??" decodes to one point at 0,0 and "AA" to
        // one point at 0.00001,0.00001.
        final List<GeoPoint> points = new ArrayList<GeoPoint>();

        try {
            int index = 0;
            int lat = 0;
            int lng = 0;

            // A null or empty input gives an empty list, since the exception is caught below.
            while (index < encodedPolyline.length()) {
                int b;
                int shift = 0;
                int result = 0;
                do {
                    // Subtracting 63 undoes the printable character offset. The low 5 bits carry
                    // data, lowest chunk first, and a value of 0x20 or more means another chunk
                    // follows.
                    b = encodedPolyline.charAt(index++) - 63;
                    result |= (b & 0x1f) << shift;
                    shift += 5;
                } while (b >= 0x20);
                // The lowest bit carries the sign, so odd values are negative: 2 decodes to 1 and
                // 3 decodes to -2.
                int dlat = (((result & 0x01) != 0) ? ~(result >> 1) : (result >> 1));
                // Coordinates accumulate, so each point is the running sum of all deltas read so
                // far.
                lat += dlat;

                shift = 0;
                result = 0;
                do {
                    b = encodedPolyline.charAt(index++) - 63;
                    result |= (b & 0x1f) << shift;
                    shift += 5;
                } while (b >= 0x20);
                int dlng = (((result & 0x01) != 0) ? ~(result >> 1) : (result >> 1));
                lng += dlng;

                // Added only after both deltas are read, so a string cut off partway through a
                // point drops that point.
                points.add(new GeoPoint(
                    (double) lat / (double) 1e5,
                    (double) lng / (double) 1e5));
            }
        } catch (Exception e) {
            // A malformed polyline yields the points decoded so far.
        }

        return points;
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
