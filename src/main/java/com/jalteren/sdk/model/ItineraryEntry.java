package com.jalteren.sdk.model;

import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;
import com.google.gson.a.c;
import com.google.gson.e;
import com.google.gson.f;
import com.jalteren.sdk.model.Schedule.ScheduleType;
import com.jalteren.sdk.utils.JalterenDateUtils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Defines metadata about a trip including notification preferences and trip learning specific data.
 */
public final class ItineraryEntry {

    /**
     * The default travel time in minutes used to calculate approximate arrival/departure times when no travel time
     * is known for this entry.
     */
    public static final int DEFAULT_TRAVEL_TIME_MIN = 15;

    // Instance Fields.
    @c(a = "itineraryItem") private TripSummary tripSummary = null;
    @c(a = "fuelAdvisory")  private boolean fuelAdvisory = false;

    // Class Fields.
    private static final Logger logger = LoggerFactory.getLogger(ItineraryEntry.class);

    // Constructor.
    private ItineraryEntry() {
        // Private implementation. Prevent direct instantiation. Class should be instantiated via Gson.
    }

    /**
     * Gets the trip instance corresponding to this entry.
     * @return The trip this entry corresponds to; otherwise, null if metadata cannot be resolved to a valid trip.
     */
    public final Trip getTrip() {
        Trip trip = null;
        // Each call parses the stored blob again, so origin, destination and waypoint lookups on
        // saved trips repeat the parse. The result stays null when the blob is null or empty, or
        // when it is not valid JSON for the chosen class.
        if (!TextUtils.isEmpty(this.tripSummary.jsonSource) && (getTripType() != null)) {
            try {
                // The class the blob is parsed into is chosen by the entry's trip type.
                switch (getTripType()) {
                    case SAVED:
                        trip = (new e()).a(this.tripSummary.jsonSource, SavedTrip.class);
                        break;
                    case LEARNED:
                        trip = (new e()).a(this.tripSummary.jsonSource, LearnedTrip.class);
                        break;
                    case CALENDAR:
                        trip = (new e()).a(this.tripSummary.jsonSource, CalendarTrip.class);
                        break;
                }
            } catch (JsonSyntaxException ex) {
                // Source cannot be resolved to a trip; trip stays null.
            }
        }
        return trip;
    }

    /**
     * Gets the first notification time in minutes set for this trip.
     * @return The notification time in minutes; otherwise, null if no notification times are set.
     */
    public final Integer getNotificationTime() {
        Integer notificationTime = null;
        // Only the first alert window is reported. A null list and an empty list both give null.
        if (this.tripSummary.notificationTimes != null && !this.tripSummary.notificationTimes.isEmpty()) {
            notificationTime = this.tripSummary.notificationTimes.get(0);
        }
        return notificationTime;
    }

    /**
     * Gets the time in minutes of historical travel time.
     * @return A double value indicating the amount travel time; otherwise, null if unknown.
     */
    public final Double getTravelTime() {
        // Travel time defaults to -1.0 when absent, so any negative value reads as unknown. Zero
        // counts as a known value.
        return this.tripSummary.travelTime >= 0.0 ? this.tripSummary.travelTime : null;
    }

    /**
     * Specifies whether a user has any notification preferences set for this trip.
     * @return True if the user has at least one notification requested for this trip; otherwise, false.
     */
    public final boolean isNotificationEnabled() {
        return this.tripSummary.notificationEnabled;
    }

    /**
     * Gets the date and time in UTC corresponding to this trip.
     * @return The trip's date and time; otherwise, null.
     */
    public final Date getDateTime() {
        Date date;
        try {
            // An unparseable date gives null, and the departure and arrival helpers below pass
            // that null straight through.
            date =  JalterenDateUtils.getDateFromString(this.tripSummary.dateTimeUtc, true);
        } catch (ParseException ex) {
            date = null;
        }
        return date;
    }

