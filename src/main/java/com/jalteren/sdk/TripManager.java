/*
 * Validates trip option objects and callbacks, then turns each call into an asynchronous HTTP
 * request built through a shared RequestFactory: saving, deleting and listing saved trips, setting
 * the pre-drive alert of a calendar trip, and hiding or showing learned trips. Each public method
 * first checks its arguments on the caller's thread and throws TripManagerException before any
 * request is made. It then chains newRequest with an API path, an endpoint from the
 * ServerEndpoints singleton, an optional region point, and a payload or query parameters, and
 * calls build and execute, returning the ICancellable handle. Volley success and error callbacks
 * adapt the response into a result for the caller's listener, and wrap any VolleyError in an Error
 * passed to onError. The option classes validate in their constructors and setters, and work out
 * the region point from a trip origin or destination.
 */
package com.jalteren.sdk;

import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.jalteren.sdk.model.CalendarTrip;
import com.jalteren.sdk.model.GeoPoint;
import com.jalteren.sdk.model.JsonRestEntityBase;
import com.jalteren.sdk.model.LearnedTrip;
import com.jalteren.sdk.model.SavedTrip;
import com.jalteren.sdk.model.response.GetTripsResponse;
import com.jalteren.sdk.model.response.SaveTripResponse;
import com.jalteren.sdk.proguard.Keep;
import com.jalteren.sdk.proguard.KeepName;
import com.jalteren.sdk.proguard.KeepPublicMembers;
import com.jalteren.sdk.transport.RequestFactory;
import com.jalteren.sdk.transport.ServerEndpoints;

import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@KeepName
@KeepPublicMembers
public class TripManager {

    /**
     * Logger implementation for TripManager
     */
    private static final Logger logger = LoggerFactory.getLogger(TripManager.class);


    /**
     * Every request method builds its request through this one factory; the second constructor
     * lets a different factory be supplied instead of the default one.
     */
    private final RequestFactory requestFactory;

    TripManager() {
        this(new RequestFactory());
    }

    TripManager(RequestFactory requestFactory) {
        this.requestFactory = requestFactory;
    }

    /**
     * Save a trip
     *
     * @param options  Data fields describing a trip
     * @param listener Listener callback
     * @return A cancellable HTTP transaction
     */
    public ICancellable saveTrip(final SaveTripOptions options, final ISaveTripResponseListener listener) {
        // Both checks run before any request is built, so a missing argument fails at once with an
        // exception and no network call takes place.
        if (options == null) {
            throw JalterenException.getOptionsRequiredException().as(TripManagerException.class);
        }
        if (listener == null) {
            throw JalterenException.getCallbackRequiredException().as(TripManagerException.class);
        }

        final SavedTrip trip = options.getTrip();
        // The region is null when the trip has no origin; it is passed to setRegion unchanged.
        final GeoPoint region = options.getRegion();

        // A trip with a null id goes to "savedtrips", while a trip with id "abc" goes to
        // "savedtrips/abc". An empty id is not null, so it yields "savedtrips/".
        String apiName = (trip.getId() == null) ? "savedtrips" : String.format("savedtrips/%s", trip.getId());
        final String baseUrl = ServerEndpoints.getInstance().getBaseUrl();
        return requestFactory.newRequest(SaveTripResponse.class,
                new Response.Listener<SaveTripResponse>() {
                    @Override
                    public void onResponse(SaveTripResponse response) {
                        // The server result is handed on as is; unlike deleteTrip and
                        // updateLearnedTrips, no status id is checked here.
                        listener.onResult(response.getResult());
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        listener.onError(new Error(error));
                    }
                })
                .setApiName(apiName)
                .setEndpoint(baseUrl)
                .setRegion(region)
                .setPayload(trip)
                .build()
                .execute();
    }

