package com.jalteren.sdk;

import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalteren.sdk.config.RoutesConfig;
import com.jalteren.sdk.math.MathUtils;
import com.jalteren.sdk.model.GeoPoint;
import com.jalteren.sdk.model.HistoricalRouteResults;
import com.jalteren.sdk.model.RequestRouteResults;
import com.jalteren.sdk.model.Route;
import com.jalteren.sdk.model.RouteTravelTime;
import com.jalteren.sdk.model.SavedTrip;
import com.jalteren.sdk.model.Schedule;
import com.jalteren.sdk.model.TravelTime;
import com.jalteren.sdk.model.TripPoint;
import com.jalteren.sdk.model.UpdatedRouteResults;
import com.jalteren.sdk.model.response.RouteTravelTimeResponse;
import com.jalteren.sdk.proguard.Keep;
import com.jalteren.sdk.proguard.KeepName;
import com.jalteren.sdk.proguard.KeepPublicMembers;
import com.jalteren.sdk.transport.JalterenRequest;
import com.jalteren.sdk.transport.RequestFactory;
import com.jalteren.sdk.transport.ServerEndpoints;
import com.jalteren.sdk.utils.JalterenDateUtils;
import com.jalteren.sdk.utils.LocaleUtils;
import com.jalteren.sdk.utils.UserPreferences;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The Class RouteManager provides routing and departure time suggestion related functionality.
 */
@KeepName
@KeepPublicMembers
public class RouteManager {

    /**
     * Logger for this class.
     */
    private static final Logger logger = LoggerFactory.getLogger(RouteManager.class);

    /**
     * Inclusive bounds enforced by TravelTimeOptions. The largest request is 96 travel times
     * spaced 15 minutes apart, which spans 96 × 15 = 1440 minutes, or 24 hours.
     */
    public static final int MINIMUM_TRAVEL_TIME_COUNT = 1;
    public static final int MAXIMUM_TRAVEL_TIME_COUNT = 96;
    /**
     * 1 minute is 60,000 ms.
     */
    public static final long MINIMUM_TRAVEL_TIME_INTERVAL_MS = TimeUnit.MINUTES.toMillis(1L);
    /**
     * 24 × 60 minutes is 86,400,000 ms.
     */
    public static final long MAXIMUM_TRAVEL_TIME_INTERVAL_MS = TimeUnit.MINUTES.toMillis(24 * 60L);

    /**
     * Single-bit flags that callers OR together for setCriteria. getCriteriaAsString maps each set
     * bit to one letter.
     */
    public static final int ROUTE_CRITERIA_NO_RESTRICTIONS = 0;
    public static final int ROUTE_CRITERIA_AVOID_TOLL_ROADS = 0x1 << 0;
    public static final int ROUTE_CRITERIA_AVOID_HIGHWAYS = 0x1 << 1;
    public static final int ROUTE_CRITERIA_AVOID_FERRIES = 0x1 << 2;
    public static final int ROUTE_CRITERIA_AVOID_VIGNETTE = 0x1 << 3;


    /**
     * Bit flags for setOutputFields. Bits 0 and 2 have no constant and no letter in
     * getOutputFieldsAsString.
     */
    public static final int ROUTE_OUTPUT_FIELD_SUMMARY = 0x1 << 1;
    public static final int ROUTE_OUTPUT_FIELD_WAYPOINTS = 0x1 << 3;
    public static final int ROUTE_OUTPUT_FIELD_BOUNDING_BOX = 0x1 << 4;
    public static final int ROUTE_OUTPUT_FIELD_POINTS = 0x1 << 5;
    public static final int ROUTE_OUTPUT_FIELD_INCIDENTS = 0x1 << 6;

    /**
     * Sets bits 0 to 7. Bits with no letter are ignored, so ALL becomes "s,w,b,p,i", plus
     * SpeedBuckets when enabled.
     */
    public static final int ROUTE_OUTPUT_FIELD_ALL = 0xFF;

    /**
     * Both bounds are inclusive in setHeading, so 0 and 360 are each accepted.
     */
    public static final int MIN_HEADING_VALUE = 0;
    public static final int MAX_HEADING_VALUE = 360;
    /**
     * The factory used to create requests.
     */
    private final RequestFactory factory;
    /**
     * Package-visible so code in this package can read it without going through getConfiguration.
     */
    final RoutesConfig routesConfig;

    /**
     * Creates a new instance {@link RouteManager} using the default {@link RequestFactory} and {@link RoutesConfig} from the configuration
     */
    RouteManager() {
        // Reads the routes configuration once, at construction. Later configuration changes do not
        // reach this instance.
        this(new RequestFactory(), JalterenCore.getConfiguration().getRoutesConfig());
    }

    /**
     * Creates a new instance of the {@link RouteManager} using the given
     * {@link RequestFactory} and routes configuration.
     *
     * @param factory
     * @param configuration
     */
    RouteManager(RequestFactory factory, RoutesConfig configuration) {
        this.factory = factory;
        this.routesConfig = configuration;
    }

    /**
     * Gets the routes configuration.
     *
     * @return the configuration
     */
    public RoutesConfig getConfiguration() {
        return this.routesConfig;
    }

