package com.jalteren.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.e.l;

import com.google.android.gms.location.DetectedActivity;
import com.jalteren.sdk.model.GeoPoint;
import com.jalteren.sdk.model.Incident;
import com.jalteren.sdk.model.RequestRouteResults;
import com.jalteren.sdk.model.Route;
import com.jalteren.sdk.model.UpdatedRouteResults;
import com.jalteren.sdk.proguard.KeepName;
import com.jalteren.sdk.proguard.KeepPublicMembers;
import com.jalteren.sdk.utils.GeoUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Tracks a route and reports incident, route status and parking alerts for it.
 */
@KeepName
@KeepPublicMembers
public class RouteAlert implements AlertController {
    /**
     * Logger for this class
     */
    private static final Logger logger = LoggerFactory.getLogger(RouteAlert.class);

    /**
     * Comparator used to order the results of the delegate callback
     */
    private Comparator<Incident> comparator;

    private ICancellable activeRouteRequest;

    /**
     * Timer used to schedule periodic alert requests
     */
    private Timer alertProcessTimer;

    /**
     * Timer used to schedule periodic route requests
     */
    private Timer routeRefreshTimer;

    /**
     * Parameter used to indicate if the alert manager is actively monitoring route and alerts
     */
    private boolean alertActive;

    /**
     * Users current location
     */
    private Location currentLocation;

    private RouteManager routeManager;

    private Thread setRouteThread;

    /**
     * Callback used to return the results to the client application
     */
    private final AlertsManager.RouteAlertCallback routeAlertCallback;

    /**
     * Used to track the users remaining distance for possible off route alerts
     */
    private RouteTracker routeTracker;

    /**
     * Options used when requesting new or updated routes
     */
    private final RouteManager.RequestRouteOptions routeRequestOptions;

    private final AlertsManager.ParkingAlertOptions parkingAlertOptions;

    /**
     * Filter used to filter out unwanted responses from the incident service
     */
    private IFilter<Incident> filter;

    private boolean betterRoutesActive;

    private final BroadcastReceiver activityDetectionReceiver = new BroadcastReceiver() {
        /**
         * Processes received DetectedActivity instances and passes them to onActivityChanged
         */
        @Override
        public final void onReceive(Context context, Intent intent) {
            // The extra key must match the one used by the sender of the activity broadcast.
            final DetectedActivity activity = intent.getParcelableExtra("activity_recognition_broadcast_extra");

            RouteAlert.this.onActivityChanged(activity);
        }
    };

    /**
     * Used to receive DetectedActivity broadcasts
     */
    private final LocalBroadcastManager localBroadcastManager;

    /**
     * Whether the user is currently driving. Set from detected activities or from the location speed.
     */
    private final AtomicBoolean isClientDriving = new AtomicBoolean(false);

    /**
     * Time between alert checks (ms)
     */
    private long alertIntervalMs;

    /**
     * Speed factor used for the look ahead distance
     */
    private float speedFactor;

    /**
     * Distance in meters within which the start or the destination counts as reached
     */
    private int atLocationTolerance;

    /**
     * Indicates the number of additional attempts to perform the route request if one fails
     */
    private int retryNumber;

    private int retriesUsed;

    /**
     * True if the route request failed after all retries, false otherwise.
     */
    private boolean routeRequestFailed;

    /**
     * Interval between route refreshes (ms)
     */
    private long routeRefreshIntervalMs;

    /**
     * If not null, alerts will be performed for each route in the list
     */
    private List<Route> routesToUpdate;

    /**
     * Internal reference of the current route being tracked, can be set by the
     * setRouteToTrack method or by the component when it requests a route from the routing component
     */
    private Route routeToTrack;

    private ParkingAlert parkingAlert;

    private AlertsManager.OnRouteStatus routeStatus;

    /**
     * Creates the alert with the shared broadcast manager and route manager.
     */
    RouteAlert(RouteManager.RequestRouteOptions routeRequestOptions,
               AlertsManager.RouteAlertCallback callback, AlertsManager.ParkingAlertOptions parkingAlertOptions, long alertIntervalMs,
               float speedFactor, int maxDistance, int minDistance, int retryAttempts, IFilter<Incident> filter, Comparator<Incident> comparator) {
        // maxDistance sizes the RouteTracker, and minDistance becomes the at-location tolerance.
        this(routeRequestOptions,
                callback,
                parkingAlertOptions,
                alertIntervalMs,
                speedFactor,
                minDistance,
                retryAttempts, filter,
                comparator,
                LocalBroadcastManager.getInstance(JalterenCore.getAppContext()),
                new RouteTracker(maxDistance),
                JalterenCore.getRouteManager());
    }