    /**
     * Gets the departure time at origin the user should be leaving to arrive at destination based on the time specified
     * via {@link ItineraryEntry#getDateTime()} and historical travel times. If the trip date and time corresponds to a
     * departure type schedule, the date and time is returned.
     * @return The departure origin time and date.
     */
    public final Date getSuggestedDepartureTime() {
        Date suggestedDepartureTime;
        // Only an arrival schedule is shifted back. For any other schedule type the stored time
        // already is the departure, so it is returned unchanged, as is a null time.
        if ((getDateTime() == null) || (getScheduleType() != ScheduleType.ARRIVAL)) {
            suggestedDepartureTime = getDateTime();
        } else {
            Date arrivalTime = getDateTime();
            Calendar cal = Calendar.getInstance();
            cal.setTime(arrivalTime);
            // Fractional minutes are truncated. Arrival at 09:00 with 25.7 minutes of travel gives
            // 08:35; with no known travel time, 15 minutes gives 08:45.
            int travelTime = (getTravelTime() == null) ? DEFAULT_TRAVEL_TIME_MIN : getTravelTime().intValue();
            cal.add(Calendar.MINUTE, -travelTime);
            suggestedDepartureTime = cal.getTime();
        }
        return suggestedDepartureTime;
    }

    /**
     * Gets the arrival time at destination the user will arrive based on the time specified via {@link
     * ItineraryEntry#getDateTime()} and historical travel times. If the trip date and time corresponds to an arrival
     * type schedule, the date and time is returned.
     * @return The arrival destination time and date.
     */
    public final Date getApproximateArrivalTime() {
        Date approximateArrivalTime;
        // Only a departure schedule is shifted forward. For any other schedule type the stored
        // time already is the arrival.
        if ((getDateTime() == null) || (getScheduleType() != ScheduleType.DEPARTURE)) {
            approximateArrivalTime = getDateTime();
        } else {
            Date departureTime = getDateTime();
            Calendar cal = Calendar.getInstance();
            cal.setTime(departureTime);
            // Departure at 09:00 with 25.7 minutes of travel gives 09:25; with no known travel
            // time, 15 minutes gives 09:15.
            int travelTime = getTravelTime() == null ? DEFAULT_TRAVEL_TIME_MIN : getTravelTime().intValue();
            cal.add(Calendar.MINUTE, travelTime);
            approximateArrivalTime = cal.getTime();
        }
        return approximateArrivalTime;
    }

    /**
     * Gets the schedule type for this itinerary entry.
     * @return The schedule type corresponding to this entry.
     */
    public final ScheduleType getScheduleType() {
        // The summary's boolean arrival flag alone decides the schedule type.
        return ScheduleType.fromValue(this.tripSummary.arrival);
    }

    /**
     * Gets the Origin corresponding to this Itinerary Entry.
     * @return The entry's origin; otherwise, null if entry cannot be resolved
     */
    public final TripPoint getOrigin() {
        // For saved trips the parsed trip instance takes precedence. If the blob cannot be parsed,
        // the summary points are used instead.
        if (getTripType() == TripType.SAVED) {
            // Get origin from trip instance if one exists.
            Trip trip = getTrip();
            if ((trip != null) && (trip instanceof SavedTrip)) {
                return ((SavedTrip) trip).getOrigin();
            }
        }
        return (this.tripSummary.tripPoints.size() > 1) ? this.tripSummary.tripPoints.get(0) : null;
    }

    /**
     * Gets the destination corresponding to this Itinerary Entry.
     * @return The entry's destination; otherwise, null if entry cannot be resolved.
     */
    public final TripPoint getDestination() {
        TripPoint destination;
        // An empty point list gives null before any trip parsing is tried, even for saved trips.
        if (this.tripSummary.tripPoints.size() == 0) {
            destination = null;
        } else {
            if (getTripType() == TripType.SAVED) {
                // Get destination from trip instance if one exists.
                Trip trip = getTrip();
                if ((trip != null) && (trip instanceof SavedTrip)) {
                    return ((SavedTrip) trip).getDestination();
                }
            }
            // The last summary point is the destination. With a single point, that point is also
            // the destination.
            destination = this.tripSummary.tripPoints.get(this.tripSummary.tripPoints.size() - 1);
        }
        return destination;
    }