    /**
     * Delete a trip
     *
     * @param options  Data fields describing a trip
     * @param listener Listener callback
     * @return A cancellable HTTP transaction
     */
    public ICancellable deleteTrip(final DeleteTripOptions options, final IDeleteTripResponseListener listener) {
        if (options == null) {
            throw JalterenException.getOptionsRequiredException().as(TripManagerException.class);
        }
        if (listener == null) {
            throw JalterenException.getCallbackRequiredException().as(TripManagerException.class);
        }

        // DeleteTripOptions guarantees a non-null trip with a non-empty id, so these calls cannot
        // hit a null trip.
        final String id = options.getTrip().getId();
        final long tripVersion = options.getTrip().getVersion();
        final GeoPoint region = options.getRegion();

        final String baseUrl = ServerEndpoints.getInstance().getBaseUrl();
        // Locale.US keeps the version in ASCII digits whatever the device locale is; for example,
        // id "t1" with version 3 gives "savedtrips/t1/3".
        String methodName = String.format(Locale.US, "savedtrips/%s/%d", id, tripVersion);
        return requestFactory.newRequest(JsonRestEntityBase.class,
                new Response.Listener<JsonRestEntityBase>() {
                    @Override
                    public void onResponse(JsonRestEntityBase response) {
                        // A status id of 0 reports success by handing back the caller's own trip
                        // object. Any other status gives onResult(null), not onError, so listeners
                        // must check for null.
                        SavedTrip t = response.getStatusId() == 0 ? options.getTrip() : null;
                        listener.onResult(t);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        listener.onError(new Error(error));
                    }
                })
                .setApiName(methodName)
                .setEndpoint(baseUrl)
                .setRegion(region)
                .setHttpMethod(Request.Method.DELETE)
                .build()
                .execute();
    }

    /**
     * List all saved trips
     *
     * @param options  Options object, must be null
     * @param listener Listener callback
     * @return A cancellable HTTP transaction
     */
    public ICancellable getTrips(final GetTripsOptions options, final IGetTripsResponseListener listener) {

        // The options argument must be null here, and passing any GetTripsOptions instance throws
        // INVALID_GET_TRIPS_OPTIONS. Since there are no options, no region is set on this request.
        if (options != null) {
            throw new TripManagerException(TripManagerException.INVALID_GET_TRIPS_OPTIONS);
        }
        if (listener == null) {
            throw JalterenException.getCallbackRequiredException().as(TripManagerException.class);
        }

        final String baseUrl = ServerEndpoints.getInstance().getBaseUrl();
        return requestFactory.newRequest(GetTripsResponse.class,
                new Response.Listener<GetTripsResponse>() {
                    @Override
                    public void onResponse(GetTripsResponse response) {
                        listener.onResult(response.getResult());
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        listener.onError(new Error(error));
                    }
                })
                .setApiName("savedtrips")
                .setEndpoint(baseUrl)
                .setHttpMethod(Request.Method.GET)
                .build()
                .execute();
    }

    /**
     * Updates the pre-trip notification time.
     *
     * @param options  Data fields describing the notification parameters
     * @param listener Listener callback
     * @return A cancellable HTTP transaction
     */
    public ICancellable updatePreDriveNotification(final UpdateNotificationOptions options,
                                                   final IUpdateNotificationResponseListener listener) {
        if (options == null) {
            throw JalterenException.getOptionsRequiredException().as(TripManagerException.class);
        }
        if (listener == null) {
            throw JalterenException.getCallbackRequiredException().as(TripManagerException.class);
        }

        // The local alias is used twice: to build the request and to read the user id from the
        // factory's session, which fills the "Users/{id}/CalendarPreDriveAlert" path. This call
        // targets the pre-drive alert URL rather than the base URL.
        final RequestFactory f = requestFactory;
        // The JSON body is serialized here, on the caller's thread, before the request is created.
        final byte[] payload = options.getPreDriveNotification();
        final GeoPoint region = options.getRegion();

        return f.newRequest(JsonRestEntityBase.class,
                new Response.Listener<JsonRestEntityBase>() {
                    @Override
                    public void onResponse(JsonRestEntityBase response) {
                        // Any successful response is reported as true, and the response body is
                        // not inspected.
                        listener.onResult(true);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        listener.onError(new Error(error));
                    }
                })
                .setApiName(String.format("Users/%s/CalendarPreDriveAlert", f.session.getUserId()))
                .setEndpoint(ServerEndpoints.getInstance().getPreDriveAlertUrl())
                .setRegion(region)
                .setPayload(1, "application/json", payload)
                .build()
                .execute();
    }