    /**
     * Constructor with all dependencies supplied by the caller
     *
     * @param routeRequestOptions request configuration
     * @param callback callback for the alert results
     * @param alertIntervalMs interval between each alert check (ms)
     * @param speedFactor speed factor to use when determining the look ahead distance
     * @param atLocationTolerance distance in meters within which the start or the destination counts as reached
     * @param localBroadcastManager used to register for DetectedActivity broadcasts
     * @param routeTracker used to track route and determine deviation
     */
    RouteAlert(RouteManager.RequestRouteOptions routeRequestOptions,
               AlertsManager.RouteAlertCallback callback, final AlertsManager.ParkingAlertOptions parkingAlertOptions, long alertIntervalMs,
               float speedFactor, int atLocationTolerance, int retryNumber, IFilter<Incident> filter, Comparator<Incident> comparator,
               LocalBroadcastManager localBroadcastManager, RouteTracker routeTracker, RouteManager routeManager) {
        this.routeRequestOptions = routeRequestOptions;
        this.parkingAlertOptions = parkingAlertOptions;
        this.routeAlertCallback = callback;
        this.alertIntervalMs = alertIntervalMs;
        this.speedFactor = speedFactor;
        this.atLocationTolerance = atLocationTolerance;
        this.retryNumber = retryNumber;
        this.filter = filter;
        this.comparator = comparator;

        if (routeManager == null) {
            throw JalterenException.getParameterNullException("RouteIncidentAlert without a RouteManager is invalid");
        }

        if (this.parkingAlertOptions != null) {
            // The parking alert takes the destination from the request options as they are at
            // construction. routeRequestOptions must be non-null when parking options are given.
            this.parkingAlert = new ParkingAlert(this.parkingAlertOptions, this.routeAlertCallback, this.routeRequestOptions.getEnd());
        }

        this.routeManager = routeManager;
        // The refresh interval is read once here.
        this.routeRefreshIntervalMs = this.routeManager.getConfiguration().getRefreshInterval();

        this.localBroadcastManager = localBroadcastManager;
        this.routeTracker = routeTracker;

        AlertRegistry.register(this);
    }

    /**
     * Should be called for every location update provided by the app.
     * The latest provided location will be used to calculate the current look ahead distance.
     *
     * @param currentLocation client GPS location.  Location that is last known and should never be null.
     */
    public synchronized void updateCurrentLocation(Location currentLocation) {
        if (currentLocation == null)
        {
            throw JalterenException.getParameterNullException("Must provide valid current location.");
        }


        // If we switch to a new location check if the user has started driving and
        // update tracked route progress if the user is driving
        if (currentLocation != this.currentLocation) {
            this.currentLocation = currentLocation;

            // A speed of at least 5 m/s means the user is driving
            if (!this.isUserDriving() && currentLocation.hasSpeed() && currentLocation.getSpeed() >= 5) {
                this.setUserDriving(true);
            }

            // Route progress and status are only tracked once the user counts as driving.
            if (this.isClientDriving.get()) {
                this.updateRouteProgress(this.routeToTrack, this.currentLocation);
            }
        }
    }

    /**
     * Starts the route alert component.  The supplied location will be used as the start location for
     * the route request and the initial call to get any route incidents.
     *
     * @param startLocation location to be used to seed the alert process. Location that is last known and should never be null.
     */
    public void start(Location startLocation) {
        if (startLocation == null)
        {
            throw JalterenException.getParameterNullException("Must provide valid current location for start.");
        }

        this.currentLocation = startLocation;

        this.localBroadcastManager.registerReceiver(this.activityDetectionReceiver, new IntentFilter("activity_recognition_broadcast_action"));
        this.alertActive = true;

        // The first route request also starts the periodic refresh timer.
        requestRoutes();
    }

    /**
     * Stops the route alert component
     */
    public void stop() {
        shutdown();
    }

