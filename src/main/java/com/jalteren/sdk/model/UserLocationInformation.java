/*
 * Holds a user's last known position and when it was recorded, converting between caller-facing
 * GeoPoint and Date values and a stored Coordinates pair plus a date string. The public
 * constructor turns a GeoPoint into a nested Coordinates and formats the Date through
 * JalterenDateUtils. getLocation and getUpdateDate rebuild new objects from those two fields on
 * each call. Both classes can be written to and read back from an Android Parcel, and the private
 * Parcel constructors must read fields in the same order writeToParcel writes them.
 */
package com.jalteren.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.a.c;
import com.jalteren.sdk.utils.JalterenDateUtils;

import java.text.ParseException;
import java.util.Date;

/**
 * Information about current user location, including coordinates and last update date.
 * See {@link #getLocation()} and {@link #getUpdateDate()}.
 */
public class UserLocationInformation implements Parcelable {

    /**
     * Stays null when the constructor received no location, in which case getLocation returns
     * null.
     */
    @c(a = "location")
    private Coordinates coordinates;

    /**
     * Stored as formatted text rather than a Date, so equals and hashCode compare the text, and a
     * string that cannot be parsed is kept as is and only shows up as null from getUpdateDate.
     */
    @c(a = "dateTime")
    private String updateDateString;

    public UserLocationInformation(GeoPoint location, Date updateDateUtc) {
        if (location != null) {
            coordinates = new Coordinates(location.getLatitude(), location.getLongitude());
        }
        // The date is formatted once here and parsed back on every getUpdateDate call.
        updateDateString = JalterenDateUtils.getStringFromDateUtc(updateDateUtc);
    }

    private UserLocationInformation(Parcel in) {
        // Reads coordinates first, then the string, mirroring writeToParcel; Coordinates' class
        // loader is passed so the nested type can be resolved.
        coordinates = in.readParcelable(Coordinates.class.getClassLoader());
        updateDateString = in.readString();
    }

    /**
     * @return current user location, or null if unknown.
     */
    public GeoPoint getLocation() {
        GeoPoint result = null;
        if (coordinates != null) {
            // A fresh GeoPoint is built from the stored pair on every call.
            result = new GeoPoint(coordinates.latitude, coordinates.longitude);
        }
        return result;
    }

    /**
     * @return last update date of the user location information, or null if missing or unparsable.
     */
    public Date getUpdateDate() {
        Date result = null;
        if (!TextUtils.isEmpty(updateDateString)) {
            try {
                // A ParseException is swallowed, so a malformed string yields null just like an
                // empty or null one.
                result = JalterenDateUtils.getDateFromString(updateDateString);
            } catch (ParseException e) {
                // Suppress
            }
        }
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        final UserLocationInformation that = (UserLocationInformation) o;

        // Each field comparison is null-safe: two null fields count as equal, while null against
        // non-null does not.
        if (coordinates != null ? !coordinates.equals(that.coordinates) : that.coordinates != null) return false;
        if (updateDateString != null ? !updateDateString.equals(that.updateDateString) : that.updateDateString != null)
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Combines the same two fields equals compares, with 31 as the multiplier, so equal
        // objects hash alike.
        int result = coordinates != null ? coordinates.hashCode() : 0;
        result = 31 * result + (updateDateString != null ? updateDateString.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + " = {"
                + "coordinates=" + coordinates + ", "
                + "updateDateString='" + updateDateString + "'"
                + "}";
    }

    // ----------------------------
    // Parcelable
    // ----------------------------

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable also handles a null value, which readParcelable in the Parcel
        // constructor turns back into null.
        dest.writeParcelable(coordinates, flags);
        dest.writeString(updateDateString);
    }

    /* Parcelable.Creator object */
    public static final Parcelable.Creator<UserLocationInformation> CREATOR
            = new Parcelable.Creator<UserLocationInformation>() {

        public UserLocationInformation createFromParcel(Parcel parcel) {
            return new UserLocationInformation(parcel);
        }

        public UserLocationInformation[] newArray(int size) {
            return new UserLocationInformation[size];
        }
    };

    // ----------------------------
    // Sub-classes / interfaces
    // ----------------------------

    public static class Coordinates implements Parcelable {

        @c(a = "latitude")
        private final double latitude; // Latitude for current user/profile point

        @c(a = "longitude")
        private final double longitude; // Longitude for current user/profile point

        public Coordinates(double latitude, double longitude) {
            this.latitude = latitude;
            this.longitude = longitude;
        }

        private Coordinates(Parcel in) {
            latitude = in.readDouble();
            longitude = in.readDouble();
        }

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            final Coordinates that = (Coordinates) o;

            // Double.compare treats NaN as equal to NaN and keeps 0.0 and -0.0 apart, which
            // matches the bit-based hashCode below.
            if (Double.compare(that.latitude, latitude) != 0) return false;
            if (Double.compare(that.longitude, longitude) != 0) return false;

            return true;
        }

        @Override
        public int hashCode() {
            int result;
            long temp;
            temp = Double.doubleToLongBits(latitude);
            // Folds the 64 bits of the double into an int by XORing the high half onto the low
            // half.
            result = (int) (temp ^ (temp >>> 32));
            temp = Double.doubleToLongBits(longitude);
            result = 31 * result + (int) (temp ^ (temp >>> 32));
            return result;
        }

        @Override
        public String toString() {
            return getClass().getSimpleName() + " = {"
                    + "latitude=" + latitude + ", "
                    + "longitude=" + longitude
                    + "}";
        }

        // ----------------------------
        // Parcelable
        // ----------------------------

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Latitude is written before longitude, the order the Parcel constructor reads them
            // back in.
            dest.writeDouble(latitude);
            dest.writeDouble(longitude);
        }

        /* Parcelable.Creator object */
        public static final Parcelable.Creator<Coordinates> CREATOR
                = new Parcelable.Creator<Coordinates>() {

            public Coordinates createFromParcel(Parcel parcel) {
                return new Coordinates(parcel);
            }

            public Coordinates[] newArray(int size) {
                return new Coordinates[size];
            }
        };
    }
}
