/*
 * Holds one route's data (id, timings, distance, flags, encoded polyline, incident ids, summary,
 * bounding box and speed buckets) in Route subclasses that can be written to and rebuilt from an
 * Android Parcel. The nested Summary, Road, Bucket and BoundingBox types each pair a writeToParcel
 * with a Parcel constructor that reads the same fields in the same order, and UpdatedRoute reads
 * them back through their CREATORs. Route points are decoded from the polyline on first request
 * and kept in a list shared with equals, hashCode and parcelling. Incidents are set from outside
 * through setIncidents, while only their ids arrive in incidentsList.
 */
package com.jalteren.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.a.c;
import com.jalteren.sdk.utils.CollectionUtils;
import com.jalteren.sdk.utils.ParcelableUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UpdatedRoute extends Route {

    /**
     * Route summary with a text and a list of roads; both fields may be null and each getter
     * passes a null through unchanged.
     */
    public static class Summary extends Route.Summary {
        @c("text") private String text;
        @c("roads") private List<Road> roads;

        protected Summary() {}

        @Override
        public String getText() {
            // Leading and trailing whitespace is removed on every call, so " A1 " comes back as
            // "A1", while equals and hashCode still use the untrimmed field.
            return (text != null ? text.trim() : null);
        }

        @Override
        public List<Route.Road> getRoads() {
            // Returns a fresh ArrayList typed as the parent's Road, so callers can change the copy
            // without touching this summary's list.
            return (roads != null ? new ArrayList<Route.Road>(roads) : null);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Roads are written before text; the Parcel constructor below must read them in this
            // same order or the values land in the wrong fields.
            ParcelableUtils.writeTypedList(dest, roads);
            ParcelableUtils.writeString(dest, text);
        }

        protected Summary(Parcel in) {
            super(in);
            roads = ParcelableUtils.readTypedListIntoArrayList(in, Road.CREATOR);
            text = ParcelableUtils.readString(in);
        }

        public static final Creator<Summary> CREATOR = new Creator<Summary>() {
            public Summary createFromParcel(Parcel source) {
                return new Summary(source);
            }

            public Summary[] newArray(int size) {
                return new Summary[size];
            }
        };

        @Override
        public boolean equals(Object o) {
            boolean result = true;
            if (this != o) {
                if (o == null || getClass() != o.getClass()) {
                    result = false;
                } else {
                    Summary summary = (Summary) o;
                    // Roads are compared first and decide the result when they differ; only then
                    // does the null-safe text comparison set the result.
                    if (roads != null ? !roads.equals(summary.roads) : summary.roads != null) {
                        result = false;
                    }
                    else if (text != null) {
                        result = text.equals(summary.text);
                    }
                    else {
                        result = summary.text == null;
                    }
                }
            }
            return result;
        }

        @Override
        public int hashCode() {
            int result;
            result = (roads != null ? roads.hashCode() : 0);
            // Combines the two field hashes with the usual factor of 31, using 0 for a null field,
            // so equal summaries always hash alike.
            result = 31 * result + (text != null ? text.hashCode() : 0);
            return result;
        }
    }

    /**
     * A single road of the summary, keeping its class as a string and exposing it as an int.
     */
    public static class Road extends Route.Road {
        @c("roadClass") private String roadClass;
        @c("name") private String name;

        protected Road() {}

        @Override
        public int getRoadClass() {
            // The stored string is parsed on each call, so "3" gives 3; a null or non-numeric
            // value makes Integer.parseInt throw NumberFormatException.
            return Integer.parseInt(roadClass);
        }

        @Override
        public String getName() {
            return name.trim();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Road class is written before the name, matching the read order in the Parcel
            // constructor.
            ParcelableUtils.writeString(dest, roadClass);
            ParcelableUtils.writeString(dest, name);
        }

        protected Road(Parcel in) {
            roadClass = ParcelableUtils.readString(in);
            name = ParcelableUtils.readString(in);
        }

        public static final Creator<Road> CREATOR = new Creator<Road>() {
            public Road createFromParcel(Parcel source) {
                return new Road(source);
            }

            public Road[] newArray(int size) {
                return new Road[size];
            }
        };

        @Override
        public boolean equals(Object o) {
            boolean result = true;
            if (this != o) {
                if (o == null || getClass() != o.getClass()) {
                    result = false;
                } else {
                    Road road = (Road) o;
                    if (roadClass != null ? !roadClass.equals(road.roadClass) : road.roadClass != null) {
                        result = false;
                    }
                    else if (name != null) {
                        result = name.equals(road.name);
                    }
                    else {
                        result = road.name == null;
                    }
                }
            }
            return result;
        }

        @Override
        public int hashCode() {
            int result;
            result = (roadClass != null ? roadClass.hashCode() : 0);
            result = 31 * result + (name != null ? name.hashCode() : 0);
            return result;
        }
    }

    /**
     * One speed segment of the route: an id, start and end offsets, an encoded polyline for its
     * points and a start value that is set locally.
     */
    public static class Bucket extends Route.Bucket {

        @c("speedBucket") private int speedBucketID;
        @c("startOffset") private double startOffset;
        @c("endOffset") private double endOffset;
        @c("polyline") private String compressionPoints;
        /**
         * Carries no annotation like the fields above, so it keeps its default of 0 until
         * setBucketStart is called or it is read back from a Parcel.
         */
        private float bucketStart;

        protected Bucket() {
            speedBucketID = 0;
            startOffset = 0;
            endOffset = 0;
            compressionPoints = null;
            bucketStart = 0;
        }

        public void setSpeedBucketID(int speedBucketID) {
            this.speedBucketID = speedBucketID;
        }
        public int getSpeedBucketID() {
            return speedBucketID;
        }

        public void setStartOffset(double startOffset) {
            this.startOffset = startOffset;
        }
        public double getStartOffset() {
            return startOffset;
        }

        public void setEndOffset(double endOffset) {
            this.endOffset = endOffset;
        }
        public double getEndOffset() {
            return endOffset;
        }

        public List<GeoPoint> getSpeedBucketPoints() {
            // Decodes the polyline again on every call with no caching; a null or empty string
            // yields a shared immutable empty list instead of calling the decoder.
            return (!TextUtils.isEmpty(compressionPoints) ? Route.decodePoints(compressionPoints) : Collections.<GeoPoint>emptyList());
        }

        public float getBucketStart() {
            return bucketStart;
        }

        public void setBucketStart(float bucketStart) {
            this.bucketStart = bucketStart;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Write order (id, start offset, end offset, polyline, bucket start) must stay in step
            // with the reads in the Parcel constructor.
            dest.writeInt(speedBucketID);
            dest.writeDouble(startOffset);
            dest.writeDouble(endOffset);
            ParcelableUtils.writeString(dest, compressionPoints);
            dest.writeFloat(bucketStart);
        }

        protected Bucket(Parcel in) {
            super(in);
            speedBucketID = in.readInt();
            startOffset = in.readDouble();
            endOffset = in.readDouble();
            compressionPoints = ParcelableUtils.readString(in);
            bucketStart = in.readFloat();
        }

        public static final Creator<Bucket> CREATOR = new Creator<Bucket>() {
            public Bucket createFromParcel(Parcel source) {
                return new Bucket(source);
            }

            @Override
            public Bucket[] newArray(int size) {
                return new Bucket[size];
            }
        };

        @Override
        public boolean equals(Object o) {
            boolean result = true;
            if (this != o) {
                if (o == null || getClass() != o.getClass()) {
                    result = false;
                } else {
                    Bucket bucket = (Bucket) o;
                    // Numbers are compared first with Double.compare and Float.compare, which
                    // treat NaN as equal to itself and -0.0 as different from +0.0; the polyline
                    // comparison decides only when all four match.
                    if (speedBucketID != bucket.speedBucketID || Double.compare(bucket.startOffset, startOffset) != 0 ||
                            Double.compare(bucket.endOffset, endOffset) != 0 || Float.compare(bucket.bucketStart, bucketStart) != 0) {
                        result = false;
                    } else if (compressionPoints != null) {
                        result = compressionPoints.equals(bucket.compressionPoints);
                    } else {
                        result = bucket.compressionPoints == null;
                    }
                }
            }
            return result;
        }

        @Override
        public int hashCode() {
            int result;
            long temp;
            result = speedBucketID;
            // The two lines below fold the 64-bit pattern into an int by XORing its halves; for
            // 1.0 the bits 0x3FF0000000000000 give 0x3FF00000.
            temp = Double.doubleToLongBits(startOffset);
            result = 31 * result + (int) (temp ^ (temp >>> 32));
            temp = Double.doubleToLongBits(endOffset);
            result = 31 * result + (int) (temp ^ (temp >>> 32));
            result = 31 * result + (compressionPoints != null ? compressionPoints.hashCode() : 0);
            // The != test treats -0.0f as equal to +0.0f, so both hash to 0; equals still tells
            // them apart, which only lets two unequal buckets share a hash.
            result = 31 * result + (bucketStart != +0.0f ? Float.floatToIntBits(bucketStart) : 0);
            return result;
        }
    }

    /**
     * Bounding box whose corners come from two Coordinate fields; both constructors pass null
     * corners to the superclass.
     */
    public static class BoundingBox extends com.jalteren.sdk.model.BoundingBox {

        @c("corner1") private Coordinate corner1;
        @c("corner2") private Coordinate corner2;

        protected BoundingBox() {
            super(null, null);
        }

        @Override
        public GeoPoint getCorner1() {
            // Uses the Coordinate's point when present and otherwise falls back to the superclass
            // corner set up by the constructor.
            return (corner1 != null ? corner1.getPoint() : super.getCorner1());
        }

        @Override
        public GeoPoint getCorner2() {
            return (corner2 != null ? corner2.getPoint() : super.getCorner2());
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            ParcelableUtils.writeParcelable(dest, flags, corner1);
            ParcelableUtils.writeParcelable(dest, flags, corner2);
        }

        protected BoundingBox(Parcel in) {
            super(null, null);
            // Corners are read with the Coordinate class loader in the same order they were
            // written, first corner1 and then corner2.
            corner1 = ParcelableUtils.readParcelable(in, Coordinate.class.getClassLoader());
            corner2 = ParcelableUtils.readParcelable(in, Coordinate.class.getClassLoader());
        }

        public static final Creator<BoundingBox> CREATOR = new Creator<BoundingBox>() {
            public BoundingBox createFromParcel(Parcel source) {
                return new BoundingBox(source);
            }

            public BoundingBox[] newArray(int size) {
                return new BoundingBox[size];
            }
        };
    }

    /**
     * The fields from here to routeSpeedBuckets hold the route's reported values, and each one is
     * parcelled and compared in equals.
     */
    @c("id") private String id;
    @c("totalDistance") private double totalDistance;
    @c("averageSpeed") private double averageSpeed;
    @c("abnormalityMinutes") private int abnormalityMinutes;
    @c("travelTimeMinutes") private int travelTimeMinutes;
    @c("uncongestedTravelTimeMinutes") private int uncongestedTravelTimeMinutes;
    @c("statusId") private int statusId;
    @c("routeQuality") private int routeQuality;
    @c("hasClosures") private boolean hasClosures;
    @c("trafficConsidered") private boolean trafficConsidered;
    @c("summary") private UpdatedRoute.Summary summary;
    @c("boundingBox") private BoundingBox boundingBox;
    @c("polyline") private String compressionPoints;
    @c("incidents") private List<Long> incidentsList;
    @c("routeSpeedBuckets") private List<Bucket> speedBuckets;
    /**
     * These two lists are final and never null; only their contents change, through setIncidents,
     * initializePoints, the package constructor and the Parcel constructor.
     */
    private final transient List<Incident> incidents = new ArrayList<Incident>();
    private final transient List<GeoPoint> points = new ArrayList<GeoPoint>();
    @c("routeWaypoints")
    private List<GeoPoint> waypoints = new ArrayList<GeoPoint>();

    protected UpdatedRoute() {}

    /**
     * Copies the given points into the route so getPoints returns them without decoding; a null
     * list leaves the point list empty.
     */
    UpdatedRoute(String id, List<GeoPoint> simplePoints) {
        this.id = id;
        if (simplePoints != null){
            points.clear();
            points.addAll(simplePoints);
        }
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    protected List<Long> getIncidentIds() {
        return incidentsList;
    }

    public List<Incident> getIncidents() {
        // Hands out a read-only view of the internal incident list, cast from the helper's return
        // type to List of Incident.
        return (List<Incident>)CollectionUtils.asReadOnlyList(incidents);
    }

    public void setIncidents(List<? extends Incident> incidents) {
        // Replaces the whole list rather than appending; a null argument makes ArrayList.addAll
        // throw NullPointerException after the list has already been cleared.
        this.incidents.clear();
        this.incidents.addAll(incidents);
    }

    public List<GeoPoint> getPoints() {
        // Decodes lazily: an empty point list triggers a decode of the polyline, and the live
        // internal list is returned, not a copy.
        if (points == null || points.isEmpty()) {
            initializePoints();
        }
        return points;
    }

    protected void initializePoints() {
        // With a null or empty polyline the list is left as it is, so getPoints then returns an
        // empty list and tries again on the next call.
        if (!TextUtils.isEmpty(compressionPoints)) {
            points.clear();
            points.addAll(decodePoints(compressionPoints));
        }
    }

    public List<GeoPoint> getWaypoints() {
        // Recreates the list if the field was left null, so callers always get a list, wrapped as
        // read-only.
        if (waypoints == null){
            waypoints = new ArrayList<GeoPoint>();
        }
        return CollectionUtils.asReadOnlyList(waypoints);
    }

    /**
     * Clears the current waypoints and copies in the new ones; passing null just empties the list.
     */
    public synchronized void setWaypoints(List<GeoPoint> waypoints){
        if (this.waypoints == null){
            this.waypoints = new ArrayList<GeoPoint>();
        }
        this.waypoints.clear();
        if (waypoints != null){
            this.waypoints.addAll(waypoints);
        }
    }
    public List<Route.Bucket> getSpeedBuckets() {
        // A copy typed as the parent's Bucket, or an immutable empty list when no buckets were
        // set.
        return (speedBuckets != null ? new ArrayList<Route.Bucket>(speedBuckets) : Collections.<Route.Bucket>emptyList());
    }

    public double getTotalDistance() {
        return totalDistance;
    }

    public double getAverageSpeed() {
        return averageSpeed;
    }

    public int getAbnormalityMinutes() {
        return abnormalityMinutes;
    }

    public int getTravelTimeMinutes() {
        return travelTimeMinutes;
    }

    public int getUncongestedTravelTimeMinutes() {
        return uncongestedTravelTimeMinutes;
    }

    public int getStatusId() {
        return statusId;
    }

    public int getRouteQuality() {
        return routeQuality;
    }

    public boolean hasClosures() {
        return hasClosures;
    }

    public boolean isTrafficConsidered() {
        return trafficConsidered;
    }

    public UpdatedRoute.Summary getSummary() {
        return summary;
    }

    public BoundingBox getBoundingBox() {
        return boundingBox;
    }

    public String getPolyline() {
        return compressionPoints;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of fields written here is the exact order the Parcel constructor reads them;
        // adding or moving a field needs the same change in both places.
        ParcelableUtils.writeString(dest, id);
        dest.writeInt(uncongestedTravelTimeMinutes);
        dest.writeInt(routeQuality);
        ParcelableUtils.writeBoolean(dest, hasClosures);
        dest.writeInt(travelTimeMinutes);
        dest.writeInt(abnormalityMinutes);
        dest.writeDouble(averageSpeed);
        ParcelableUtils.writeBoolean(dest, trafficConsidered);
        dest.writeInt(statusId);
        dest.writeDouble(totalDistance);
        ParcelableUtils.writeString(dest, compressionPoints);
        ParcelableUtils.writeList(dest, incidentsList);
        ParcelableUtils.writeTypedList(dest, incidents);
        ParcelableUtils.writeTypedList(dest, points);
        ParcelableUtils.writeTypedList(dest, waypoints);
        ParcelableUtils.writeParcelable(dest, flags, summary);
        ParcelableUtils.writeParcelable(dest, flags, boundingBox);
        ParcelableUtils.writeTypedList(dest, speedBuckets);
    }

    protected UpdatedRoute(Parcel in) {
        super(in);
        id = ParcelableUtils.readString(in);
        uncongestedTravelTimeMinutes = in.readInt();
        routeQuality = in.readInt();
        hasClosures = ParcelableUtils.readBoolean(in);
        travelTimeMinutes = in.readInt();
        abnormalityMinutes = in.readInt();
        averageSpeed = in.readDouble();
        trafficConsidered = ParcelableUtils.readBoolean(in);
        statusId = in.readInt();
        totalDistance = in.readDouble();
        compressionPoints = ParcelableUtils.readString(in);
        // Incident ids are read with a null class loader, which the helper passes on when
        // restoring the list.
        incidentsList = ParcelableUtils.readListIntoArrayList(in,null);
        incidents.clear();
        // Incidents come back as EnhancedIncident objects, whatever Incident subtype was stored
        // before writing.
        incidents.addAll(ParcelableUtils.readTypedListIntoArrayList(in, EnhancedIncident.CREATOR));
        points.clear();
        points.addAll(ParcelableUtils.readTypedListIntoArrayList(in, GeoPoint.CREATOR));
        waypoints.clear();
        waypoints.addAll(ParcelableUtils.readTypedListIntoArrayList(in, GeoPoint.CREATOR));
        summary = ParcelableUtils.readParcelable(in, UpdatedRoute.Summary.class.getClassLoader());
        boundingBox = ParcelableUtils.readParcelable(in, BoundingBox.class.getClassLoader());
        speedBuckets = ParcelableUtils.readTypedListIntoArrayList(in, Bucket.CREATOR);
    }

    public static final Creator<UpdatedRoute> CREATOR = new Creator<UpdatedRoute>() {
        public UpdatedRoute createFromParcel(Parcel source) {
            return new UpdatedRoute(source);
        }

        public UpdatedRoute[] newArray(int size) {
            return new UpdatedRoute[size];
        }
    };

    /**
     * Compares each field that writeToParcel writes except incidentsList, checking the cheap
     * scalar fields before the lists and nested objects.
     */
    @Override
    public boolean equals(Object o) {
        boolean result = true;
        if (this != o) {
            if (o == null || getClass() != o.getClass()) {
                result = false;
            } else {
                UpdatedRoute route = (UpdatedRoute) o;
                if (id != null ? !id.equals(route.id) : route.id != null) {
                    result = false;
                } else if (uncongestedTravelTimeMinutes != route.uncongestedTravelTimeMinutes) {
                    result = false;
                } else if (routeQuality != route.routeQuality) {
                    result = false;
                } else if (hasClosures != route.hasClosures) {
                    result = false;
                } else if (travelTimeMinutes != route.travelTimeMinutes) {
                    result = false;
                } else if (abnormalityMinutes != route.abnormalityMinutes) {
                    result = false;
                } else if (Double.compare(route.averageSpeed, averageSpeed) != 0) {
                    result = false;
                } else if (trafficConsidered != route.trafficConsidered) {
                    result = false;
                } else if (statusId != route.statusId) {
                    result = false;
                } else if (Double.compare(route.totalDistance, totalDistance) != 0) {
                    result = false;
                } else if (compressionPoints != null ? !compressionPoints.equals(route.compressionPoints) : route.compressionPoints != null) {
                    result = false;
                } else if (incidents != null ? !incidents.equals(route.incidents) : route.incidents != null) {
                    result = false;
                } else if (points != null ? !points.equals(route.points) : route.points != null) {
                    result = false;
                } else if (waypoints != null ? !waypoints.equals(route.waypoints) : route.waypoints != null) {
                    result = false;
                } else if (summary != null ? !summary.equals(route.summary) : route.summary != null) {
                    result = false;
                } else if (boundingBox != null ? !boundingBox.equals(route.boundingBox) : route.boundingBox != null) {
                    result = false;
                } else if (speedBuckets != null) {
                    result = speedBuckets.equals(route.speedBuckets);
                } else {
                    result = route.speedBuckets == null;
                }
            }
        }
        return result;
    }

    @Override
    public int hashCode() {
        int result;
        long temp;
        // Uses the same fields as equals, combined with the factor 31, so routes that compare
        // equal always produce the same hash.
        result = (id != null ? id.hashCode() : 0);
        result = 31 * result + uncongestedTravelTimeMinutes;
        result = 31 * result + routeQuality;
        result = 31 * result + (hasClosures ? 1 : 0);
        result = 31 * result + travelTimeMinutes;
        result = 31 * result + abnormalityMinutes;
        temp = Double.doubleToLongBits(averageSpeed);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + (trafficConsidered ? 1 : 0);
        result = 31 * result + statusId;
        temp = Double.doubleToLongBits(totalDistance);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + (compressionPoints != null ? compressionPoints.hashCode() : 0);
        result = 31 * result + (summary != null ? summary.hashCode() : 0);
        result = 31 * result + (boundingBox != null ? boundingBox.hashCode() : 0);
        result = 31 * result + (speedBuckets != null ? speedBuckets.hashCode() : 0);
        result = 31 * result + (incidents != null ? incidents.hashCode() : 0);
        result = 31 * result + (points != null ? points.hashCode() : 0);
        result = 31 * result + (waypoints != null ? waypoints.hashCode() : 0);
        return result;
    }
}