    @Override
    public void shutdown() {
        this.localBroadcastManager.unregisterReceiver(this.activityDetectionReceiver);

        if (this.activeRouteRequest != null) {
            this.activeRouteRequest.cancel();
            this.activeRouteRequest = null;
        }

        // This is cleared before the timers are cancelled, so a check already running will not
        // schedule another.
        synchronized (this) {
            this.alertActive = false;
            cancelAlertTimer();
        }

        if (this.routeRefreshTimer != null) {
            this.routeRefreshTimer.cancel();
            this.routeRefreshTimer = null;
        }

        if (this.setRouteThread != null && setRouteThread.isAlive()) {
            this.setRouteThread.interrupt();
        }

        if (parkingAlert != null) {
            parkingAlert.shutdown();
        }
    }

    public boolean isAlertActive() {
        return this.alertActive;
    }

    /**
     * @param filter filter to be applied to any incident results.
     */
    public void setFilter(IFilter<Incident> filter) {
        this.filter = filter;
    }

    /**
     *
     * Call back for a successful route request.
     *
     * @param response route response that contains all the returned routes from the request
     */
    protected void onRequestRouteResults(RequestRouteResults response) {
        activeRouteRequest = null;

        // A response without a route list goes through the same retry path as a request error.
        if (response.getRoutes() == null) {
            handleRouteFailedError(new Error("No routes returned."));
        } else {
            this.routeRequestFailed = false;
            this.retriesUsed = 0;

            // New routes are only handed to the callback. Tracking one requires a call to
            // setRouteToTrack.
            if (routeAlertCallback != null) {
                routeAlertCallback.onRequestedRouteResults(response);
            }
        }
    }

    protected void onUpdatedRoutesReceived(UpdatedRouteResults updateRouteResults) {
        activeRouteRequest = null;
        if (updateRouteResults.getUpdatedRoute() == null) {
            handleRouteFailedError(new Error("No updated route returned."));
        } else {
            this.routeRequestFailed = false;
            this.retriesUsed = 0;
            // A successful single-route update replaces the tracked route. That happens on a
            // separate thread, so routeToTrack may not have changed yet when the callback below
            // runs.
            this.setRouteToTrack(updateRouteResults.getUpdatedRoute());

            if (routeAlertCallback != null) {
                routeAlertCallback.onUpdatedRouteResults(updateRouteResults);
            }
        }
    }

    /**
     * Unlike the single-route update, a batch result does not change the tracked route.
     */
    protected void onUpdatedRoutesReceived(List<Route> updatedRoutes) {
        this.activeRouteRequest = null;
        this.routeRequestFailed = false;
        retriesUsed = 0;

        if (routeAlertCallback != null) {
            routeAlertCallback.onUpdatedRouteResults(updatedRoutes);
        }
    }

    /**
     * Call back for a failed route request
     */
    protected void onError(Error error) {
        this.activeRouteRequest = null;
        handleRouteFailedError(error);
    }

    /**
     * Sets the route to track and generate alerts for
     *
     * @param route track and process route information.
     */
    public void setRouteToTrack(final Route route) {
        if (route != null) {
            // If we currently have a thread trying to set a route interrupt it
            if (this.setRouteThread != null && this.setRouteThread.isAlive()) {
                this.setRouteThread.interrupt();
            }

            this.setRouteThread = new Thread(new Runnable() {

                @Override
                public final void run() {
                    RouteAlert.this.routeToTrack = route;
                    RouteAlert.this.routeTracker.setRoute(route);

                    // Run an initial incident check if none is scheduled; it schedules the next one
                    if (RouteAlert.this.alertProcessTimer == null) {
                        RouteAlert.this.checkIncidents();
                    }

                    if (route.getDestination() != null) {
                        // Keep the requested destination in line with the tracked route
                        RouteAlert.this.routeRequestOptions.setEnd(route.getDestination());
                    }
                }
            });
            this.setRouteThread.start();
        }
    }

    /**
     * If not null, alerts will be performed for each route in the list
     *
     * @param routes routes to update
     */
    public void setRoutesToUpdate(List<Route> routes) {
        this.routesToUpdate = routes;
    }

    /**
     * @return The route used to request incident alerts.
     */
    public Route getTrackedRoute() {
        return this.routeToTrack;
    }

    /**
     * @return The total distance of the route in the users selected distance preference (miles/kilometers).
     */
    public double getTotalRouteDistance() {
        return GeoUtils.metersToUserPreference(routeTracker.getTotalRouteDistance());
    }

    /**
     * @return The total distance of the route in meters
     */
    public int getTotalRouteDistanceMeters() {
        return this.routeTracker.getTotalRouteDistance();
    }