    /**
     * Requests travel times of route points, starting from first point using departure or arrival as starting time.
     *
     * @param options route and timeframe for which travel time to request.
     * @param listener callback which would notify of success/error
     * @throws {@link JalterenException}
     * @return response cancellable
     */
    public ICancellable requestTravelTimes(TravelTimeOptions options, final ITravelTimeResponseListener listener) {
        // Argument checks throw RouteManagerException synchronously, and no request is sent. The
        // listener hears only about network results.
        if (options == null) {
            throw JalterenException.getOptionsRequiredException().as(RouteManagerException.class);
        }

        if (listener == null) {
            throw JalterenException.getCallbackRequiredException().as(RouteManagerException.class);
        }

        Response.Listener<RouteTravelTimeResponse> successListener = new Response.Listener<RouteTravelTimeResponse>() {
            @Override
            public final void onResponse(final RouteTravelTimeResponse response) {
                RouteTravelTime planningTime = null;
                // An empty result list is reported through onResult with null, not through
                // onError. Only the first RouteTravelTime is used.
                if (response != null && !response.getResult().getRouteTravelTimes().isEmpty()) {
                    planningTime = response.getResult().getRouteTravelTimes().get(0);
                }

                listener.onResult(planningTime);
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {

            @Override
            public final void onErrorResponse(final VolleyError error) {

                // Every transport failure is wrapped in an Error, so listeners never see a
                // VolleyError directly.
                listener.onError(new Error(error));
            }
        };

        // getRoute() cannot be null here because the TravelTimeOptions constructor validates the
        // route. Departure and arrival are both passed through, and either may be null.
        ICancellable result = this.factory.createTravelTimeRequest(options.getRoute().getId(),
                options.getTravelTimeCount(), options.getTravelTimeIntervalMs(),
                options.getDepartureTime(), options.getArrivalTime(),
                options.getRegion(), successListener, errorListener)
                .execute();

        return result;
    }

    /**
     * Requests travel time for a set of route points across multiple intervals.
     * This method is designed for optimal departure time suggestion based on the provided {@link com.jalteren.sdk.RouteManager.TravelTimeOptions}.
     *
     * @param options the options
     * @param listener instance of callback to be notified with result and error
     * @throws {@link JalterenException}
     * @return response cancellable
     */
    public ICancellable getBestTimeToLeave(TravelTimeOptions options, final IBestTimeToLeaveListener listener) {
        // Same checks and request as requestTravelTimes. Only the result handling differs.
        if (options == null) {
            throw JalterenException.getOptionsRequiredException().as(RouteManagerException.class);
        }

        if (listener == null) {
            throw JalterenException.getCallbackRequiredException().as(RouteManagerException.class);
        }

        Response.Listener<RouteTravelTimeResponse> successListener = new Response.Listener<RouteTravelTimeResponse>() {
            @Override
            public final void onResponse(final RouteTravelTimeResponse response) {
                TravelTime bestTime = null;
                // Picks the fastest slot from the first route's travel times. An empty response
                // yields a null result, not an error.
                if (response != null && !response.getResult().getRouteTravelTimes().isEmpty()) {
                    bestTime = findBestTimeToLeave(response.getResult().getRouteTravelTimes().get(0).getTravelTimes());
                }

                listener.onResult(bestTime);
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {

            @Override
            public final void onErrorResponse(final VolleyError error) {
                listener.onError(new Error(error));
            }
        };

        ICancellable result = this.factory.createTravelTimeRequest(options.getRoute().getId(),
                options.getTravelTimeCount(), options.getTravelTimeIntervalMs(),
                options.getDepartureTime(), options.getArrivalTime(),
                options.getRegion(), successListener, errorListener)
                .execute();

        return result;
    }

    /**
     * Finds the TravelTime with the smallest duration from the given TravelTimes parameter
     *
     * @param travelTimes the array of TravelTime from which a result will be selected
     * @return the TravelTime object with the smallest duration found in the input parameter
     */
    protected TravelTime findBestTimeToLeave(List<TravelTime> travelTimes) {

        // A null or empty list returns null.
        TravelTime bestTravelTime = null;

        if (travelTimes == null) {
            return bestTravelTime;
        }

        for (TravelTime travelTime : travelTimes) {
            boolean canUpdate = true;
            // The comparison is strict, so ties keep the earliest entry. For durations 30, 25, 25,
            // 40, the first 25 wins.
            if (bestTravelTime != null && travelTime.getTravelTime() >= bestTravelTime.getTravelTime()) {
                canUpdate = false;
            }
            if (canUpdate) {
                bestTravelTime = travelTime;
            }
        }
        return bestTravelTime;
    }

    /**
     * Requests routes between two locations with waypoints.
     *
     * @param options Options for starting/ending points, waypoints and output.
     * @param listener Access to the respective {@link RequestRouteResults}.
     * @throws {@link JalterenException}
     * @return cancellable {@link ICancellable}
     */
    public ICancellable requestRoutes(RequestRouteOptions options, final IRouteResponseListener listener) {
        if (options == null) {
            throw JalterenException.getOptionsRequiredException().as(RouteManagerException.class);
        }

        if (listener == null) {
            throw JalterenException.getCallbackRequiredException().as(RouteManagerException.class);
        }

        // Each call gets its own task. The returned task is what the caller cancels.
        RouteRequestTask task = new RouteRequestTask(options, listener);
        return task.start();
    }

    /**
     * Runs one route search for a private copy of the options and forwards the outcome to the
     * caller's listener.
     */
    class RouteRequestTask implements ICancellable {

        final RequestRouteOptions options;
        final IRouteResponseListener listener;
        ICancellable currentRequest;
        /**
         * Read by the error listeners in the RouteRequestTask$3, $5 and $6 classes.
         */
        Error error;

        RouteRequestTask(RequestRouteOptions options, IRouteResponseListener listener) {
            // The options are cloned, so caller changes after requestRoutes cannot alter this
            // request. The clone rebuilds the waypoints; start, end, requestTime and locale stay
            // shared references.
            this.options = options.clone();
            this.listener = listener;
        }

        public ICancellable start() {
            // The result is kept in currentRequest so that cancel() can reach the in-flight
            // request. The wrapper only forwards both callbacks.
            currentRequest = sendRequest(this.options,
                    new IRouteResponseListener() {

                        @Override
                        public void onResult(RequestRouteResults result) {
                            listener.onResult(result);
                        }

                        @Override
                        public void onError(Error error) {
                            listener.onError(error);

                        }
                    });
            // Returns the task rather than the request, so cancel() goes through the null check
            // below.
            return this;
        }

        final ICancellable sendRequest(RequestRouteOptions options, final IRouteResponseListener listener) {

            Response.Listener<RequestRouteResults> successListener = new Response.Listener<RequestRouteResults>() {
                @Override
                public final void onResponse(final RequestRouteResults response) {
                    listener.onResult(response);
                }
            };

            Response.ErrorListener errorListener = new Response.ErrorListener() {

                @Override
                public final void onErrorResponse(VolleyError error) {
                    listener.onError(new Error(error));

                }
            };

            // RouteType and units are sent as enum ordinals. Reordering those enum constants
            // changes what the server receives.
            JalterenRequest.Builder requestBuilder = factory.createRequest(
                    RequestRouteResults.class,
                    successListener,
                    errorListener)
                    .setEndpoint(ServerEndpoints.getInstance().getRouteServer())
                    .setRegion(options.getRegion())
                    .setParameter("action", "Mobile.Route.Find")
                    .setParameter("routeoutputfields", options.getOutputFieldsAsString())
                    .setParameter("incidentoutputfields", options.getIncidentOutputFieldsAsString())
                    .setParameter("format", "json")
                    .setParameter("geometrytolerance", options.getTolerance())
                    .setParameter("wp_heading", options.getHeading())
                    .setParameter("usetraffic", options.getUseTraffic())
                    .setParameter("RouteType", options.getRouteType().ordinal())
                    .setParameter("CollapseManeuvers", options.getCollapseManeuver())
                    .setParameter("GeometryFormat", "G")
                    .setParameter("Criteria", options.getCriteriaAsString())
                    .setParameter("units", options.getUnits().ordinal())
                    .setParameter("locale", LocaleUtils.getLanguageTag(options.getLocale()));


            // A null request time type falls into the departure branch.
            if (RequestTime.ARRIVAL_TIME.equals(options.getRequestTimeType())) {
                requestBuilder.setParameter("arrivaltime", JalterenDateUtils.getStringFromDateUtc(options.getRequestTime(), false));
            } else {
                requestBuilder.setParameter("departuretime", JalterenDateUtils.getStringFromDateUtc(options.getRequestTime(), false));
            }

            // Waypoints are numbered from WP_1: the start, then each waypoint in list order, then
            // the end. With two waypoints, the end is WP_4.
            int index = 1;
            // Locale.US keeps the digits in parameter names ASCII whatever the device locale.
            requestBuilder.setParameter(String.format(Locale.US, "WP_%d", index++), options.getStart().toString());

            List<GeoPoint> wayPoints = options.getWaypoints();
            if (wayPoints != null && wayPoints.size() > 0) {
                for (GeoPoint point : wayPoints) {
                    requestBuilder.setParameter(String.format(Locale.US, "WP_%d", index++),
                            point.toString());
                }
            }
            // index was already advanced past the last waypoint, so it is used here without
            // incrementing.
            requestBuilder.setParameter(String.format(Locale.US, "WP_%d", index), options.getEnd().toString());

            // numAlternates is not validated in its setter. It is passed through MathUtils.clamp
            // with bounds 0 and 2, then truncated to an int here.
            requestBuilder.setParameter("maxalternates",
                    String.valueOf((int) MathUtils.clamp(
                            options.getNumAlternates().intValue(), 0.0, 2.0)));

            // Route search uses a 30-second timeout and is never retried.
            requestBuilder.setTimeout(30000).setRetryCount(0);
            return requestBuilder.build().execute();
        }

        @Override
        public void cancel() {
            // Nothing to cancel if start() has not run.
            if (currentRequest != null) {
                currentRequest.cancel();
            }
        }
    }

    /**
     * Requests updated information for specific route.
     *
     * @param options contains options such as Route, current location, geometry tolerance and output fields.
     * @param listener Access to the respective {@link IUpdatedRouteListener}.
     * @throws {@link JalterenException}
     * @return cancellable {@link ICancellable}
     */
    public ICancellable getUpdatedRouteInfo(UpdatedRouteOptions options, final IUpdatedRouteListener listener)
    {
        if (options == null) {
            throw JalterenException.getOptionsRequiredException().as(RouteManagerException.class);
        }

        if (listener == null) {
            throw JalterenException.getCallbackRequiredException().as(RouteManagerException.class);
        }

        // A valid current location makes the results be wrapped together with the original route.
        boolean historical = GeoPoint.isValid(options.getCurrentLocation());

        // options is not cloned here. The route wrapped into HistoricalRouteResults is the one the
        // options hold when the response arrives.
        Response.Listener<UpdatedRouteResults> successListener = new Response.Listener<UpdatedRouteResults>() {
            @Override
            public final void onResponse(final UpdatedRouteResults response) {
                if (historical) {
                    listener.onResult(new HistoricalRouteResults(response, options.getRoute()));
                } else {
                    listener.onResult(response);
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {

            @Override
            public final void onErrorResponse(VolleyError error) {
                listener.onError(new Error(error));
            }
        };

        // Units and RouteType are sent as enum ordinals, as in route search.
        JalterenRequest.Builder requestBuilder = factory.createRequest(
                UpdatedRouteResults.class,
                successListener,
                errorListener
        )
                .setEndpoint(ServerEndpoints.getInstance().getRouteServer())
                .setRegion(options.getRegion())
                .setParameter("action", "Mobile.Route.Get")
                .setParameter("RouteID", options.getRoute().getId())
                .setParameter("GetBetterRoute", options.getReturnBetterRoute())
                .setParameter("units", options.getUnits().ordinal())
                .setParameter("geometrytolerance", options.getTolerance())
                .setParameter("routeoutputfields", options.getOutputFieldsAsString())
                .setParameter("incidentoutputfields", options.getIncidentOutputFieldsAsString())
                .setParameter("usetraffic", options.getUseTraffic())
                .setParameter("RouteType", options.getRouteType().ordinal())
                .setParameter("CollapseManeuvers", options.getCollapseManeuvers())
                .setParameter("GeometryFormat", "G")
                .setParameter("format", "json")
                .setParameter("locale", LocaleUtils.getLanguageTag(options.getLocale()));

        if (RequestTime.ARRIVAL_TIME.equals(options.getRequestTimeType())) {
            requestBuilder.setParameter("arrivaltime", JalterenDateUtils.getStringFromDateUtc(options.getRequestTime(), false));
        }
        else {
            requestBuilder.setParameter("departuretime", JalterenDateUtils.getStringFromDateUtc(options.getRequestTime(), false));
        }

        // speedbucketid is sent only when setSpeedBucketsEnabled(true) added "SpeedBuckets" to the
        // output fields.
        if (!TextUtils.isEmpty(options.getOutputFieldsAsString())
                && options.getOutputFieldsAsString().contains("SpeedBuckets")) {
            requestBuilder.setParameter("speedbucketid", 1);
        }

        // setCurrentLocation accepts only null or a valid point, so a non-null location here is
        // always valid.
        if (options.getCurrentLocation() != null) {
            requestBuilder.setParameter("UserLocation", options.getCurrentLocation().toString());
        }

        ICancellable cancellable = requestBuilder.build().execute();
        return cancellable;
    }

    /**
     * T is the concrete subclass. Setters return (T) this unchecked, so each subclass must pass
     * itself as T for chaining to type-check.
     */
    @KeepPublicMembers
    @KeepName
    private abstract static class RouteOptionsBase<T> {

        protected Date requestTime;
        protected UserPreferences.Unit units;
        protected int outputFields;
        protected RequestTime requestTimeType;
        protected boolean speedBucketsEnabled;
        protected boolean useTraffic;
        protected RouteType routeType;
        protected int tolerance;
        protected Locale locale;

        /**
         * Initializes a new instance of the {@link RouteOptionsBase} with default output fields
         * and the units from the user settings.
         */
        RouteOptionsBase() {
            // Defaults: user-setting units, summary, points and incidents, traffic on, fastest
            // route. Tolerance starts at 0, and requestTime, requestTimeType and locale start as
            // null.
            this.units = UserPreferences.getSettingUnits();
            this.outputFields = ROUTE_OUTPUT_FIELD_SUMMARY | ROUTE_OUTPUT_FIELD_POINTS | ROUTE_OUTPUT_FIELD_INCIDENTS;
            this.speedBucketsEnabled = false;
            this.useTraffic = true;
            this.routeType = RouteType.FASTEST;
        }

        /**
         * Initializes a new instance of the {@link RouteOptionsBase},
         * configured from the {@link SavedTrip} object, such as
         * unit, route preferences and output fields.
         *
         * @param savedTrip
         */
        RouteOptionsBase(SavedTrip savedTrip) {
            // Throws before the savedTrip is dereferenced. Subclass constructors rely on this
            // because super() must run first.
            if (savedTrip == null) {
                throw JalterenException.getParameterNullException("savedTrip").as(RouteManagerException.class);
            }

            this.units = UserPreferences.getSettingUnits();

            // Unlike the default constructor, trips from a SavedTrip do not request incidents.
            this.outputFields = ROUTE_OUTPUT_FIELD_SUMMARY | ROUTE_OUTPUT_FIELD_POINTS;
            this.speedBucketsEnabled = false;
            this.useTraffic = true;

            // Store the route preferences.
            switch (savedTrip.getRoutePreference()) {
                case SHORTEST:
                    this.routeType = RouteType.SHORTEST;
                    break;

                // Every preference other than SHORTEST maps to FASTEST.
                default:
                    this.routeType = RouteType.FASTEST;
                    break;
            }
        }

        /**
         * Shallow copy. requestTime and locale are shared with the source, which is harmless only
         * while nothing mutates them in place.
         */
        RouteOptionsBase(RouteOptionsBase item) {
            this.requestTime = item.requestTime;
            this.requestTimeType = item.requestTimeType;
            this.useTraffic = item.useTraffic;
            this.routeType = item.routeType;
            this.units = item.units;
            this.speedBucketsEnabled = item.speedBucketsEnabled;
            this.tolerance = item.tolerance;
            this.outputFields = item.outputFields;
            this.locale = item.locale;
        }

        final int getTolerance() {
            return this.tolerance;
        }

        /**
         * Sets the geometry tolerance, which determines the detail of the geometry points
         * included in the returned route. Must not be negative.
         *
         * @param tolerance the new geometry tolerance
         */
        public T setTolerance(int tolerance) {
            // Zero is allowed. Only negative values are rejected.
            if (tolerance < 0) {
                throw new RouteManagerException(RouteManagerException.INVALID_TOLERANCE);
            }

            this.tolerance = tolerance;
            return (T) this;
        }

        /**
         * Instructs the route services to include color-based speeds buckets for route features.
         *
         * @param speedBucketsEnabled if set to <c>true</c> the speed buckets will be requested.
         */
        public T setSpeedBucketsEnabled(boolean speedBucketsEnabled) {

            this.speedBucketsEnabled = speedBucketsEnabled;

            return (T) this;
        }

        /**
         * Sets the desired route response fields.
         *
         * The output fields. To combine multiple types you can use bitwise OR operator.
         * Example:
         * <code>
         *      ROUTE_OUTPUT_FIELD_POINTS | ROUTE_OUTPUT_FIELD_INCIDENTS | ROUTE_OUTPUT_FIELD_SUMMARY
         * </code>
         *
         * @param outputFields the output fields. Must be greater than zero.
         */
        public T setOutputFields(int outputFields) {

            // Only zero and negatives are rejected. A value carrying only unmapped bits, such as
            // 0x1, passes but yields an empty field list unless speed buckets are on.
            if (outputFields <= 0) {
                throw new RouteManagerException(RouteManagerException.INVALID_OUTPUT_FIELDS);
            }

            this.outputFields = outputFields;

            return (T) this;
        }

        final String getOutputFieldsAsString() {

            List<String> fields = new LinkedList<String>();
            // Letters come out in this fixed order whatever order the flags were ORed in. SUMMARY
            // | POINTS gives "s,p".
            if ((this.outputFields & ROUTE_OUTPUT_FIELD_SUMMARY) == ROUTE_OUTPUT_FIELD_SUMMARY) {
                fields.add("s");
            }

            if ((this.outputFields & ROUTE_OUTPUT_FIELD_WAYPOINTS) == ROUTE_OUTPUT_FIELD_WAYPOINTS) {
                fields.add("w");
            }

            if ((this.outputFields & ROUTE_OUTPUT_FIELD_BOUNDING_BOX) == ROUTE_OUTPUT_FIELD_BOUNDING_BOX) {
                fields.add("b");
            }

            if ((this.outputFields & ROUTE_OUTPUT_FIELD_POINTS) == ROUTE_OUTPUT_FIELD_POINTS) {
                fields.add("p");
            }

            if ((this.outputFields & ROUTE_OUTPUT_FIELD_INCIDENTS) == ROUTE_OUTPUT_FIELD_INCIDENTS) {
                fields.add("i");
            }

            // getUpdatedRouteInfo looks for this exact text to decide whether to send
            // speedbucketid.
            if (this.speedBucketsEnabled) {
                fields.add("SpeedBuckets");
            }

            return TextUtils.join(",", fields);
        }

        final String getIncidentOutputFieldsAsString() {
            // Always requests every incident field; there is no setter for this.
            return "all";
        }

        /**
         * Gets the unit settings used in the returned directions and descriptions.
         *
         * @return the units.
         */
        final UserPreferences.Unit getUnits() {
            return this.units;
        }

        /**
         * Sets the unit settings used in the returned directions and descriptions.
         *
         * If this value is not set, the units from the user settings are used.
         *
         * @param units the new units of measurements
         */
        public T setUnits(UserPreferences.Unit units) {
            // Null is rejected rather than falling back to the user setting; that fallback happens
            // only in the constructors.
            if (units == null) {
                throw JalterenException.getParameterNullException("units").as(RouteManagerException.class);
            }

            this.units = units;

            return (T) this;
        }

        /**
         * Sets the request time type.
         *
         * @param requestTimeType instance of {@link RequestTime}
         * @param requestTime the datetime when travel request is starting/finishing based on requestTimeType.
         */
        public T setRouteRequestTime(RequestTime requestTimeType, Date requestTime) {

            // Both values are stored as given first. A null type or time is accepted.
            this.requestTimeType = requestTimeType;
            this.requestTime = requestTime;

            // Departure times in the past are moved up to the current time; arrival times are
            // never adjusted. A departure 10 minutes ago becomes now.
            if (requestTime != null && requestTimeType == RequestTime.DEPARTURE_TIME) {
                Date now = new Date();
                if (requestTime.before(now)) {
                    this.requestTime = now;
                }
            }

            return (T) this;
        }

        Date getRequestTime() {
            return this.requestTime;
        }

        RequestTime getRequestTimeType() {
            return this.requestTimeType;
        }

        /**
         * Specifies whether or not traffic is used. Defaults to true.
         *
         * @param useTraffic - true to use traffic
         */
        public T setUseTraffic(boolean useTraffic) {

            this.useTraffic = useTraffic;
            return (T) this;
        }

        final boolean getUseTraffic() {
            return this.useTraffic;
        }

        /**
         * Sets the type of routes that the response should return.
         *
         * @param routeType the type of route
         */
        public T setRouteType(RouteType routeType) {

            if (routeType == null) {
                throw JalterenException.getParameterNullException("routeType").as(RouteManagerException.class);
            }

            this.routeType = routeType;

            return (T) this;
        }

        final RouteType getRouteType() {
            return this.routeType;
        }

        protected abstract GeoPoint getRegion();

        /**
         * Set language to use when making request to return content in this particular language
         * If null provided will reset to preferred language
         * @param locale
         */
        public void setLocale(Locale locale) {
            // Returns void, so unlike the other setters this call cannot be chained.
            this.locale = locale;
        }

        Locale getLocale() {
            // The preferred locale is looked up at each call, not captured when the locale is set.
            return (locale != null ? locale : UserPreferences.getPreferredLocale());
        }
    }

    /**
     * The update route options class defines the various options
     * that can be set when calling the {@link #getUpdatedRouteInfo} Method
     * to get real time traffic information about the specific route.
     * The UpdateRouteOptions object is used to set the route, location
     * and various other parameters used to detail real time route information
     * that can be retrieved when calling {@link #getUpdatedRouteInfo}.
     *
     */
    @KeepPublicMembers
    @KeepName
    public static final class UpdatedRouteOptions
            extends RouteOptionsBase<UpdatedRouteOptions>
            implements Cloneable {
        private Route route;
        private GeoPoint currentLocation;
        private boolean returnBetterRoute;
        private boolean collapseManeuvers;

        /**
         * Initializes a new instance of the {@link UpdatedRouteOptions} class.
         *
         * @param route - Route to be checked for updates
         */
        public UpdatedRouteOptions(Route route) {
            // No current location and no better-route request.
            this(route, null, false);
        }

        /**
         * Initializes a new instance of the {@link UpdatedRouteOptions} class
         *
         * @param route           - Route to be checked for updates
         * @param currentLocation - Current position. null for no location.
         */
        public UpdatedRouteOptions(Route route, GeoPoint currentLocation) {
            this(route, currentLocation, false);
        }

        /**
         * Initializes a new instance of the {@link UpdatedRouteOptions} class
         *
         * @param route             - Route to be checked for updates
         * @param currentLocation   - Current position. null for no location.
         * @param returnBetterRoute - A value indicating whether to return a better route.
         */
        public UpdatedRouteOptions(Route route, GeoPoint currentLocation, boolean returnBetterRoute) {
            // Goes through the validating setters, so an invalid route or location throws here.
            super();
            this.setRoute(route);
            this.setCurrentLocation(currentLocation);
            this.setReturnBetterRoute(returnBetterRoute);
            // Defaults to collapsed maneuvers.
            this.collapseManeuvers = true;
        }

        UpdatedRouteOptions(UpdatedRouteOptions item) {
            super(item);
            this.route = item.route;
            // The current location is copied into a new GeoPoint. The route is shared with the
            // source.
            this.currentLocation = (item.currentLocation != null)
                    ? new GeoPoint(item.currentLocation.getLatitude(), item.currentLocation.getLongitude()) : null;
            this.returnBetterRoute = item.returnBetterRoute;
            this.collapseManeuvers = item.collapseManeuvers;
        }

        /**
         * Takes the base settings from route-search options. Current location and
         * return-better-route stay at their defaults, and collapseManeuvers stays false rather
         * than copying the source's collapseManeuver.
         */
        UpdatedRouteOptions(Route route, RequestRouteOptions item) {
            super(item);

            this.setRoute(route);
        }

        final Route getRoute() {
            return this.route;
        }

        /**
         * Sets the route that you want to get more information and potential better route.
         *
         * @param route - route to get real time traffic information about
         * @return the instance of {@link UpdatedRouteOptions} for further use.
         */
        public final UpdatedRouteOptions setRoute(Route route) {
            // The id is required because it is sent as RouteID.
            if (route == null || TextUtils.isEmpty(route.getId())) {
                throw new RouteManagerException(RouteManagerException.INVALID_ROUTE);
            }

            this.route = route;
            return this;
        }

        final GeoPoint getCurrentLocation() {
            return this.currentLocation;
        }

        /**
         * Sets the current geographic position.
         *
         * @param currentLocation - Current position
         */
        public final UpdatedRouteOptions setCurrentLocation(GeoPoint currentLocation) {
            // Null means no location and skips UserLocation. A non-null point must pass
            // GeoPoint.isValid.
            if (currentLocation != null && !GeoPoint.isValid(currentLocation)) {
                throw new RouteManagerException(RouteManagerException.INVALID_CURRENT_LOCATION);
            }

            this.currentLocation = currentLocation;

            return this;
        }

        final boolean getReturnBetterRoute() {
            return this.returnBetterRoute;
        }

        /**
         * Sets the flag indicating to return a better route.
         *
         * @param returnBetterRoute - A value indicating whether to return a better route.
         * @return the instance of {@link UpdatedRouteOptions} for further use.
         */
        public final UpdatedRouteOptions setReturnBetterRoute(boolean returnBetterRoute) {
            this.returnBetterRoute = returnBetterRoute;

            return this;
        }

        /**
         * Sets the flag indicating to return a minimized number of route maneuvers.
         *
         * @param collapseManeuvers - A value indicating whether to return a minimized number of route maneuvers.
         * @return the instance of {@link UpdatedRouteOptions} for further use.
         */
        public final UpdatedRouteOptions setCollapseManeuvers(boolean collapseManeuvers) {
            this.collapseManeuvers = collapseManeuvers;

            return this;
        }

        final boolean getCollapseManeuvers() {
            return this.collapseManeuvers;
        }

        @Override
        protected final GeoPoint getRegion() {

            // Falls back to the current location when the route has no origin. The result is null
            // when neither is set.
            GeoPoint region = this.route.getOrigin();
            if (region == null) {
                region = currentLocation;
            }

            return region;
        }

        @Override
        public final String toString() {
            StringBuilder builder = new StringBuilder();

            builder.append(getClass().getSimpleName()).append(" = {");

            builder.append("route: \"").append(getRoute())
                    .append("\", currentLocation: \"").append(getCurrentLocation())
                    .append("\", returnBetterRoute: \"").append(this.returnBetterRoute)
                    .append("\", tolerance: \"").append(String.valueOf(getTolerance()))
                    .append("\", units: \"").append(getUnits())
                    .append("\", outputFields: \"").append(getOutputFieldsAsString())
                    .append("\", useTraffic: \"").append(getUseTraffic())
                    .append("\", routeType: \"").append(getRouteType().name())
                    .append("\", collapseManeuvers: \"").append(this.collapseManeuvers);

            // The request time appears only when both its type and value are set.
            if (getRequestTimeType() != null && getRequestTime() != null) {
                builder.append("\", requestTimeType: \"").append(getRequestTimeType())
                        .append("\", requestTime: \"").append(JalterenDateUtils.getStringFromDateUtc(getRequestTime()));
            }

            builder.append("\", region: \"")
                    .append(getRegion())
                    .append("\", locale: \"")
                    .append(getLocale())
                    .append("\"}");

            return builder.toString();
        }

        /**
         * Delegates to the copy constructor rather than Object.clone, so the current location is
         * copied into a new GeoPoint.
         */
        @Override
        public final UpdatedRouteOptions clone() {
            return new UpdatedRouteOptions(this);
        }
    }

    /**
     * Specifies whether the request time is the departure or the arrival time of the route.
     */
    @KeepName
    @KeepPublicMembers
    public static enum RequestTime {

        /**
         * Specifies that the request time corresponds to the time that the route
         * starts.
         */
        DEPARTURE_TIME,

        /**
         * Specifies that the request time corresponds to the time that the route
         * ends.
         */
        ARRIVAL_TIME;
    }

    /**
     * Specifies the type of route that the service should return.
     */
    @KeepName
    @KeepPublicMembers
    public static enum RouteType {

        /**
         * Specifies that the service should return the fastest route.
         */
        FASTEST,

        /**
         * Specifies that the service should return the shortest route.
         */
        SHORTEST;
    }

    /**
     * The Class TravelTimeOptions specifies criteria for requesting
     * travel times for specific route.
     */
    @KeepName
    @KeepPublicMembers
    public static final class TravelTimeOptions {

        private Route route;
        private int travelTimeCount;
        private long travelTimeIntervalMs;
        private Date departureTime;
        private Date arrivalTime;

        /**
         * Initializes a new instance of the {@link TravelTimeOptions} class.
         *
         * @param route
         *     route to to calculate
         * @param travelTimeCount
         *     number of travel times to calculate
         * @param travelTimeIntervalMs
         *     interval between travel times in milliseconds
         */
        public TravelTimeOptions(Route route, int travelTimeCount, long travelTimeIntervalMs) {
            // Goes through the validating setters. Departure and arrival both start as null.
            this.setRoute(route);
            this.setTravelTimeCount(travelTimeCount);
            this.setTravelTimeIntervalMs(travelTimeIntervalMs);
            this.departureTime = null;
            this.arrivalTime = null;
        }

        final Route getRoute() {
            return this.route;
        }

        /**
         * The Route object for which to calculate travel time.
         * The route must have at least two points.
         *
         * @param route
         *     previously calculated route object
         * @return instance of this object with route param set
         */
        public final TravelTimeOptions setRoute(Route route) {
            // A route with fewer than two points is rejected, and so is a null point list.
            if (route == null || route.getPoints() == null || route.getPoints().size() <= 1) {
                throw new RouteManagerException(RouteManagerException.INVALID_ROUTE);
            }

            this.route = route;
            return this;
        }

        final int getTravelTimeCount() {
            return this.travelTimeCount;
        }

        /**
         *
         * Number of travel times to compute.
         * See for details {@link com.jalteren.sdk.RouteManager#MINIMUM_TRAVEL_TIME_COUNT} and {@link com.jalteren.sdk.RouteManager#MAXIMUM_TRAVEL_TIME_COUNT}.
         *
         * @param travelTimeCount
         *     the desired number of travel times to compute. Between 1 and 96 inclusive.
         * @return instance of this object with travelTimeCount param set
         */
        public final TravelTimeOptions setTravelTimeCount(int travelTimeCount) {
            // Accepts 1 to 96 inclusive; "<= 0" is the same bound as MINIMUM_TRAVEL_TIME_COUNT.
            if (travelTimeCount <= 0 || travelTimeCount > MAXIMUM_TRAVEL_TIME_COUNT) {
                throw new RouteManagerException(RouteManagerException.INVALID_TRAVEL_TIME_COUNT);
            }

            this.travelTimeCount = travelTimeCount;
            return this;
        }

        final long getTravelTimeIntervalMs() {
            return this.travelTimeIntervalMs;
        }

        /**
         * Sets the length of time between travel times in milliseconds.
         * See {@link com.jalteren.sdk.RouteManager#MINIMUM_TRAVEL_TIME_INTERVAL_MS} and {@link com.jalteren.sdk.RouteManager#MAXIMUM_TRAVEL_TIME_INTERVAL_MS}
         *
         * @param travelTimeIntervalInMs
         *      length in milliseconds.
         * @return   instance of this object with travelTimeIntervalMs param set
         */
        public final TravelTimeOptions setTravelTimeIntervalMs(long travelTimeIntervalInMs) {
            // Accepts 60,000 to 86,400,000 ms inclusive; 15 minutes is 900,000 ms.
            if (travelTimeIntervalInMs < MINIMUM_TRAVEL_TIME_INTERVAL_MS || travelTimeIntervalInMs > MAXIMUM_TRAVEL_TIME_INTERVAL_MS) {
                throw new RouteManagerException(RouteManagerException.INVALID_TRAVEL_TIME_INTERVAL);
            }

            this.travelTimeIntervalMs = travelTimeIntervalInMs;
            return this;
        }

        final Date getDepartureTime() {
            return this.departureTime;
        }

        /**
         * Specify a specific time at which travel will depart.
         *
         * @param departureTime
         *     time at which the travel will depart origin
         * @return instance of this object with departureTime param set
         */
        public final TravelTimeOptions setDepartureTime(Date departureTime) {
            // Not validated, and null is allowed. Both departure and arrival may be set at once
            // and are sent together.
            this.departureTime = departureTime;
            return this;
        }

        final Date getArrivalTime() {
            return this.arrivalTime;
        }

        /**
         * Specify a specific time at which travel will arrive.
         *
         * @param arrivalTime
         *      time at which travel will arrive
         * @return instance of this object with arrivalTime param set
         */
        public final TravelTimeOptions setArrivalTime(Date arrivalTime) {
            this.arrivalTime = arrivalTime;
            return this;
        }

        protected final GeoPoint getRegion() {
            // The region is always the route's origin, with no fallback.
            return this.route.getOrigin();
        }

        @Override
        public final String toString() {
            return getClass().getSimpleName() + " = {"
                    + "route: \"" + getRoute()
                    + "\", travelTimeCount: \"" + String.valueOf(getTravelTimeCount())
                    + "\", travelTimeInterval: \"" + String.valueOf(getTravelTimeIntervalMs())
                    + "\", departureTime: \"" + JalterenDateUtils.getStringFromDateUtc(departureTime)
                    + "\", arrivalTime: \"" + JalterenDateUtils.getStringFromDateUtc(arrivalTime) + "\"}";
        }
    }

    /**
     * The Class RequestRouteOptions specifies criteria for requesting routes.
     */
    @KeepName
    @KeepPublicMembers
    public static final class RequestRouteOptions
            extends RouteOptionsBase<RequestRouteOptions>
            implements Cloneable {

        /**
         * With 8 waypoints the parameters run from WP_1 to WP_10.
         */
        public static final int MAX_WAYPOINT_SIZE = 8;

        private GeoPoint start;
        private GeoPoint end;
        private List<GeoPoint> waypoints;
        private int numAlternates;
        private Integer heading;
        private boolean collapseManeuver;
        private int criteria;

        /**
         * Initializes a new instance of the {@link RequestRouteOptions} class
         * using the current routes configuration.
         *
         * @param start - Starting point.
         * @param end   - Destination point
         */
        public RequestRouteOptions(GeoPoint start, GeoPoint end) {
            // Reads the routes configuration at construction time.
            this(start, end, JalterenCore.getConfiguration().getRoutesConfig());
        }

        /**
         * Initializes a new instance of the {@link RequestRouteOptions} class
         * using settings from the specified {@link SavedTrip} object, such as
         * unit, route preferences, schedule, and output fields.
         * Start point, end point and waypoints will be taken from savedTrip.
         *
         * @param savedTrip saved trip
         */
        public RequestRouteOptions(SavedTrip savedTrip) {
            this(savedTrip, JalterenCore.getConfiguration().getRoutesConfig());
        }

        RequestRouteOptions(GeoPoint start, GeoPoint end, RoutesConfig configurationSetting) {
            // The base defaults are set first; the configuration then overrides routeType below.
            super();

            this.setStart(start);
            this.setEnd(end);

            this.collapseManeuver = true;

            this.criteria = RouteManager.ROUTE_CRITERIA_NO_RESTRICTIONS;

            // Replaces the FASTEST default from the base constructor.
            this.routeType = configurationSetting.getDefaultType();
            this.numAlternates = configurationSetting.getMaxAlternative();
        }

        RequestRouteOptions(SavedTrip savedTrip, RoutesConfig configurationSetting) {
            // The base constructor throws on a null savedTrip before any of the dereferences
            // below.
            super(savedTrip);

            // A missing origin object becomes null, which fails the validity check.
            final GeoPoint startPoint = savedTrip.getOrigin() != null ? savedTrip.getOrigin().getPoint() : null;
            if (!GeoPoint.isValid(startPoint)) {
                throw new RouteManagerException(RouteManagerException.INVALID_TRIP_ORIGIN);
            }

            final GeoPoint endPoint = savedTrip.getDestination() != null ? savedTrip.getDestination().getPoint() : null;
            if (!GeoPoint.isValid(endPoint)) {
                throw new RouteManagerException(RouteManagerException.INVALID_TRIP_DESTINATION);
            }

            // Only ARRIVAL and DEPARTURE schedules set a request time; other schedule types leave
            // it null. A past departure is moved to now by setRouteRequestTime.
            if (savedTrip.getSchedule() != null &&
                    savedTrip.getSchedule().getScheduleOptions() != null) {
                if (savedTrip.getSchedule().getScheduleOptions().getScheduleType() == Schedule.ScheduleType.ARRIVAL) {
                    setRouteRequestTime(RequestTime.ARRIVAL_TIME, savedTrip.getSchedule().getScheduleOptions().getDateTime());
                } else if (savedTrip.getSchedule().getScheduleOptions().getScheduleType() == Schedule.ScheduleType.DEPARTURE) {
                    setRouteRequestTime(RequestTime.DEPARTURE_TIME, savedTrip.getSchedule().getScheduleOptions().getDateTime());
                }
            }
            this.setStart(startPoint);
            this.setEnd(endPoint);
            this.setCriteria(savedTrip.getRouteCriteria());
            this.collapseManeuver = true;

            this.numAlternates = configurationSetting.getMaxAlternative();
            // No waypoints or an empty list ends up stored as null.
            List<GeoPoint> waypointPoints = null;
            List<TripPoint> routeWaypoints = savedTrip.getWaypoints();
            if (routeWaypoints != null && !routeWaypoints.isEmpty()) {
                waypointPoints = new ArrayList<GeoPoint>(routeWaypoints.size());
                for (TripPoint waypoint : routeWaypoints) {
                    waypointPoints.add(waypoint.getPoint());
                }
            }
            // Invalid or more than MAX_WAYPOINT_SIZE trip waypoints make this constructor throw.
            this.setWaypoints(waypointPoints);
        }

        /**
         * Waypoints are rebuilt as new GeoPoints. Start and end are shared references.
         */
        RequestRouteOptions(RequestRouteOptions item) {
            super(item);

            this.start = item.start;
            this.end = item.end;
            if (item.waypoints != null) {
                this.waypoints = new ArrayList<GeoPoint>(item.waypoints.size());
                // Each waypoint is copied from its latitude and longitude only.
                for (GeoPoint wp : item.waypoints) {
                    this.waypoints.add(new GeoPoint(wp.getLatitude(), wp.getLongitude()));
                }
            }

            this.numAlternates = item.numAlternates;
            this.heading = item.heading;
            this.collapseManeuver = item.collapseManeuver;
            this.criteria = item.criteria;
        }

        final GeoPoint getStart() {
            return this.start;
        }

        /**
         * Sets the start point.
         *
         * @param start - The starting point.
         * @return instance of this object with start param set
         */
        public final RequestRouteOptions setStart(GeoPoint start) {

            if (!GeoPoint.isValid(start)) {
                throw new RouteManagerException(RouteManagerException.INVALID_START_POINT);
            }

            this.start = start;
            return this;
        }

        final GeoPoint getEnd() {
            return this.end;
        }

        /**
         * Sets the end point.
         *
         * @param end - The ending point.
         * @return instance of this object with end param set
         */
        public final RequestRouteOptions setEnd(GeoPoint end) {

            if (!GeoPoint.isValid(end)) {
                throw new RouteManagerException(RouteManagerException.INVALID_END_POINT);
            }

            this.end = end;
            return this;
        }

        final List<GeoPoint> getWaypoints() {
            return this.waypoints;
        }

        /**
         * Sets the desired route waypoints.
         *
         * Waypoints must be valid geopoints, at most {@link #MAX_WAYPOINT_SIZE} of them.
         *
         * @param waypoints the desired waypoints
         * @return instance of this object with waypoint param set
         */
        public final RequestRouteOptions setWaypoints(List<GeoPoint> waypoints) {

            // Validity is checked before count. A list with both an invalid point and more than 8
            // entries reports INVALID_WAYPOINTS.
            if (!areWayPointsValid(waypoints)) {
                throw new RouteManagerException(RouteManagerException.INVALID_WAYPOINTS);
            }

            // Validate we don't exceed limit
            if (waypoints != null && waypoints.size() > MAX_WAYPOINT_SIZE) {
                throw new RouteManagerException(RouteManagerException.TOO_MANY_WAYPOINTS);
            }

            // The caller's list is stored as given, not copied. RouteRequestTask works from a
            // clone.
            this.waypoints = waypoints;

            return this;
        }

        final boolean areWayPointsValid(List<GeoPoint> waypoints) {
            //Null and empty waypoints are fine.
            if (waypoints == null || waypoints.size() == 0) {
                return true;
            }

            for (GeoPoint p : waypoints) {
                if (!GeoPoint.isValid(p)) {
                    return false;
                }
            }

            return true;
        }

        final Integer getHeading() {
            return this.heading;
        }

        /**
         * Sets the heading of the vehicle in degrees that the directions are used for.
         *
         * @param heading - The vehicle heading in degrees.
         * @return instance of this object with heading param set
         */
        public final RequestRouteOptions setHeading(Integer heading) {
            // Both bounds are inclusive.
            if (heading != null && (heading < MIN_HEADING_VALUE || heading > MAX_HEADING_VALUE)) {
                throw new RouteManagerException(RouteManagerException.INVALID_HEADING);
            }

            this.heading = heading;

            return this;
        }

        final Integer getNumAlternates() {
            return this.numAlternates;
        }

        /**
         * Sets the maximum number of alternative routes that should be returned.
         *
         * @param numAlternates - The maximum number of alternative routes.
         * @return instance of this object with numAlternates parameter set.
         */
        public final RequestRouteOptions setNumAlternates(int numAlternates) {
            // Not validated here. Any value is clamped when the request is sent.
            this.numAlternates = numAlternates;

            return this;
        }

        final String getCriteriaAsString() {
            // With no restrictions this returns null, not an empty string.
            String criteriaString = null;

            if (this.criteria != ROUTE_CRITERIA_NO_RESTRICTIONS) {
                List<String> criteria = new LinkedList<String>();

                // Letters come out in this fixed order. AVOID_TOLL_ROADS | AVOID_FERRIES, which is
                // 0x5, gives "T,F".
                if ((this.criteria & ROUTE_CRITERIA_AVOID_TOLL_ROADS) == ROUTE_CRITERIA_AVOID_TOLL_ROADS) {
                    criteria.add("T");
                }

                if ((this.criteria & ROUTE_CRITERIA_AVOID_HIGHWAYS) == ROUTE_CRITERIA_AVOID_HIGHWAYS) {
                    criteria.add("H");
                }

                if ((this.criteria & ROUTE_CRITERIA_AVOID_FERRIES) == ROUTE_CRITERIA_AVOID_FERRIES) {
                    criteria.add("F");
                }

                if ((this.criteria & ROUTE_CRITERIA_AVOID_VIGNETTE) == ROUTE_CRITERIA_AVOID_VIGNETTE) {
                    criteria.add("V");
                }

                // Bits 0x10 and 0x20 have no named constant but are still mapped. Any higher bit
                // is dropped.
                if ((this.criteria & 0x10) == 0x10) {
                    criteria.add("E");
                }

                if ((this.criteria & 0x20) == 0x20) {
                    criteria.add("C");
                }

                criteriaString = TextUtils.join(",", criteria);
            }

            return criteriaString;
        }

        /**
         * Collapses multiple adjacent maneuvers to reduce the
         * maneuvers along the route.
         *
         * @param collapseManeuver true to minimize number of maneuvers, false otherwise.
         * @return instance of this object with collapseManeuver parameter set
         */
        public final RequestRouteOptions setCollapseManeuver(boolean collapseManeuver) {

            this.collapseManeuver = collapseManeuver;
            return this;
        }

        final boolean getCollapseManeuver() {
            return this.collapseManeuver;
        }

        /**
         * Sets the route criteria to avoid specific features.
         *
         * To combine multiple criteria use bitwise OR operator.
         *
         * @param criteria - The desired criteria as combination of the ROUTE_CRITERIA_* values of {@link RouteManager}.
         * @return instance of this object with criteria parameter set
         */
        public final RequestRouteOptions setCriteria(int criteria) {
            // Not validated. Unmapped bits are silently ignored when the criteria are converted to
            // a string.
            this.criteria = criteria;
            return this;
        }

        @Override
        protected final GeoPoint getRegion() {
            // The region is always the start point.
            return this.start;
        }

        @Override
        public final String toString() {
            StringBuilder builder = new StringBuilder();

            builder.append(getClass().getSimpleName()).append(" = {");

            builder.append("start: \"").append(getStart())
                    .append("\", end: \"").append(getEnd());

            if (getRequestTimeType() != null && getRequestTime() != null) {
                builder.append("\", requestTimeType: \"").append(getRequestTimeType())
                        .append("\", requestTime: \"").append(JalterenDateUtils.getStringFromDateUtc(getRequestTime()));
            }

            // Every waypoint, including the last, is followed by a comma inside the brackets.
            builder.append("\", waypoints: \"").append('[');

            if (waypoints != null) {
                for (GeoPoint waypoint : waypoints) {
                    builder.append('{')
                            .append(waypoint)
                            .append("},");
                }
            }
            builder.append(']');

            builder.append("\", tolerance: \"").append(String.valueOf(getTolerance()))
                    .append("\", maxAlternates: \"").append(String.valueOf(getNumAlternates()))
                    .append("\", units: \"").append(getUnits())
                    .append("\", outputFields: \"").append(getOutputFieldsAsString())
                    .append("\", heading: \"").append(getHeading() == null ? "null" : String.valueOf(getHeading()))
                    .append("\", useTraffic: \"").append(getUseTraffic())
                    .append("\", routeType: \"").append(getRouteType().name())
                    .append("\", collapseManeuver: \"").append(this.collapseManeuver)
                    .append("\", criteria: \"").append(getCriteriaAsString())
                    .append("\", region: \"")
                    .append(getRegion())
                    .append("\", locale: \"")
                    .append(getLocale())
                    .append("\"}");

            return builder.toString();
        }

        @Override
        public final RequestRouteOptions clone() {
            // Used by RouteRequestTask to take a private copy.
            return new RequestRouteOptions(this);
        }
    }

    @Keep
    public interface ITravelTimeResponseListener extends IDataResponseListener<RouteTravelTime> {

    }

    @Keep
    public interface IBestTimeToLeaveListener extends IDataResponseListener<TravelTime> {

    }

    @Keep
    public interface IRouteResponseListener extends IDataResponseListener<RequestRouteResults> {

    }

    @Keep
    public interface IUpdatedRouteListener extends IDataResponseListener<UpdatedRouteResults> {

    }

    /**
     * Start point is 4000, other input errors are 4001 to 4009, and travel-time and waypoint-count
     * errors are 4101 to 4103.
     */
    @KeepPublicMembers
    @KeepName
    public static final class RouteManagerException extends JalterenException {

        /**
         * Returned when end point is not valid.
         */
        public static final int INVALID_END_POINT = 4001;

        /**
         * Returned when tolerance is not valid.
         */
        public static final int INVALID_TOLERANCE = 4002;

        /**
         * Returned when one or more waypoints are not valid.
         */
        public static final int INVALID_WAYPOINTS = 4003;

        /**
         * Returned when heading is not valid.
         */
        public static final int INVALID_HEADING = 4004;

        /**
         * Returned when requested output fields are not valid.
         */
        public static final int INVALID_OUTPUT_FIELDS = 4005;

        /**
         * Returned when route provided is not valid.
         */
        public static final int INVALID_ROUTE = 4006;

        public static final int INVALID_CURRENT_LOCATION = 4007;

        /**
         * Returned when start point provided not valid.
         */
        public static final int INVALID_START_POINT = 4000;

        public static final int INVALID_TRAVEL_TIME_COUNT = 4101;

        public static final int INVALID_TRAVEL_TIME_INTERVAL = 4102;

        public static final int INVALID_TRIP_ORIGIN = 4008;

        public static final int INVALID_TRIP_DESTINATION = 4009;

        public static final int TOO_MANY_WAYPOINTS = 4103;

        static {
            // Registers messages for these codes in the errorMap inherited from JalterenException
            // when the class loads.
            errorMap.put(RouteManagerException.INVALID_OUTPUT_FIELDS, "Invalid output fields.");
            errorMap.put(RouteManagerException.INVALID_START_POINT, "Start point is not valid.");
            errorMap.put(RouteManagerException.INVALID_END_POINT, "End point is not valid.");
            errorMap.put(RouteManagerException.INVALID_TOLERANCE, "Tolerance is not valid.");
            errorMap.put(RouteManagerException.INVALID_WAYPOINTS, "One or more waypoints is invalid.");
            errorMap.put(RouteManagerException.INVALID_TRAVEL_TIME_COUNT, "Invalid travel time count.");
            errorMap.put(RouteManagerException.INVALID_TRAVEL_TIME_INTERVAL, "Invalid travel time interval.");
            errorMap.put(RouteManagerException.INVALID_ROUTE, "Invalid input route.");
            errorMap.put(RouteManagerException.INVALID_CURRENT_LOCATION, "Current location is not valid.");
            errorMap.put(RouteManagerException.TOO_MANY_WAYPOINTS, "Too many waypoints were passed in the particular setter");
            errorMap.put(RouteManagerException.INVALID_HEADING, "Heading is not valid.");
            errorMap.put(RouteManagerException.INVALID_TRIP_ORIGIN, "Trip origin is not valid.");
            errorMap.put(RouteManagerException.INVALID_TRIP_DESTINATION, "Trip destination is not valid.");
        }

        @Keep
        RouteManagerException(int errorCode) {
            super(errorCode);
        }

        @Keep
        RouteManagerException(String message, int errorCode) {
            super(message, errorCode);
        }
    }
}
