/*
 * Models a place returned together with its access points and picks out the ones usable for
 * driving. Each item in the access point list holds raw latitude, longitude and travel mode
 * strings. getDrivingAccessPoints asks each item for its parsed modes and keeps the points of
 * items whose modes include DRIVING. Each item builds its point and its mode list on first request
 * and caches them.
 */
package com.jalteren.sdk.model;

import android.text.TextUtils;

import com.google.gson.a.c;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AccessPoint {
    @c(a = "point")
    private GeoPoint point;

    @c(a = "accessPoints")
    private List<AccessPointItem> accessPoints;

    public GeoPoint getPoint() {
        return point;
    }

    /**
     * Builds a new list on every call. A null or empty item list, or null items, only yield fewer
     * entries, so the result is never null.
     */
    public List<GeoPoint> getDrivingAccessPoints() {
        List<GeoPoint> geoPoints = new ArrayList<>();
        if (accessPoints != null && !accessPoints.isEmpty()) {
            for (AccessPointItem item : accessPoints) {
                if (item != null && item.getTravelModes().contains(TravelMode.DRIVING)) {
                    geoPoints.add(item.getPoint());
                }
            }
        }
        return geoPoints;
    }

    static final class AccessPointItem {
        @c(a = "latitude")
        private double latitude;
        @c(a = "longitude")
        private double longitude;
        @c(a = "travelModes")
        private List<String> travelModeValues;
        // local data
        private transient GeoPoint point;
        private transient List<TravelMode> travelModes;

        /**
         * Creates the point once from the raw coordinates, then returns that same instance on
         * every later call.
         */
        public final GeoPoint getPoint() {
            if (this.point != null) {
                return this.point;
            } else {
                this.point = new GeoPoint(latitude, longitude);
                return this.point;
            }
        }

        public final List<TravelMode> getTravelModes() {
            if (this.travelModes != null) {
                return this.travelModes;

            } else {
                // A set drops repeats, so ["DRIVING", "DRIVING", "WALK"] becomes DRIVING plus
                // UNKNOWN, in no fixed order. The list is cached, so later calls skip parsing
                // entirely.
                final Set<TravelMode> collection = new HashSet<>();
                if (this.travelModeValues != null && !this.travelModeValues.isEmpty()) {
                    for (String travelModeValue : this.travelModeValues) {
                        final TravelMode travelMode = TravelMode.fromString(travelModeValue);
                        collection.add(travelMode);
                    }
                }
                this.travelModes = new ArrayList<>(collection);
                return this.travelModes;
            }
        }
    }

    enum TravelMode {
        UNKNOWN(""),
        DRIVING("DRIVING");

        String value;

        TravelMode(String value) {
            this.value = value;
        }

        /**
         * Matching is exact and case sensitive. Null or empty gives UNKNOWN at once, and any
         * string with no matching value, such as "driving", also falls through to UNKNOWN.
         */
        static TravelMode fromString(String stringValue) {
            if (TextUtils.isEmpty(stringValue)) {
                return UNKNOWN;
            } else {
                final EnumSet<TravelMode> modes = EnumSet.allOf(TravelMode.class);
                for (TravelMode travelMode : modes) {
                    if (travelMode.value.equals(stringValue)) {
                        return travelMode;
                    }
                }
            }
            return UNKNOWN;
        }
    }
}