    /**
     * Updates the hidden status of learned trips.
     *
     * @param options  Data fields describing the request parameters
     * @param listener Listener callback
     * @return A cancellable HTTP transaction
     */
    public ICancellable updateLearnedTrips(final UpdateLearnedTripsOptions options,
                                           final IUpdateLearnedTripsResponseListener listener) {
        if (options == null) {
            throw JalterenException.getOptionsRequiredException().as(TripManagerException.class);
        }
        if (listener == null) {
            throw JalterenException.getCallbackRequiredException().as(TripManagerException.class);
        }

        final RequestFactory f = requestFactory;
        // getIds returns a new list on every call. It is joined with commas for the "ids"
        // parameter, so ids "a" and "b" are sent as "a,b".
        final List<String> learnedTrips = options.getIds();
        final boolean hidden = options.getHidden();
        final GeoPoint region = options.getRegion();

        final String baseUrl = ServerEndpoints.getInstance().getBaseUrl();
        return f.newRequest(JsonRestEntityBase.class,
                new Response.Listener<JsonRestEntityBase>() {
                    @Override
                    public void onResponse(JsonRestEntityBase response) {
                        // The result is true only when the server status id is 0. Any other status
                        // is still delivered through onResult, as false.
                        listener.onResult(response.getStatusId() == 0);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        listener.onError(new Error(error));
                    }
                })
                .setApiName("triplibrarypreferences")
                .setEndpoint(baseUrl)
                .setRegion(region)
                .setParameter("type", "Trip")
                .setParameter("ids", TextUtils.join(",", learnedTrips))
                .setParameter("hide", hidden)
                .setHttpMethod(Request.Method.POST)
                .build()
                .execute();
    }

    // Listener pattern interfaces

    /**
     * Listener callback for saveTrip
     */
    @Keep
    public interface ISaveTripResponseListener extends IDataResponseListener<SavedTrip> {
    }

    /**
     * Listener callback for deleteTrip
     */
    @Keep
    public interface IDeleteTripResponseListener extends IDataResponseListener<SavedTrip> {
    }

    /**
     * Listener callback for getTrips
     */
    @Keep
    public interface IGetTripsResponseListener extends IDataResponseListener<List<SavedTrip>> {
    }

    /**
     * Listener callback for updatePreDriveNotification
     */
    @Keep
    public interface IUpdateNotificationResponseListener extends IDataResponseListener<Boolean> {
    }

    /**
     * Listener callback for updateLearnedTrips
     */
    @Keep
    public interface IUpdateLearnedTripsResponseListener extends IDataResponseListener<Boolean> {
    }

    /**
     * Error codes for this manager run from 19000 to 19006. Each code's message is added to the
     * inherited errorMap when the class is initialized, so lookups by code can find the text.
     */
    @KeepName
    @KeepPublicMembers
    public static final class TripManagerException extends JalterenException {
        public final static int NULL_TRIP = 19000;
        public final static int INVALID_TRIP = 19001;
        public final static int INVALID_GET_TRIPS_OPTIONS = 19002;
        public final static int INVALID_SAVED_TRIP_TOO_MANY_WAYPOINTS = 19003;
        public final static int INVALID_NOTIFICATION_TIME = 19004;
        public final static int TRIPS_EMPTY = 19005;
        public final static int TRIP_IDS_DUPLICATE = 19006;

        static {
            errorMap.append(NULL_TRIP, "Null trip.");
            errorMap.append(INVALID_TRIP, "Invalid trip.");
            errorMap.append(INVALID_GET_TRIPS_OPTIONS, "GetTripsOptions must be null.");
            errorMap.append(INVALID_SAVED_TRIP_TOO_MANY_WAYPOINTS, "SavedTrip has too many waypoints.");
            errorMap.append(INVALID_NOTIFICATION_TIME, "Notification time is out of range.");
            errorMap.append(TRIPS_EMPTY, "Trips can not be null or empty.");
            errorMap.append(TRIP_IDS_DUPLICATE, "Duplicate values present in trips.");
        }

        @Keep
        TripManagerException(int errorId) {
            super(errorId);
        }

        @Keep
        TripManagerException(String message, int id) {
            super(message, id);
        }
    }

    /**
     * A trip options template
     */
    @KeepName
    @KeepPublicMembers
    abstract static class BaseTripOptions {

        /**
         * Never null once construction succeeds, because setTrip rejects null before assigning.
         */
        private SavedTrip trip;

        BaseTripOptions(SavedTrip trip) {
            // The constructor calls the overridable setTrip, so a subclass override such as the
            // one in DeleteTripOptions also runs during construction. That is how its id check
            // applies to new DeleteTripOptions objects.
            this.setTrip(trip);
        }