    /**
     * @return map of incidents along the route to their distance from the origin (route start) in meters
     */
    public l<Incident, Double> getIncidentsOnRouteWithDistance() {
        return this.routeTracker.getIncidentsWithDistanceFromOrigin();
    }

    /**
     * @return the distance from the current users location to the end of the route in the users selected distance preference.  -1 if the location is not being tracked.
     */
    public double getRemainingDistance() {
        if (currentLocation == null) {
            // -1 is returned as is, not converted to user units.
            return -1;
        } else {
            return GeoUtils.metersToUserPreference(this.routeTracker.getDistanceRemaining(GeoPoint.fromLocation(this.currentLocation), this.currentLocation.getAccuracy()));
        }
    }

    /**
     * @return the progress of the user along the route as a fraction of the total distance. -1 if the location is not being tracked.
     */
    public double getProgress() {
        if (currentLocation == null) {
            return -1;
        } else {
            double completed = this.routeTracker.getDistanceRemaining(GeoPoint.fromLocation(this.currentLocation), this.currentLocation.getAccuracy());
            // For example, 2500 m remaining of 10000 m gives 0.25, so the progress is 0.75. A
            // total distance of 0 gives a non-finite result.
            completed = completed / this.routeTracker.getTotalRouteDistance();
            return 1.0 - completed; // Turn the remaining fraction into the completed fraction
        }
    }

    /**
     * Filters any results from the incident service that match the filter settings provided by the client.
     *
     * @param rawResults incidents
     * @return The filter results or if none where provided then the raw results
     */
    private List<Incident> filterAndSortIncidents(List<Incident> rawResults) {
        List<Incident> results = IncidentUtils.applyFilter(rawResults, this.filter);
        if (comparator != null) {
            // The comparator sorts the filtered list in place; with no comparator, the filter's
            // order is kept.
            Collections.sort(results, comparator);
        }

        return results;
    }

    /**
     * Called when a new activity is detected.
     *
     * @param activity activity that was detected
     */
    protected void onActivityChanged(DetectedActivity activity) {
        // Only IN_VEHICLE sets driving; other activities never clear it.
        if (activity.getType() == DetectedActivity.IN_VEHICLE) {
            this.setUserDriving(true);
        }
    }

    private void updateRouteProgress(Route route, Location location) {
        // Location updates arriving after stop or after reaching the destination are ignored.
        if (!alertActive) {
            return;
        }

        if (route != null && route.getPoints() != null && !route.getPoints().isEmpty() && location != null) {
            if (!route.equals(this.routeToTrack)) {
                this.routeAlertCallback.onStartTrackingRoute(route);
                this.routeToTrack = route;
            }

            GeoPoint geoPoint = GeoPoint.fromLocation(location);

            float accuracy = location.getAccuracy();
            this.routeStatus = this.getRouteStatus(geoPoint, accuracy);

            if (routeAlertCallback != null) {
                // After retries are exhausted, OFF_ROUTE statuses are suppressed, but other
                // statuses are still reported.
                if (!this.routeRequestFailed || this.routeStatus != AlertsManager.OnRouteStatus.OFF_ROUTE) {
                    RouteTracker.RoutePoint closestRoutePoint = this.routeTracker.findClosestRoutePoint(geoPoint, accuracy);

                    Integer distanceRemaining;
                    switch (this.routeStatus) {
                        case AT_START:
                            distanceRemaining = this.routeTracker.getTotalRouteDistance();
                            break;
                        case OFF_ROUTE:
                            distanceRemaining = -1;
                            break;
                        case ON_ROUTE:
                            distanceRemaining = this.routeTracker.getDistanceRemaining(geoPoint, accuracy);
                            break;
                        case AT_DESTINATION:
                            distanceRemaining = 0;
                            break;
                        default:
                            distanceRemaining = -1;
                            break;
                    }

                    routeAlertCallback.onRouteStatus(this.routeStatus,
                            closestRoutePoint != null ? closestRoutePoint.location : GeoPoint.fromLocation(location),
                            distanceRemaining > 0 ? GeoUtils.metersToUserPreference(distanceRemaining.doubleValue()) : distanceRemaining);
                }

                if (this.routeStatus == AlertsManager.OnRouteStatus.AT_DESTINATION) {
                    // Reaching the destination stops everything: the activity receiver, both
                    // timers, any pending request and the parking alert.
                    this.shutdown();
                } else if (this.routeStatus == AlertsManager.OnRouteStatus.OFF_ROUTE && !this.routeRequestFailed) {
                    handleOffRoute();
                }
            }
        } else {
            GeoPoint.fromLocation(location);
        }
    }

