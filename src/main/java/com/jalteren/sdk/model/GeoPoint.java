/*
 * An immutable latitude/longitude pair with no setters that converts to and from Android Location
 * objects, Parcels and text. Text comes in through parse, split on a comma by default or on
 * another separator. It goes out through toString with a comma or toQueryParam with a pipe, both
 * rounding to at most five decimals with a dot. Construction does not check ranges; isValid checks
 * for NaN and the ±90/±180 bounds, and NAN is a point that is never valid.
 */
package com.jalteren.sdk.model;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.a.c;
import com.jalteren.sdk.utils.ValueConverter;

import java.security.InvalidParameterException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public final class GeoPoint implements Parcelable {
    public static final double MAX_LATITUDE = 90.0d;
    public static final double MIN_LATITUDE = -90.0d;
    public static final double MAX_LONGITUDE = 180.0d;
    public static final double MIN_LONGITUDE = -180.0d;
    static final String SEPARATOR_COMMA = ",";
    static final String SEPARATOR_PIPE = "|";
    /**
     * Up to five fraction digits with trailing zeros dropped, and US symbols so the decimal mark
     * is a dot in every locale; 10.5 prints as "10.5".
     */
    private static final DecimalFormat LAT_LON_FORMAT = new DecimalFormat("0.#####",
            DecimalFormatSymbols.getInstance(Locale.US));
    /**
     * Both coordinates are NaN, so isValid is false for it; equals still matches it to another
     * all-NaN point, because Double.compare treats NaN as equal to itself.
     */
    public static final GeoPoint NAN = new GeoPoint();

    /**
     * Compares with Double.compare rather than ==, so NaN equals NaN but 0.0 differs from -0.0,
     * which keeps equals consistent with hashCode's use of the raw bit patterns.
     */
    @Override
    public final boolean equals(Object o) {
        boolean result;

        if (this == o) {
            result = true;
        }
        else {
            result = false;
            if (o != null) {
                if (getClass() == o.getClass()) {
                    GeoPoint geoPoint = (GeoPoint) o;
                    if (Double.compare(geoPoint.latitude, this.latitude) != 0) {
                        result = false;
                    }
                    else if (Double.compare(geoPoint.longitude, this.longitude) != 0) {
                        result = false;
                    }
                    else {
                        result = true;
                    }
                }
            }
        }
        return result;
    }

    @Override
    public final int hashCode() {
        // Folds each coordinate's 64-bit pattern into 32 bits by XOR-ing its high and low halves,
        // then combines the latitude and longitude values with the factor 31.
        long bits = Double.doubleToLongBits(this.latitude);
        int hash = (int) (bits ^ (bits >>> 32));
        bits = Double.doubleToLongBits(this.longitude);
        return (hash * 31) + ((int) (bits ^ (bits >>> 32)));
    }

    /**
     * Null, a NaN coordinate, or a value outside the closed ranges gives false. Latitude 90 passes
     * but 90.00001 fails, and infinities fail the range checks.
     */
    public static boolean isValid(GeoPoint geoPoint) {
        boolean valid = false;

        if (geoPoint != null) {
            if (!Double.isNaN(geoPoint.getLatitude())) {
                if (!Double.isNaN(geoPoint.getLongitude())) {
                    if (!(geoPoint.getLatitude() < -90.0d)) {
                        if (!(geoPoint.getLatitude() > 90.0d)) {
                            if (!(geoPoint.getLongitude() < -180.0d)) {
                                if (!(geoPoint.getLongitude() > 180.0d)) {
                                    valid = true;
                                }
                            }
                        }
                    }
                }
            }
        }
        return valid;
    }

    public final boolean isValid() {
        return isValid(this);
    }

    @c(a = "latitude")
    private double latitude;
    @c(a = "longitude")
    private double longitude;

    public GeoPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    private GeoPoint(Parcel in) {
        this.latitude = in.readDouble();
        this.longitude = in.readDouble();
    }

    /**
     * Package-private; this is how NAN is built with both coordinates set to NaN.
     */
    GeoPoint() {
        this.latitude = Double.NaN;
        this.longitude = Double.NaN;
    }

    public final double getLatitude() {
        return this.latitude;
    }

    public final double getLongitude() {
        return this.longitude;
    }

    /**
     * Only latitude and longitude are set on the new Location; its other values stay at the
     * Location defaults.
     */
    public final Location toLocation(String provider) {
        Location loc = new Location(provider);
        loc.setLatitude(this.latitude);
        loc.setLongitude(this.longitude);
        return loc;
    }

    public static GeoPoint fromLocation(Location loc) {
        return loc == null ? null : new GeoPoint(loc.getLatitude(), loc.getLongitude());
    }

    /**
     * Pipe-separated and rounded to five decimals; for example 52.3702157 and 4.8951679 give
     * "52.37022|4.89517".
     */
    public final String toQueryParam() {
        return LAT_LON_FORMAT.format(this.latitude) + SEPARATOR_PIPE + LAT_LON_FORMAT.format(this.longitude);
    }

    public static GeoPoint parse(String geoPoint) {
        return parse(geoPoint, SEPARATOR_COMMA);
    }

    /**
     * Null or empty input throws InvalidParameterException. Parts after the second are ignored, so
     * "1,2,3" gives (1, 2). A comma string from toString parses back to a point equal to the
     * rounded values.
     */
    public static GeoPoint parse(String geoPoint, String separator) {
        if (TextUtils.isEmpty(geoPoint)) {
            throw new InvalidParameterException("Value can't be null.");
        }
        // An empty separator falls back to a comma. A non-empty one is prefixed with a backslash
        // because split takes a regular expression, so "|" is matched as a literal pipe instead of
        // alternation.
        String[] coords = geoPoint.split(TextUtils.isEmpty(separator) ? "\\," : "\\" + separator);
        // Rejects input with fewer than two parts or an empty first or second part, such as
        // "52.1," or ",4.3".
        if (coords.length < 2 || TextUtils.isEmpty(coords[0]) || TextUtils.isEmpty(coords[1])) {
            throw new InvalidParameterException("Invalid geopoint string value.");
        }
        Double tmpLat = ValueConverter.tryParseDouble(coords[0]);
        Double tmpLon = ValueConverter.tryParseDouble(coords[1]);
        if (tmpLat == null || tmpLon == null) {
            throw new InvalidParameterException("Invalid geopoint string value.");
        }
        // No range check is done here, so "200,500" yields a point; call isValid when bounds
        // matter.
        return new GeoPoint(tmpLat.doubleValue(), tmpLon.doubleValue());
    }

    public final String toString() {
        return LAT_LON_FORMAT.format(this.latitude) + SEPARATOR_COMMA + LAT_LON_FORMAT.format(this.longitude);
    }

    public final int describeContents() {
        return 0;
    }

    public static final Creator<GeoPoint> CREATOR = new Creator<GeoPoint>() {
        public final GeoPoint createFromParcel(Parcel in) {
            return new GeoPoint(in);
        }

        public final GeoPoint[] newArray(int size) {
            return new GeoPoint[size];
        }
    };

    /**
     * Latitude then longitude, matching the order the Parcel constructor reads them.
     */
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(this.latitude);
        dest.writeDouble(this.longitude);
    }
}
