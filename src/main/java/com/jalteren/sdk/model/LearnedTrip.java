package com.jalteren.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.a.c;
import com.google.gson.f;
import com.jalteren.sdk.model.Schedule.OneTimeScheduleOptions;
import com.jalteren.sdk.model.Schedule.ScheduleType;
import com.jalteren.sdk.utils.JalterenDateUtils;
import com.jalteren.sdk.utils.ParcelableUtils;

import java.text.ParseException;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Represents a learned trip.
 */
public class LearnedTrip extends Trip implements Parcelable {

    // Class fields.
    private static final Logger logger = LoggerFactory.getLogger(LearnedTrip.class);

    // Properties
    @c(a = "startTerminal")  protected LearnedLocation origin = null;
    @c(a = "endTerminal")    protected LearnedLocation destination = null;
    @c(a = "dateTimeUtc")    protected String dateTimeUtc = null;
    @c(a = "route")          protected RouteMetadata route = null;
    @c(a = "weight")         protected double weight = 0.0;
    @c(a = "hide")           protected boolean isHidden = false;
    @c(a = "idealTripId")    protected String tripId = null;

    /**
     * Creates an empty learned trip.
     */
    private LearnedTrip() {
        this.origin = null;
        this.destination = null;
        this.dateTimeUtc = null;
        this.route = null;
        this.weight = 0.0;
        this.isHidden = false;
        this.tripId = null;
    }

    /**
     * Creates a learned trip from a parcel.
     * @param parcel The parcel to read from.
     */
    private LearnedTrip(Parcel parcel) {
        // Read order mirrors writeToParcel: origin, destination, time, route, weight, hidden flag
        // and id.
        this.origin = parcel.readParcelable(LearnedLocation.class.getClassLoader());
        this.destination = parcel.readParcelable(LearnedLocation.class.getClassLoader());
        this.dateTimeUtc = parcel.readString();
        // Route goes through the same helper pair that writeToParcel uses, so both sides must
        // change together.
        this.route = (RouteMetadata) ParcelableUtils.readParcelable(parcel, RouteMetadata.class.getClassLoader());
        this.weight = parcel.readDouble();
        this.isHidden = ParcelableUtils.readBoolean(parcel);
        this.tripId = parcel.readString();
    }