    private AlertsManager.OnRouteStatus getRouteStatus(GeoPoint geoPoint, float accuracy) {
        AlertsManager.OnRouteStatus routeStatus;
        if (!routeTracker.isOnRoute(geoPoint, accuracy)) {
            routeStatus = AlertsManager.OnRouteStatus.OFF_ROUTE;
        } else {
            double distanceRemaining = this.routeTracker.getDistanceRemaining(geoPoint, accuracy);
            double distanceFromStart = this.routeTracker.getTotalRouteDistance() - distanceRemaining;

            // AT_START is tested first. For example, with a tolerance of 50 m on a 1000 m route,
            // 20 m from the start is AT_START and 30 m remaining is AT_DESTINATION. A route
            // shorter than the tolerance can never report AT_DESTINATION.
            if (distanceFromStart < this.atLocationTolerance) {
                routeStatus = AlertsManager.OnRouteStatus.AT_START;
            } else if (distanceRemaining < this.atLocationTolerance) {
                routeStatus = AlertsManager.OnRouteStatus.AT_DESTINATION;
            } else {
                routeStatus = AlertsManager.OnRouteStatus.ON_ROUTE;
            }
        }

        return routeStatus;
    }

    /**
     * Called before an alert request is fired off to determine the current look ahead distance based on the last known location object and the users current speed factor setting.
     *
     * @return look ahead distance in meters
     */
    double getLookAheadDistance(float speedFactor) {
        // Use at least 4.4704 m/s (10 mph) as the speed
        float lookAheadSpeed =  Math.max(this.currentLocation.getSpeed(), 4.4704F);
        // The look-ahead radius is the speed times 3600 (60 squared) divided by speedFactor. At
        // the 4.4704 m/s floor with a speedFactor of 1 it is 4.4704 × 3600 = 16093.44 m; with a
        // speedFactor of 2 it is 8046.72 m. Android reports a speed of 0 when the fix has none, so
        // the floor also covers fixes without speed. currentLocation must be non-null here.
        return (lookAheadSpeed * (float) Math.pow(TimeUnit.MINUTES.toSeconds(1), 2)) / speedFactor;
    }

    /**
     * Timer used to reschedule periodic calls to the alert provider service based on the milliseconds value supplied by the user
     */
    private synchronized void rescheduleAlertsRequest() {
        // Each Timer owns a background thread. The previous one is cancelled before a new one is
        // made so only one alert chain exists.
        cancelAlertTimer();

        // Only reschedule the alert request when the alert system is still active
        if (this.alertActive) {
            // Checking alertActive keeps a check that is already running from restarting the chain
            // after shutdown.
            this.alertProcessTimer = new Timer();
            this.alertProcessTimer.schedule(new TimerTask() {
                @Override
                public final void run() {
                    // checkIncidents reschedules, and so cancels this task's Timer, before
                    // checkParking runs. Timer.cancel from inside a running task lets that task
                    // finish, so checkParking still runs.
                    checkIncidents();
                    checkParking();
                }
            }, alertIntervalMs);
        }
    }

    /**
     * Timer used to reschedule periodic call to get a new route
     */
    private synchronized void schedulePeriodicRouteRequest() {
        cancelRouteRefreshTimer();

        this.routeRefreshTimer = new Timer();
        this.routeRefreshTimer.schedule(new TimerTask() {
            @Override
            public final void run() {
                requestRoutes();
            }
        }, routeRefreshIntervalMs);
    }

    /**
     * Does the actual work of triggering an alert request for the supplied route
     */
    private void checkIncidents() {
        if (routeAlertCallback != null) {
            if (currentLocation != null) {
                double radius = getLookAheadDistance(this.speedFactor);
                GeoPoint current = GeoPoint.fromLocation(this.currentLocation);

                // Retrieve all incidents within the radius
                List<Incident> incidents = this.routeTracker.getIncidentCluster(current, radius);
                incidents = this.filterAndSortIncidents(incidents);

                // Incident alerts are only sent for a non-empty list, while the list with
                // distances is sent on every check.
                if (incidents != null && incidents.size() > 0) {
                    routeAlertCallback.onIncidentAlertResult(incidents);
                }
            }

            // Always return the list of incidents on the route
            routeAlertCallback.onIncidentWithDistanceResult(this.getIncidentsOnRouteWithDistance());
        }

        // The next check is scheduled even without a callback or a location.
        rescheduleAlertsRequest();
    }