    /**
     * Gets the waypoints included in this itinerary entry.
     * @return The waypoints corresponding to an entry; otherwise, null or empty set.
     */
    public final List<TripPoint> getWaypoints() {
        if (getTripType() == TripType.SAVED) {
            // Get waypoints from trip instance if one exists.
            Trip trip = getTrip();
            if ((trip != null) && (trip instanceof SavedTrip)) {
                return ((SavedTrip) trip).getWaypoints();
            }
        }
        // Waypoints are the points strictly between the first and the last, so two or fewer points
        // give an empty list. The result is a read-only view over the summary list, not a copy.
        return (this.tripSummary.tripPoints.size() <= 2) ? Collections.<TripPoint>emptyList()
                : Collections.unmodifiableList(this.tripSummary.tripPoints.subList(1,
                this.tripSummary.tripPoints.size() - 1));
    }

    /**
     * Gets the type of trip corresponding to this entry.
     * @return The trip type.
     */
    public final TripType getTripType() {
        // Returns null when the stored type string is missing or matches no constant.
        return TripType.fromValue(this.tripSummary.tripType);
    }

    /**
     * Specifies whether a fuel advisory is set for this entry.
     * @return True if fuel is required; otherwise, false.
     */
    public final boolean isFuelRequired() {
        return this.fuelAdvisory;
    }

    /**
     * Gets the learned trips associated with this entry.
     * @return Learned trip collection associated with this entry. On parsing exceptions, the corresponding elements
     * are ignored.
     */
    public final List<Trip> getAssociatedTrips() {
        // Every element is parsed as a learned trip. Malformed elements are dropped, so the result
        // may be shorter than the stored list.
        List<Trip> tripSummaries = new ArrayList<Trip>(this.tripSummary.associatedTrips.size());
        e gson = new e();
        for (String jsonTrip : this.tripSummary.associatedTrips) {
            try {
                LearnedTrip trip = gson.a(jsonTrip, LearnedTrip.class);
                tripSummaries.add(trip);
            } catch (JsonSyntaxException ex) {
                // Skip elements that cannot be parsed.
            }
        }
        return Collections.unmodifiableList(tripSummaries);
    }

    @Override
    public final String toString() {
        String toString;
        try {
            // Any serialization failure becomes a message string, so toString does not throw for
            // that reason.
            toString = new f().e().b(this);
        } catch (Exception ex) {
            toString = String.format("Failed to serialize %s to JSON. Reason: %s.", this.getClass().getSimpleName(),
                    ex.toString());
        }
        return toString;
    }

    /**
     * Defines the type of trip included in itinerary.
     */
    public enum TripType {

        /**
         * Saved Route/Trip instance exists. Most metadata can be read from the trip instance instead of an instance of
         * itinerary entry.
         */
        SAVED("SAVED"),

        /**
         * A calendar entry.
         */
        CALENDAR("CALENDAR"),

        /**
         * A learned trip.
         */
        LEARNED("LEARNED");

        private final String value;

        TripType(String value) {
            this.value = value;
        }

        /**
         * Matching is exact and case-sensitive. A null or unrecognised value gives null rather
         * than an exception.
         */
        static TripType fromValue(String v) {
            for (TripType t: TripType.values()) {
                if (t.value.equals(v)) {
                    return t;
                }
            }
            return null;
        }

    }

    /**
     * Trip metadata of an itinerary entry.
     */
    private static final class TripSummary {

        // Instance fields.
        @c(a = "id")                       private String tripId = null;    // The unique identifier for this trip.
        /**
         * This list may be null; getNotificationTime checks for that.
         */
        @c(a = "alertWindowMinutes")       private List<Integer> notificationTimes = null;
        @c(a = "alertEnabled")             private boolean notificationEnabled = false;
        @c(a = "dateTime")                 private String dateTimeUtc = null;
        @c(a = "arrival")                  private boolean arrival = false;
        /**
         * This list defaults to empty rather than null, so the size() calls above work when the
         * field keeps its default.
         */
        @c(a = "waypoints")                private List<TripPoint> tripPoints = Collections.emptyList();
        @c(a = "originalTripType")         private String tripType = null;
        @c(a = "properties")               private Map<String, String> properties = null;
        @c(a = "blob")                     private String jsonSource = null;
        @c(a = "ignoredLearnedTripsBlobs") private List<String> associatedTrips = Collections.emptyList();
        /**
         * -1.0 marks the travel time as unknown; see getTravelTime.
         */
        @c(a = "travelTime")               private double travelTime = -1.0;

        // Constructor.
        private TripSummary() {
            // Private implementation prevents direct instantiation.
        }
    }

}
