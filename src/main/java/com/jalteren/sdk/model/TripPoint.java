package com.jalteren.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.a.c;
import com.google.gson.f;

import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

/**
 * The point in a multi-point trip
 */
public class TripPoint implements Parcelable, Cloneable {
    @c(a = "locationId")
    private String locationId = null;
    @c(a = "latitude")
    private double latitude = 0.0;
    @c(a = "longitude")
    private double longitude = 0.0;
    @c(a = "name")
    private String name = null;
    @c(a = "durationMinutes")
    private int durationMinutes = 0;
    @c(a = "locationIsDeleted")
    private boolean isDeleted = false;
    @c(a = "olsonTimeZoneId")
    private String timeZone = null;
    @c(a = "properties")
    private Map<String, String> properties = new HashMap<String, String>();
    /**
     * Transient, and never parceled, compared, hashed or cloned, so a copy or a parceled point has
     * a null location until setLocation is called.
     */
    private transient Location location = null;

    private TripPoint() {
        super();
    }

    /**
     * The point must not be null; only its coordinates are kept.
     */
    public TripPoint(final String name, final GeoPoint point, int durationMinutes) {
        this.name = name;
        this.latitude = point.getLatitude();
        this.longitude = point.getLongitude();
        this.durationMinutes = durationMinutes;
        this.isDeleted = false;
    }

    public TripPoint(final String name, final GeoPoint point) {
        this(name, point, 0);
    }

    public <T extends Location> TripPoint(final T location, int durationMinutes) {
        this(location.getName(), location.getGeoPoint(), durationMinutes);
        // Only a SavedLocation supplies a locationId; any other Location kind leaves it null.
        this.locationId = location instanceof SavedLocation ? location.getId() : null;
        this.location = location;
        this.isDeleted = false;
    }

    public TripPoint(final Location location) {
        this(location, 0);
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding, removing or reordering
     * a field on one side only would misread every value after it.
     */
    private TripPoint(final Parcel in) {
        this.locationId = in.readString();
        this.latitude = in.readDouble();
        this.longitude = in.readDouble();
        this.name = in.readString();
        this.durationMinutes = in.readInt();
        this.isDeleted = in.readByte() != 0;
        this.timeZone = in.readString();
        this.properties = new HashMap<String, String>();
        final int propertiesSize = in.readInt();
        for (int i = 0; i < propertiesSize; ++i) {
            final String key = in.readString();
            final String value = in.readString();
            this.properties.put(key, value);
        }
    }

    @Override
    public final int describeContents() {
        // No file descriptors are written to the parcel.
        return 0;
    }

    @Override
    public final void writeToParcel(final Parcel dest, final int flags) {
        // Field order here is the wire format read back by the Parcel constructor, so keep both in
        // step.
        dest.writeString(this.locationId);
        dest.writeDouble(this.latitude);
        dest.writeDouble(this.longitude);
        dest.writeString(this.name);
        dest.writeInt(this.durationMinutes);
        // Stored as one byte, 1 or 0; the reader treats any nonzero byte as true.
        dest.writeByte((byte) (this.isDeleted ? 1 : 0));
        dest.writeString(this.timeZone);
        // Properties go out as a count followed by key/value pairs; an empty map writes only the
        // count 0.
        // A null map is written the same way as an empty one.
        final Map<String, String> props = this.properties != null ? this.properties : new HashMap<String, String>();
        dest.writeInt(props.size());
        for (Map.Entry<String, String> entry : props.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeString(entry.getValue());
        }
    }

    public final static Creator<TripPoint> CREATOR = new Creator<TripPoint>() {
        @Override
        public final TripPoint createFromParcel(final Parcel in) {
            return new TripPoint(in);
        }

        @Override
        public final TripPoint[] newArray(final int size) {
            return new TripPoint[size];
        }
    };

    String getLocationId() {
        return this.locationId;
    }

    void setLocation(final Location location) {
        this.location = location;
    }

    /**
     * Retrieves BusinessLocation or SavedLocation that was used to build this TripPoint.
     * For TripPoint returned by API it returns null.
     *
     * @return the location
     */
    public Location getLocation() {
        return this.location;
    }

    /**
     * Retrieves the GeoPoint object that defines the point to visit.
     * @return the location
     */
    public GeoPoint getPoint() {
        // A new GeoPoint is built on each call from the stored coordinates.
        return new GeoPoint(this.latitude, this.longitude);
    }

    /**
     * Gets name of the point.
     * @return the name
     */
    public String getName() {
        return this.name;
    }

    /**
     * Gets expected duration of visit required by this point in the trip.
     * @return the duration in minutes
     */
    public int getDuration() { return this.durationMinutes; }

    /**
     * Sets expected duration of visit for this point in the trip.
     * Negative values are stored as zero.
     * @param durationMinutes an expected duration of visit in minutes
     */
    public void setDuration(int durationMinutes) { this.durationMinutes = durationMinutes < 0 ? 0 : durationMinutes; }

    /**
     * Gets logical flag indicating that this point of the trip is deleted.
     * The point may be deleted for example if the corresponding location has been deleted.
     * @return true if the point of the trip is deleted, otherwise - false
     */
    public boolean isDeleted() { return this.isDeleted; }

    /**
     * Gets time zone of this point in the trip.
     * @return the time zone or null
     */
    public TimeZone getTimeZone() { return this.timeZone == null ? null : TimeZone.getTimeZone(this.timeZone); }

    /**
     * Indicates whether some other object is "equal to" this one.
     * Two trip points are equal only if all correspondent fields are equal.
     * The method reflexive, symmetric, transitive, and consistent.
     * @param o an object to compare with
     * @return true if this object is the same as the obj argument; false otherwise.
     */
    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }

        // Exact class match, so an instance of a subclass is never equal to a TripPoint.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        final TripPoint point = (TripPoint) o;

        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, which matches
        // the bit-based hashing in hashCode.
        if (Double.compare(point.latitude, latitude) != 0) {
            return false;
        }

        if (Double.compare(point.longitude, longitude) != 0) {
            return false;
        }

        if (durationMinutes != point.durationMinutes) {
            return false;
        }

        if (isDeleted != point.isDeleted) {
            return false;
        }

        if (locationId != null ? !locationId.equals(point.locationId) : point.locationId != null) {
            return false;
        }

        if (name != null ? !name.equals(point.name) : point.name != null) {
            return false;
        }

        if (timeZone != null ? !timeZone.equals(point.timeZone) : point.timeZone != null) {
            return false;
        }

        if (properties != null ? !properties.equals(point.properties) : point.properties != null) {
            return false;
        }

        return true;
    }

    /**
     * Computes hash code for this object.
     * @return the hash code value for this object
     */
    @Override
    public final int hashCode() {
        int result;
        long temp;
        result = locationId != null ? locationId.hashCode() : 0;
        // Folds the 64 bits into an int; for 1.0 the bits are 0x3FF0000000000000, giving
        // 0x3FF00000 ^ 0 = 0x3FF00000.
        temp = Double.doubleToLongBits(latitude);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(longitude);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + durationMinutes;
        result = 31 * result + (isDeleted ? 1 : 0);
        result = 31 * result + (timeZone != null ? timeZone.hashCode() : 0);
        result = 31 * result + (properties != null ? properties.hashCode() : 0);
        return result;
    }

    /**
     * Creates and returns a copy of this object.
     */
    @Override
    protected final Object clone() {
        // Uses the private no-argument constructor, so no GeoPoint or Location is needed to build
        // the copy.
        final TripPoint point = new TripPoint();

        point.locationId = this.locationId;
        point.latitude = this.latitude;
        point.longitude = this.longitude;
        point.name = this.name;
        point.durationMinutes = this.durationMinutes;
        point.isDeleted = this.isDeleted;
        point.timeZone = this.timeZone;
        // A new map, so changing the copy's properties leaves this object's map untouched.
        point.properties = this.properties != null ? new HashMap<String, String>(this.properties) : null;

        return point;
    }

    /**
     * Returns a string representation of the object.
     * @return a string representation of the object.
     */
    @Override
    public final String toString() {
        // Any exception during conversion becomes a message, so toString does not pass the
        // exception on.
        try {
            return new f().e().b(this);
        } catch (final Exception e) {
            return String.format("Failed to serialize %s to JSON. Reason: %s.", this.getClass().getSimpleName(), e.toString());
        }
    }
}