    private void checkParking() {
        if (parkingAlert != null) {
            parkingAlert.check(this);
        }
    }

    private void requestRoutes() {
        // Only one route request runs at a time. Every result and error callback clears
        // activeRouteRequest. While a request is in flight, this call does nothing and does not
        // reschedule the refresh timer.
        if (this.activeRouteRequest == null) {

            // A new route request is made when off route, or when there is nothing to update and
            // the user is not driving. Otherwise the routes to update are refreshed while not
            // driving, and the tracked route is refreshed while driving. When driving with no
            // tracked route, nothing is requested this round, but the refresh timer is still
            // rescheduled.
            if (this.routeStatus != AlertsManager.OnRouteStatus.OFF_ROUTE && ((this.routesToUpdate != null && this.routesToUpdate.size() != 0) || this.isUserDriving())) {
                if (this.routesToUpdate != null && !this.routesToUpdate.isEmpty() && !this.isUserDriving()) {
                    requestRouteUpdates(this.routesToUpdate);
                } else if (this.routeToTrack != null && this.isUserDriving()) {
                    // Refresh the tracked route from the current position
                    requestRouteUpdates(this.routeToTrack, GeoPoint.fromLocation(this.currentLocation));
                }
            } else {
                requestNewRoutes(this.currentLocation);
            }

            // Reset the timer to get an update
            schedulePeriodicRouteRequest();
        }
    }

    private void requestNewRoutes(Location currentLocation) {
        GeoPoint startPoint = GeoPoint.fromLocation(currentLocation);
        if (GeoPoint.isValid(startPoint)) {
            // The options are cloned so that start, heading and alternate settings made for this
            // request do not stick to the shared options.
            RouteManager.RequestRouteOptions options = this.routeRequestOptions.clone();
            options.setStart(startPoint);

            if (isUserDriving()) {
                // If the user is driving then only a single route to the destination is requested
                options.setNumAlternates(0);
                if (currentLocation.hasBearing()) {
                    // If we get the heading then set it on the route options
                    options.setHeading((int) currentLocation.getBearing());
                }
            }

            this.activeRouteRequest = this.routeManager.requestRoutes(options, new RouteManager.IRouteResponseListener() {
                @Override
                public void onResult(Object response) {
                    handleResults((RequestRouteResults) response);
                }

                public void handleResults(RequestRouteResults results) {
                    RouteAlert.this.onRequestRouteResults(results);
                }

                @Override
                public void onError(Error error) {
                    RouteAlert.this.onError(error);
                }
            });
        }
    }

    private void requestRouteUpdates(Route route, GeoPoint position) {
        if (route != null) {
            RouteManager.UpdatedRouteOptions updateOptions = new RouteManager.UpdatedRouteOptions(route, this.routeRequestOptions)
                    .setReturnBetterRoute(this.betterRoutesActive)
                    .setCurrentLocation(position);

            this.activeRouteRequest = this.routeManager.getUpdatedRouteInfo(updateOptions, new RouteManager.IUpdatedRouteListener() {
                @Override
                public void onResult(Object response) {
                    handleResults((UpdatedRouteResults) response);
                }

                public void handleResults(UpdatedRouteResults results) {
                    RouteAlert.this.onUpdatedRoutesReceived(results);
                }

                @Override
                public void onError(Error error) {
                    RouteAlert.this.onError(error);
                }
            });
        }
    }

