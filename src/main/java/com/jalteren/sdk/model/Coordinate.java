/*
 * Holds a location as a type string plus a list of number lists, where each inner list stores
 * longitude before latitude. Instances are built empty for field-by-field filling, from a
 * latitude/longitude pair, or from a Parcel. writeToParcel and the Parcel constructor must read
 * and write the same sequence: type, list count, then each inner list. getPoint turns the stored
 * lists back into a GeoPoint only when they hold exactly one two-value point.
 */
package com.jalteren.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.a.c;
import com.jalteren.sdk.utils.ParcelableUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Represents a coordinate object.
 * NOTE: this object is constructed from a json object provided by the service.  Most of the fields are accessed via reflection.
 */
public class Coordinate implements Parcelable {
    @c(a = "type")
    private String type;

    @c(a = "coordinates")
    private List<List<Double>> coordinates;

    /**
     * The latitude/longitude constructor uses this as the type, while the no-arg constructor
     * leaves the type null.
     */
    private final String DEFAULT_TYPE = "Point";

    /**
     * No-arg constructor used for deserialization.
     */
    protected Coordinate() {
        // getPoint returns null for this empty state, because the outer list has size 0.
        this.type = null;
        this.coordinates = new ArrayList<List<Double>>();
    }

    /**
     * Constructor for Coordinate.
     *
     * @param latitude  double latitude value
     * @param longitude double longitude value
     */
    protected Coordinate(double latitude, double longitude) {
        this.type = DEFAULT_TYPE;
        this.coordinates = new ArrayList<List<Double>>(1);

        List<Double> pointDoubles = new ArrayList<Double>(2);

        // Longitude is stored first and latitude second, and getPoint reads them back in that
        // order; for example, Coordinate(52.0, 4.9) stores [[4.9, 52.0]].
        pointDoubles.add(longitude);
        pointDoubles.add(latitude);

        //Add doubles to the outer list
        this.coordinates.add(pointDoubles);
    }

    Coordinate(Parcel in) {
        super();
        type = ParcelableUtils.readString(in);
        // writeToParcel writes 0 here when coordinates is null, so a null list comes back as an
        // empty list.
        int numberOfCoordinates = in.readInt();
        coordinates = new ArrayList<List<Double>>(numberOfCoordinates);
        for (int i = 0; i < numberOfCoordinates; ++i) {
            coordinates.add(ParcelableUtils.readListIntoArrayList(in, null));
        }
    }

    /**
     * Get a GeoPoint object from this Coordinate object.
     *
     * @return GeoPoint object
     */
    public GeoPoint getPoint() {
        // Zero or several inner lists, or an inner list whose length is not two, all yield null.
        if (coordinates != null && coordinates.size() == 1) {
            List<Double> pointDoubles = coordinates.get(0);
            if (pointDoubles != null && pointDoubles.size() == 2) {
                // A null element in the inner list would throw a NullPointerException on unboxing
                // here.
                double longitude = pointDoubles.get(0);
                double latitude = pointDoubles.get(1);

                return new GeoPoint(latitude, longitude);
            }
        }

        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // This write order must match the Parcel constructor's read order exactly.
        ParcelableUtils.writeString(parcel, type);
        int numberOfCoordinates = coordinates != null ? coordinates.size() : 0;
        parcel.writeInt(numberOfCoordinates);
        for (int i = 0; i < numberOfCoordinates; ++i) {
            ParcelableUtils.writeList(parcel, coordinates.get(i));
        }
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }

        if (other == null || getClass() != other.getClass()) {
            return false;
        }

        Coordinate coordinate = (Coordinate) other;

        // Two null types count as equal, and a null type never equals a non-null one.
        if (type != null ? !type.equals(coordinate.type) : coordinate.type != null) {
            return false;
        }

        // A null list equals only a null list, so null and an empty list are not equal.
        if (coordinates == null) {
            return coordinate.coordinates == null;
        }

        // Compare the full coordinate lists, matching what hashCode uses
        return coordinates.equals(coordinate.coordinates);
    }

    @Override
    public int hashCode() {
        int result = type != null ? type.hashCode() : 0;
        result = 31 * result + (coordinates != null ? coordinates.hashCode() : 0);
        return result;
    }

    /**
     * Android uses this factory to rebuild instances through the package-private Parcel
     * constructor.
     */
    public static final Parcelable.Creator<Coordinate> CREATOR = new Parcelable.Creator<Coordinate>() {
        @Override
        public final Coordinate createFromParcel(Parcel in) {
            return new Coordinate(in);
        }

        @Override
        public final Coordinate[] newArray(int size) {
            return new Coordinate[size];
        }
    };
}