        protected SavedTrip getTrip() {
            return trip;
        }

        public void setTrip(SavedTrip trip) {
            if (trip == null) {
                throw new TripManagerException(TripManagerException.NULL_TRIP);
            }
            // A null waypoint list is accepted. At most 7 waypoints are allowed, so a trip with 8
            // throws INVALID_SAVED_TRIP_TOO_MANY_WAYPOINTS.
            if ((trip.getWaypoints() != null) && (trip.getWaypoints().size() > 7)) {
                throw new TripManagerException(TripManagerException.INVALID_SAVED_TRIP_TOO_MANY_WAYPOINTS);
            }
            this.trip = trip;
        }

        /**
         * Return the starting geopoint from the saved trip for use when determining the server region
         */
        GeoPoint getRegion() {
            // Stays null when the trip has no origin, and the request is then built with a null
            // region.
            GeoPoint region = null;
            if (trip != null && trip.getOrigin() != null) {
                region = trip.getOrigin().getPoint();
            }
            return region;
        }

        @Override
        public final String toString() {
            // For a SaveTripOptions this gives text such as: SaveTripOptions = {trip : "<trip
            // text>"}, using the subclass's simple name.
            return getClass().getSimpleName() + " = {trip : " + "\"" + getTrip() + "\"}";
        }
    }

    /**
     * Options for deleteTrip operation
     */
    @KeepName
    @KeepPublicMembers
    public static final class DeleteTripOptions extends BaseTripOptions {
        public DeleteTripOptions(SavedTrip trip) {
            super(trip);
        }

        @Override
        public final void setTrip(SavedTrip trip) {
            // The base checks run first, so a null trip fails with NULL_TRIP before trip.getId()
            // is called. The id check then rejects both null and empty ids with INVALID_TRIP.
            super.setTrip(trip);
            if (TextUtils.isEmpty(trip.getId())) {
                throw new TripManagerException(TripManagerException.INVALID_TRIP);
            }
        }
    }

    /**
     * Options for getTrips operation
     */
    @KeepName
    @KeepPublicMembers
    public static final class GetTripsOptions {
    }

    /**
     * Options for saveTrip operation
     */
    @KeepName
    @KeepPublicMembers
    public static final class SaveTripOptions extends BaseTripOptions {
        public SaveTripOptions(SavedTrip trip) {
            super(trip);
        }
    }

    @KeepName
    @KeepPublicMembers
    public static final class UpdateNotificationOptions {
        /**
         * Notification times are whole minutes from 0 to 59 inclusive.
         */
        public static final int MAXIMUM_NOTIFICATION_TIME_MINUTES = 59;

        private boolean notificationEnabled;
        private CalendarTrip trip;
        private int notificationTimeMinutes;

        /**
         * The trip and the time are validated through the setters, so a bad argument throws before
         * the object is usable.
         */
        public UpdateNotificationOptions(CalendarTrip trip, int notificationTimeMinutes, boolean notificationEnabled) {
            setCalendarTrip(trip);
            setNotificationTime(notificationTimeMinutes);
            this.notificationEnabled = notificationEnabled;
        }

        final void setCalendarTrip(CalendarTrip trip) {
            if (trip == null) {
                throw new TripManagerException(TripManagerException.NULL_TRIP);
            }
            this.trip = trip;
        }

        final void setNotificationTime(int notificationTime) {
            // For example, 0 and 59 are accepted, while -1 or 60 throw INVALID_NOTIFICATION_TIME.
            if ((notificationTime < 0) || (notificationTime > MAXIMUM_NOTIFICATION_TIME_MINUTES)) {
                throw new TripManagerException(TripManagerException.INVALID_NOTIFICATION_TIME);
            }
            this.notificationTimeMinutes = notificationTime;
        }

        /**
         * returns the request body for updatePreDriveNotification
         */
        final byte[] getPreDriveNotification() {
            // The calendar trip's id is sent as the calendar event id, together with the validated
            // minutes and the enabled flag.
            PreDriveAlertPayload preDriveAlertPayload = new PreDriveAlertPayload(trip.getId(), notificationTimeMinutes, notificationEnabled);
            List<PreDriveAlertPayload> preDriveAlertList = Collections.singletonList(preDriveAlertPayload);
            Gson g = new Gson();
            // Gson writes a one-element JSON array whose keys come from the SerializedName
            // annotations, such as
            // [{"calendarEventId":"e1","preDriveAlertMinutes":15,"preDriveAlertEnabled":true}],
            // encoded as UTF-8 bytes. With a default Gson, a null event id is left out of the
            // object.
            return g.toJson(preDriveAlertList).getBytes(Charset.forName("utf-8"));
        }

