package com.jalteren.sdk.utils;

import android.location.Location;

import com.jalteren.sdk.JalterenException;
import com.jalteren.sdk.model.BoundingBox;
import com.jalteren.sdk.model.GeoPoint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class GeoUtils {

    /**
     * Miles per meter.
     */
    public static final double MILE_METER_CONVERSION_FACTOR = 0.000621371;

    /**
     * Mean radius in meters, used by computeOffset and computeDistanceBetween; distanceKM uses its
     * own 6371 km.
     */
    public static final double EARTH_RADIUS = 6371009.0;
    public static final double KM_MILE_CONVERSION_FACTOR = 1.609344;
    public static final double METER_KM_CONVERSION_FACTOR = 1000;

    private GeoUtils() throws InstantiationException {
        throw new InstantiationException("Instances of this type are forbidden.");
    }

    // //////////////////////////////////////////////////////////////////////
    //
    // Conversion functions
    //
    // //////////////////////////////////////////////////////////////////////

    /**
     * @param km distance in kilometers
     * @return distance in miles
     */
    public static double kmToMI(double km) {
        // E.g. 10 km / 1.609344 is about 6.214 miles.
        return km / KM_MILE_CONVERSION_FACTOR;
    }

    /**
     * @param m distance in meters
     * @return distance in miles
     */
    public static double metersToMI(double m) {
        return kmToMI(m / METER_KM_CONVERSION_FACTOR);
    }

    /**
     * @param m distance in meters
     * @return user setting units
     */
    public static double metersToUserPreference(double m) {
        UserPreferences.Unit units =
                UserPreferences.getSettingUnits();

        // Any unit other than METERS is reported in miles.
        if (units != UserPreferences.Unit.METERS) {
            m = metersToMI(m);
        }

        return m;
    }

    /**
     * @param km distance in kilometers
     * @return user setting units
     */
    public static double kmToUserPreference(double km) {
        return metersToUserPreference(km * METER_KM_CONVERSION_FACTOR);
    }

    private static double toRadians(double x) {
        return (Math.PI * x) / 180.0;
    }

    // //////////////////////////////////////////////////////////////////////
    //
    // Distance functions
    //
    // //////////////////////////////////////////////////////////////////////

    /**
     * Calculates distance between two points on Earth based on Havrsine formula.
     */
    public static double distanceKM(double aLatitude, double aLongitude,
            double bLatitude, double bLongitude) {
        double EARTH_RADIUS_KMS = 6371.0;

        double deltaLatitude = toRadians(bLatitude - aLatitude);
        double deltaLongitude = toRadians(bLongitude - aLongitude);

        double a = Math.sin(deltaLatitude / 2) * Math.sin(deltaLatitude /
        2) +
                Math.cos(toRadians(aLatitude)) *
                Math.cos(toRadians(bLatitude)) *
                Math.sin(deltaLongitude / 2) *
                Math.sin(deltaLongitude / 2);

        // c is the central angle in radians; multiplying by the radius gives the distance in
        // kilometers.
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));

        double distance = EARTH_RADIUS_KMS * c;

        return distance;
    }

    /**
     * Calculates distance between two points on Earth based on Havrsine
     * formula.
     */
    public static double distanceKM(GeoPoint ptA, GeoPoint ptB) {
        if (null == ptA || null == ptB) {
            throw new JalterenException(1004);
        }

        return GeoUtils.distanceKM(
                ptA.getLatitude(),
                ptA.getLongitude(),
                ptB.getLatitude(),
                ptB.getLongitude());
    }

    /**
     * @param ne One corner of the enclosing box.
     * @param sw Opposite corner of the enclosing box.
     * @param unit Box units.
     * @return Area of box in specified units.
     */
    public static double getAreaOfBox(GeoPoint ne, GeoPoint sw, UserPreferences.Unit unit) {
        // NaN is returned for an invalid corner or for a box with zero width or height.
        double area = Double.NaN;
        if (!GeoPoint.isValid(ne) || !GeoPoint.isValid(sw)
                || (ne.getLatitude() == sw.getLatitude())
                || (ne.getLongitude() == sw.getLongitude())) {
            return area;
        }

        // Width is measured along ne's latitude and height along ne's longitude, each as one
        // great-circle distance.
        double width = distanceKM(ne, new GeoPoint(ne.getLatitude(), sw.getLongitude()));
        double height = distanceKM(ne, new GeoPoint(sw.getLatitude(), ne.getLongitude()));
        // Only MILES converts; any other unit leaves the result in square kilometers.
        if (unit == UserPreferences.Unit.MILES) {
            width = kmToMI(width);
            height = kmToMI(height);
        }

        area = width * height;

        return area;
    }

    /**
     * @param radius Radius of circle.
     * @return Area of circle in squared radius units, ie if radius is in
     *         kilometers, area will be in square kilometers.
     */
    public static double getAreaOfCircle(double radius) {
        double area = Double.NaN;
        if (!Double.isNaN(radius)) {
            area = Math.PI * radius * radius;
            // An area that overflows to infinity also becomes NaN, so callers need to test only
            // for NaN.
            if (Double.isInfinite(area)) {
                area = Double.NaN;
            }
        }

        return area;
    }

    /**
     * @param locationPoints List of GeoPoints.
     * @return the corresponding list of Locations
     */
    public static List<Location> pointsToLocations(List<GeoPoint> locationPoints) {

        List<Location> locations = new ArrayList<Location>();

        for (GeoPoint point : locationPoints) {
            // Each Location gets the provider name "codec".
            locations.add(point.toLocation("codec"));
        }

        return locations;
    }

    /**
     * Computes the midpoint between two points.
     */
    public static GeoPoint getCenter(GeoPoint ptA, GeoPoint ptB) {
        // ptA1 and ptA2 are latitudes, and ptB1 and ptB2 are longitudes.
        double ptA1 = ptA.getLatitude();
        double ptA2 = ptB.getLatitude();
        double ptB1 = ptA.getLongitude();
        double ptB2 = ptB.getLongitude();
        double dlon = Math.toRadians(ptB2 - ptB1);
        double ptA1r = Math.toRadians(ptA1);
        double ptA2r = Math.toRadians(ptA2);
        double ptB1r = Math.toRadians(ptB1);

        // bx and by give the second point's position relative to the first point's meridian.
        double bx = Math.cos(ptA2r) * Math.cos(dlon);
        double by = Math.cos(ptA2r) * Math.sin(dlon);
        double lat3 = Math.atan2(Math.sin(ptA1r) + Math.sin(ptA2r),
                Math.sqrt((Math.cos(ptA1r) + bx) * (Math.cos(ptA1r) + bx) + by * by));
        // E.g. (0, 0) and (0, 90) give bx 0 and by 1, so the midpoint is (0, 45).
        double lon3 = ptB1r + Math.atan2(by, Math.cos(ptA1r) + bx);

        double latMid = Math.toDegrees(lat3); // rads to degs
        double lonMid = Math.toDegrees(lon3); // rads to degs

        return new GeoPoint(latMid, lonMid);
    }

    /**
     * @param pointList List of points that will be enclosed by the bounding box.
     * @return Bounding box exactly enclosing provided points.
     */
    public static BoundingBox createBoxFromPoints(List<GeoPoint> pointList) {
        BoundingBox box = null;

        if (null != pointList) {
            // The extremes start inverted so that the first valid point sets all four; invalid
            // points are skipped.
            double minLat = 90.0;
            double minLong = 180.0;
            double maxLat = -90.0;
            double maxLong = -180.0;

            int size = pointList.size();
            for (int i = 0; i < size; i++) {
                GeoPoint point = pointList.get(i);

                if (GeoPoint.isValid(point)) {
                    minLat = Math.min(minLat, point.getLatitude());
                    minLong = Math.min(minLong, point.getLongitude());
                    maxLat = Math.max(maxLat, point.getLatitude());
                    maxLong = Math.max(maxLong, point.getLongitude());
                }
            }

            // With no valid points, including an empty list, the box keeps minimum 90/180 and
            // maximum -90/-180, so its minimum exceeds its maximum.
            box = new BoundingBox(new GeoPoint(minLat, minLong), new GeoPoint(maxLat, maxLong));
        }

        return box;
    }

    /**
     * Reduces the list to newSize points, sampled from both ends towards the middle.
     */
    public static List<GeoPoint> sampleList(List<GeoPoint> list, int newSize) {
        // A list no longer than newSize is returned unchanged, not copied.
        if (list == null || list.size() <= newSize) {
            return list;
        }

        int oldSize = list.size();
        // Slots start as NaN points, and the loop overwrites them.
        List<GeoPoint> finalResult = new ArrayList<GeoPoint>(
                Collections.nCopies(newSize, new GeoPoint(Double.NaN, Double.NaN)));

        int step = oldSize / newSize;
        int rightStart = (int) Math.ceil(oldSize / 2.0);

        // Takes every step-th item from the front into the low slots and from the back into the
        // high slots until the two meet. E.g. 10 items, newSize 4: step 2 and rightStart 5 give
        // items 0, 2, 7, 9.
        for (int i = 0, j = 0, h = newSize - 1, k = oldSize - 1; i <= h; j += step,
                k -= step) {
            if (j <= rightStart) {
                finalResult.set(i++, list.get(j));
            }

            if (k >= rightStart) {
                finalResult.set(h--, list.get(k));
            }
        }

        return finalResult;
    }

    /**
     * Get distance component of latitude and longitude in meters.
     */
    public static double[] getMetersPerDegree(GeoPoint ptA) {
        double latRadius = toRadians(ptA.getLatitude());

        // At the equator latDist is about 110574 m and longDist about 111319 m.
        double latDist = 111132.92 - 559.82 * Math.cos(2 * latRadius) + 1.175 * Math.cos(4 *
            latRadius) - 0.0023 * Math.cos(6 * latRadius);
        double longDist = 111412.84 * Math.cos(latRadius) - 93.5 * Math.cos(3 * latRadius) -
            0.118 * Math.cos(5 * latRadius);

        // Index 0 holds meters per degree of latitude, and index 1 meters per degree of longitude.
        return new double[] { latDist, longDist };
    }

    /**
     * Get point at offSetDistanceMeters away from point ptA at bearing of totalBearingDegrees
     * 
     * @param ptA               Initial starting point.
     * @param offSetDistanceMeters    Distance from initial point at which ptB is located.
     * @param totalBearingDegrees Compass angle in degrees at which point of interest is located.
     * @return          GeoPoint with coordinate corresponding to offSetDistanceMeters along totalBearingDegrees
     *                  from GeoPoint ptA.
     */
    public static GeoPoint computeOffset(GeoPoint ptA, double offSetDistanceMeters,
            double totalBearingDegrees) {

        // Constants to compute lats & lons
        double distanceRatio = offSetDistanceMeters / EARTH_RADIUS;
        // distanceRatio is the angular distance in radians. The bearing runs clockwise from north,
        // so 0 moves north and 90 moves east.
        double bearing = Math.toRadians(totalBearingDegrees);

        // Constants based on ptA
        double lat = Math.toRadians(ptA.getLatitude());
        double lng = Math.toRadians(ptA.getLongitude());
        double cosRatio = Math.cos(distanceRatio);
        double sinRatio = Math.sin(distanceRatio);
        double sinLat = Math.sin(lat);
        double cosLat = Math.cos(lat);

        // Compute lats & lons
        double sinLat2 = cosRatio * sinLat + sinRatio * cosLat * Math.cos(bearing);
        // Longitude change from ptA in radians; atan2 makes its sign follow the bearing.
        double lngDiff = Math.atan2(sinRatio * cosLat * Math.sin(bearing), cosRatio - sinLat * sinLat2);

        return new GeoPoint(Math.toDegrees(Math.asin(sinLat2)), Math.toDegrees(lngDiff + lng));
    }

    /**
     * @param lat1 Latitude of the start point.
     * @param lng1 Longitude of the start point.
     * @param lat2 Latitude of the end point.
     * @param lng2 Longitude of the end point.
     * @return the angle between two points, in radians.
     */
    private static double distanceRadians(double lat1, double lng1, double lat2, double lng2) {
        // All arguments are already in radians, and the result is the central angle.
        return arcHav(havDistance(lat1, lat2, lng1 - lng2));
    }

    /**
     * Returns the angle between two LatLngs, in radians. This is the same as the distance on the
     * unit sphere.
     * 
     * @param from The first location.
     * @param to The second location.
     * @return the angle between the two locations.
     */
    private static double computeAngleBetween(Location from, Location to) {
        return distanceRadians(Math.toRadians(from.getLatitude()), Math.toRadians(from.getLongitude()),
                Math.toRadians(to.getLatitude()), Math.toRadians(to.getLongitude()));
    }

    /**
     * Returns the angle between two LatLngs, in radians. This is the same as the distance on the
     * unit sphere.
     * 
     * @param from The first GeoPoint.
     * @param to The second GeoPoint.
     * @return the angle between the two GeoPoints.
     */
    private static double computeAngleBetween(GeoPoint from, GeoPoint to) {
        return distanceRadians(Math.toRadians(from.getLatitude()), Math.toRadians(from.getLongitude()),
                Math.toRadians(to.getLatitude()), Math.toRadians(to.getLongitude()));
    }

    /**
     * @return distance between the two locations in meters.
     */
    public static double computeDistanceBetween(Location from, Location to) {
        // The angle times EARTH_RADIUS in meters, so this uses 6371009 m, unlike distanceKM.
        return computeAngleBetween(from, to) * EARTH_RADIUS;
    }

    /**
     * @return distance between the two points in meters.
     */
    public static double computeDistanceBetween(GeoPoint from, GeoPoint to) {
        return computeAngleBetween(from, to) * EARTH_RADIUS;
    }

    /**
     * Returns haversine(angle-in-radians). hav(x) == (1 - cos(x)) / 2 == sin(x / 2)^2.
     */
    private static double hav(double x) {
        double sinHalf = Math.sin(x * 0.5);
        return sinHalf * sinHalf;
    }

    /**
     * Computes inverse haversine. Has good numerical stability around 0. arcHav(x) == acos(1 -
     * 2 * x) == 2 * asin(sqrt(x)). The argument must be in [0, 1], and the result is positive.
     * 
     * @param x double
     * @return double
     */
    private static double arcHav(double x) {
        return 2 * Math.asin(Math.sqrt(x));
    }

    /**
     * Returns hav() of distance from (lat1, lng1) to (lat2, lng2) on the unit sphere.
     * 
     * @param lat1 double
     * @param lat2 double
     * @param lng2 double
     * @return double
     */
    private static double havDistance(double lat1, double lat2, double lng2) {
        // lng2 is the longitude difference, not a longitude.
        return hav(lat1 - lat2) + hav(lng2) * Math.cos(lat1) * Math.cos(lat2);
    }
}