    private void requestRouteUpdates(final List<Route> routes) {
        if (routes != null && !routes.isEmpty()) {

            this.activeRouteRequest = new ICancellable() {

                private final List<ICancellable> requests = new ArrayList<ICancellable>(routes.size());
                private int pending = routes.size();
                private final l<String, Route> updatedRoutes = new l<String, Route>();
                private Error lastError;

                @Override
                public void cancel() {
                    for (ICancellable request : requests) {
                        request.cancel();
                    }
                }

                // start() sends every request and returns this, so activeRouteRequest holds the
                // aggregate that cancels them all.
                public ICancellable start() {
                    for (int i = 0; i < routes.size(); i++) {
                        Route route = routes.get(i);

                        RouteManager.UpdatedRouteOptions options = new RouteManager.UpdatedRouteOptions(route, routeRequestOptions)
                                .setReturnBetterRoute(false)
                                .setCurrentLocation(GeoPoint.fromLocation(currentLocation));

                        // Add each request to the list
                        this.requests.add(routeManager.getUpdatedRouteInfo(options, new RouteManager.IUpdatedRouteListener() {
                            @Override
                            public void onResult(Object response) {
                                handleResults((UpdatedRouteResults) response);
                            }

                            public void handleResults(UpdatedRouteResults results) {
                                Route updatedRoute = results.getUpdatedRoute();
                                if (updatedRoute != null) {
                                    // Results are keyed by the updated route's id and later looked
                                    // up by the original route's id. An updated route whose id
                                    // differs from the original's counts as missing.
                                    updatedRoutes.put(updatedRoute.getId(), updatedRoute);
                                }
                                checkCompletion();
                            }

                            @Override
                            public void onError(Error error) {
                                lastError = error;
                                checkCompletion();
                            }
                        }));
                    }

                    return this;
                }

                // Synchronized because each route's callback can arrive separately. pending starts
                // at routes.size() and counts down on success and on error alike, so the last
                // callback evaluates the batch exactly once.
                private synchronized void checkCompletion() {
                    this.pending--;
                    if (this.pending == 0) {

                        List<Route> orderedRoutes = new ArrayList<Route>(routes.size());
                        // Check each updated route against the originals
                        for (int i = 0; i < routes.size() && this.updatedRoutes.containsKey(routes.get(i).getId()); i++) {
                            orderedRoutes.add(this.updatedRoutes.get(routes.get(i).getId()));
                        }

                        if (orderedRoutes.size() == routes.size()) {
                            // Return the list of routes to the caller
                            onUpdatedRoutesReceived(orderedRoutes);
                        } else if (this.lastError != null) {
                            // A partial batch is reported as an error, and the routes that did
                            // update are not delivered.
                            onError(this.lastError);
                        } else {
                            onError(new Error("Get updated route requests failed but errors were not returned from the server."));
                        }
                    }
                }

            }.start();
        }
    }


    private synchronized void cancelAlertTimer() {
        if (this.alertProcessTimer != null) {
            this.alertProcessTimer.cancel();
            this.alertProcessTimer = null;
        }
    }

    private synchronized void cancelRouteRefreshTimer() {
        if (this.routeRefreshTimer != null) {
            this.routeRefreshTimer.cancel();
            this.routeRefreshTimer = null;
        }
    }

    private void handleOffRoute() {
        // Both timers are cancelled so that requestRoutes begins a fresh refresh cycle. Incident
        // checks stay stopped until setRouteToTrack runs again and finds no alert timer.
        cancelAlertTimer();
        cancelRouteRefreshTimer();
        requestRoutes();
    }

    private void handleRouteFailedError(Error error) {
        // Error id 546 is handled like leaving the route. Setting routeStatus to OFF_ROUTE before
        // handleOffRoute makes requestRoutes take the new-route branch instead of updating the old
        // route.
        if (error.getErrorId() == 546) {
            this.routeStatus = AlertsManager.OnRouteStatus.OFF_ROUTE;

            this.routeAlertCallback.onRouteStatus(this.routeStatus, GeoPoint.fromLocation(currentLocation), -1.0);
            handleOffRoute();
        } else {
            this.cancelAlertTimer();
            this.cancelRouteRefreshTimer();

            // Failed requests are retried immediately up to retryNumber times. For example, with
            // retryNumber 2 there are three attempts before onRouteError. After the last attempt
            // the count resets and only the periodic refresh tries again.
            if (this.retriesUsed < this.retryNumber) {
                // Bump the number of retries and request routes again
                this.retriesUsed++;
                this.requestRoutes();
            } else {
                // Reset the retry count and reschedule the route request
                this.retriesUsed = 0;
                this.schedulePeriodicRouteRequest();

                if (error != null) {
                    // While this stays true, off-route positions are neither reported nor
                    // re-requested. Only a successful route result clears it.
                    this.routeRequestFailed = true;

                    if (routeAlertCallback != null) {
                        routeAlertCallback.onRouteError(error);
                    }
                }
            }
        }
    }

    public void enableBetterRouteAlerts(boolean isEnable) {
        this.betterRoutesActive = isEnable;
    }

    public void setUserDriving(boolean isDriving) {
        this.isClientDriving.set(isDriving);
    }

    boolean isUserDriving() {
        return this.isClientDriving.get();
    }
}