    public static final Parcelable.Creator<LearnedTrip> CREATOR = new Parcelable.Creator<LearnedTrip>() {
        @Override
        public LearnedTrip createFromParcel(Parcel parcel) {
            return new LearnedTrip(parcel);
        }

        @Override
        public LearnedTrip[] newArray(int size) {
            return new LearnedTrip[size];
        }
    };

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // This layout must stay in step with the parcel constructor.
        parcel.writeParcelable(this.origin, flags);
        parcel.writeParcelable(this.destination, flags);
        parcel.writeString(this.dateTimeUtc);
        ParcelableUtils.writeParcelable(parcel, flags, this.route);
        parcel.writeDouble(this.weight);
        ParcelableUtils.writeBoolean(parcel, this.isHidden);
        parcel.writeString(this.tripId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Gets the date corresponding to this learned trip.
     * @return The trip date and time in UTC datetime format; otherwise null.
     */
    public Date getDateTime() {
        Date date = null;
        try {
            // An unparseable time yields null instead of an exception.
            date = JalterenDateUtils.getDateFromString(this.dateTimeUtc, true);
        } catch (ParseException ex) {
            // Ignore. date will be null.
        }
        return date;
    }

    /**
     * Gets the origin associated with this learned trip.
     * @return The learned location.
     */
    public LearnedLocation getOrigin() {
        return this.origin;
    }

    /**
     * Gets the destination associated with this learned trip.
     * @return The learned location.
     */
    public LearnedLocation getDestination() {
        return this.destination;
    }

    /**
     * Gets the weight of this learned trip.
     * @return The value of the weight.
     */
    public double getWeight() {
        return this.weight;
    }

    /**
     * The route corresponding to this learned trip.
     * @return The route between origin and destination; otherwise, null if no route identifier is known.
     */
    public Route getRoute() {
        // Null when there is no route metadata or it has no id. Otherwise the route has a
        // two-point geometry, origin then destination, so both locations must be set.
        return (this.route == null) || (this.route.routeId == null) ? null : new UpdatedRoute(this.route.routeId,
                Arrays.asList(new GeoPoint[] { getOrigin().getGeoPoint(), getDestination().getGeoPoint() }));
    }

    /**
     * Specifies whether trip has been hidden.
     * @return True if hidden; otherwise, false.
     */
    public boolean isHidden() {
        return this.isHidden;
    }

    /**
     * Gets the unique identifier for this learned trip.
     * @return The unique identifier.
     */
    public String getId() {
        return this.tripId;
    }

    /**
     * Helper method to create a saved trip from this learned trip. The schedule is a one time arrival schedule at the
     * date and time returned by getDateTime(), as seen in the destination's time zone.
     * When getDateTime() returns null, the arrival schedule has no time.
     * @return In memory saved trip copy.
     */
    public SavedTrip toSavedTrip() {
        // Only names and geo points are copied into plain trip points. Learned data such as
        // likelihoods and weight is not carried over.
        TripPoint originPoint = new TripPoint(getOrigin().getName(), getOrigin().getGeoPoint());
        TripPoint destinationPoint = new TripPoint(getDestination().getName(), getDestination().getGeoPoint());
        Date dateTime = getDateTime();
        if (dateTime == null) {
            // Without a readable time the one-time arrival schedule carries no time.
            OneTimeScheduleOptions noTimeOptions = new OneTimeScheduleOptions(ScheduleType.ARRIVAL, null);
            return new SavedTrip(originPoint, destinationPoint, new Schedule(noTimeOptions, null));
        }

        // Without a destination time zone, the device default zone is used.
        TimeZone timeZone = getDestination().getTimeZone();
        Calendar destinationCalendar;
        if (timeZone != null) {
            destinationCalendar = Calendar.getInstance(timeZone);
        } else {
            destinationCalendar = Calendar.getInstance();
        }


        destinationCalendar.setTime(dateTime);
        // The destination's wall-clock fields are stamped as UTC. For example, a stored 17:00 UTC
        // with the destination at UTC-8 reads as 09:00 local, so the schedule time is 09:00 UTC.
        Calendar currentUtcTime = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        currentUtcTime.set(destinationCalendar.get(Calendar.YEAR),
                destinationCalendar.get(Calendar.MONTH),
                destinationCalendar.get(Calendar.DATE),
                destinationCalendar.get(Calendar.HOUR_OF_DAY),
                destinationCalendar.get(Calendar.MINUTE),
                destinationCalendar.get(Calendar.SECOND));
        // The saved trip always gets a one-time arrival schedule and no further schedule data.
        OneTimeScheduleOptions scheduleOptions = new OneTimeScheduleOptions(ScheduleType.ARRIVAL, currentUtcTime.getTime());
        Schedule schedule = new Schedule(scheduleOptions, null);
        return new SavedTrip(originPoint, destinationPoint, schedule);
    }

    /**
     * Compare two learned routes for equality.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        LearnedTrip that = (LearnedTrip) o;

        // All fields take part. Double.compare treats NaN as equal to itself, consistent with the
        // bit-based hash.
        if (Double.compare(that.weight, this.weight) != 0) return false;
        if (this.isHidden != that.isHidden) return false;
        if (this.origin != null ? !this.origin.equals(that.origin) : that.origin != null) return false;
        if (this.destination != null ? !this.destination.equals(that.destination) : that.destination != null)
            return false;
        if (this.dateTimeUtc != null ? !this.dateTimeUtc.equals(that.dateTimeUtc) : that.dateTimeUtc != null)
            return false;
        if (this.route != null ? !this.route.equals(that.route) : that.route != null) return false;
        return !(this.tripId != null ? !this.tripId.equals(that.tripId) : that.tripId != null);

    }

    /**
     * Add all fields into hash code result.
     */
    @Override
    public int hashCode() {
        int result;
        long temp;
        // This hash covers the same fields as equals, in declaration order.
        result = this.origin != null ? this.origin.hashCode() : 0;
        result = 31 * result + (this.destination != null ? this.destination.hashCode() : 0);
        result = 31 * result + (this.dateTimeUtc != null ? this.dateTimeUtc.hashCode() : 0);
        result = 31 * result + (this.route != null ? this.route.hashCode() : 0);
        temp = Double.doubleToLongBits(this.weight);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + (this.isHidden ? 1 : 0);
        result = 31 * result + (this.tripId != null ? this.tripId.hashCode() : 0);
        return result;
    }

    /**
     * Creates the JSON representation of the trip.
     * @return The JSON string representation.
     */
    @Override
    public final String toString() {
        String toString;
        try {
            // Serialization failures become a message string instead of being thrown.
            toString = (new f()).e().b(this);
        } catch (Exception ex) {
            toString = String.format("Failed to serialize %s to JSON. Reason: %s.", this.getClass().getSimpleName(),
                    ex.toString());
        }
        return toString;
    }

    /**
     * Route metadata associated with a learned trip.
     */
    protected static final class RouteMetadata implements Parcelable {

        /**
         * The {@link com.jalteren.sdk.model.Route} identifier associated with a learned trip.
         */
        @c(a = "routeId") private String routeId = null;

        // Constructor.
        public RouteMetadata() {
            this.routeId = null;
        }

        public RouteMetadata(Parcel parcel) {
            this.routeId = parcel.readString();
        }

        @Override
        public final boolean equals(Object o) {
            boolean equals;
            if (this == o) {
                equals = true;
            } else if ((o == null) || (getClass() != o.getClass())) {
                equals = false;
            } else {
                RouteMetadata that = (RouteMetadata) o;
                equals = this.routeId != null ? this.routeId.equals(that.routeId) : that.routeId == null;
            }
            return equals;
        }

        @Override
        public final int hashCode() {
            return this.routeId != null ? this.routeId.hashCode() : 0;
        }

        /**
         * Parcelable interface implementation.
         */
        @Override
        public final int describeContents() {
            return 0;
        }

        @Override
        public final void writeToParcel(Parcel parcel, int flags) {
            parcel.writeString(this.routeId);
        }

        /**
         * Rebuilds metadata through the parcel constructor, which reads the single route id
         * string.
         */
        public static final Creator<RouteMetadata> CREATOR = new Creator<RouteMetadata>() {
            @Override
            public RouteMetadata createFromParcel(Parcel parcel) {
                return new RouteMetadata(parcel);
            }
            @Override
            public RouteMetadata[] newArray(int size) {
                return new RouteMetadata[size];
            }
        };
    }
}