        /**
         * Return the ending geopoint from the calendar trip for use when determining the server region
         */
        final GeoPoint getRegion() {
            // Unlike BaseTripOptions, this uses the trip's destination rather than its origin, and
            // it returns null when there is no destination.
            GeoPoint region = null;
            if (trip != null && trip.getDestination() != null) {
                region = trip.getDestination().getPoint();
            }
            return region;
        }

        @Override
        public final String toString() {
            return "UpdateNotificationOptions{" +
                    "notificationEnabled=" + notificationEnabled +
                    ", trip=" + trip +
                    ", notificationTimeMinutes=" + notificationTimeMinutes +
                    '}';
        }

        /**
         * Serialized only by Gson in getPreDriveNotification. The annotations fix the JSON key
         * names independently of the Java field names.
         */
        static final class PreDriveAlertPayload {
            @SerializedName("calendarEventId")
            private final String eventId;
            @SerializedName("preDriveAlertMinutes")
            private final int alertMinutes;
            @SerializedName("preDriveAlertEnabled")
            private final boolean alertEnabled;

            PreDriveAlertPayload(String eventId, int alertMinutes, boolean alertEnabled) {
                this.eventId = eventId;
                this.alertMinutes = alertMinutes;
                this.alertEnabled = alertEnabled;
            }
        }
    }

    /**
     * Options for updateLearnedTrips operation
     */
    @KeepName
    @KeepPublicMembers
    public static final class UpdateLearnedTripsOptions {

        private List<LearnedTrip> trips;
        private boolean hidden;

        public UpdateLearnedTripsOptions(List<LearnedTrip> trips, boolean isHidden) {
            // A null or empty list throws TRIPS_EMPTY, so every accepted options object holds at
            // least one trip.
            if (trips == null || trips.isEmpty()) {
                throw new TripManagerException(TripManagerException.TRIPS_EMPTY);
            }

            final Set<String> idSet = new HashSet<>();
            for (LearnedTrip trip : trips) {
                // HashSet.add returns false for an id already seen, so ids such as "a", "b", "a"
                // throw TRIP_IDS_DUPLICATE on the third element. Two null ids also count as
                // duplicates, and a null element in the list makes trip.getId() throw
                // NullPointerException.
                if (!idSet.add(trip.getId())) {
                    throw new TripManagerException(TripManagerException.TRIP_IDS_DUPLICATE);
                }
            }

            // The caller's list is stored as given, so later changes the caller makes to it show
            // up in getIds and getRegion.
            this.trips = trips;
            setHidden(isHidden);
        }

        public final void setHidden(boolean hidden) {
            this.hidden = hidden;
        }

        final boolean getHidden() {
            return hidden;
        }

        /**
         * Returns the list of learned trips ids that need to be updated by updateLearnedTrips
         */
        final List<String> getIds() {
            // Keeps the order of the trips list, which is the order of the comma-joined "ids"
            // parameter.
            List<String> ids = new LinkedList<String>();
            for (LearnedTrip t : trips)
                ids.add(t.getId());
            return ids;
        }

        /**
         * Return the destination geopoint of the first learned trip for use when determining the server region
         */
        final GeoPoint getRegion() {
            GeoPoint region = null;
            // The constructor already rejects null and empty lists, so in practice only the first
            // trip and its destination can be missing here. The point is read with getGeoPoint,
            // whereas the other option classes use getPoint.
            if (trips != null && !(trips.isEmpty())) {
                final LearnedTrip firstLearnedTrip = trips.get(0);
                if (firstLearnedTrip != null && firstLearnedTrip.getDestination() != null) {
                    region = firstLearnedTrip.getDestination().getGeoPoint();
                }
            }
            return region;
        }

        @Override
        public final String toString() {
            // getIds builds a new list on each call, so the array is sized from one call and
            // filled from a second call, both with the same count.
            final String array[] = new String[getIds().size()];
            return (getClass().getSimpleName() + " = {hidden: \"" + hidden + "\", " +
                    "trips=" + Arrays.toString(getIds().toArray(array)) +
                    "\"}");
        }
    }

}
