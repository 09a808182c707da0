/*
 * Polls on a repeating timer for incidents around the device's last known location and reports new
 * ones to the alert listener. Each poll first asks IncidentsManager for congestion only, using
 * either XD or standard radius options. Only when a congestion incident comes back does it send a
 * second request for all incident types. Results end in onResult, which reschedules the timer,
 * drops incidents already reported within the last hour, keeps those in the forward cone that pass
 * the filter, sorts them and hands them on. onError reschedules sooner with a doubling retry
 * delay; cancel stops the timer and the pending request.
 */
package com.jalteren.sdk;

import android.location.Location;

import com.jalteren.sdk.geolocation.LocationCallback;
import com.jalteren.sdk.geolocation.LocationProvider;
import com.jalteren.sdk.model.GeoPoint;
import com.jalteren.sdk.model.Incident;
import com.jalteren.sdk.model.XDIncident;
import com.jalteren.sdk.proguard.KeepName;
import com.jalteren.sdk.proguard.KeepPublicMembers;
import com.jalteren.sdk.utils.GeoUtils;
import com.jalteren.sdk.utils.UserPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Listener for updated incident data.<br/>
 *
 * This utility checks for updated congestion/incident data based on a time interval.<br/>
 * When congestion data exists within the search radius, it will request all incidents. (See {@link IncidentsManager#getIncidentsInRadius(IncidentsManager.IncidentRadiusOptions, IncidentsManager.IIncidentsResponseListener)}
 */
@KeepName
@KeepPublicMembers
public class IncidentAlert implements ICancellable, IncidentsManager.IIncidentsResponseListener {

    private static final Logger logger = LoggerFactory.getLogger(IncidentAlert.class);
    /**
     * How long a reported incident id is suppressed: an incident seen again within one hour of its
     * last alert is not reported again.
     */
    private static final long ALERT_STORAGE_TIME_MS = TimeUnit.HOURS.toMillis(1);
    private final IncidentsManager incidentManager;
    private final LocationProvider geolocationController;
    private final boolean useXDIncidents;
    private IncidentsManager.IncidentRadiusOptions requestParams;
    private IncidentsManager.XDIncidentOptionsInRadius requestXDParams;
    /**
     * Handle of the outstanding IncidentsManager request, kept so cancel can abort it; cleared in
     * onResult and onError.
     */
    private ICancellable currentRequest;
    /**
     * Set when a congestion poll is sent and cleared by onResult, onError or cancel; while set,
     * timer ticks are ignored so polls never overlap.
     */
    private boolean isInProgress;
    /**
     * Delay in ms before the next poll after a failure; doubled on each error, capped at
     * alertInterval and reset to 1000 on success.
     */
    private long retryInterval = 1000;
    private AlertsManager.IIncidentsAlertListener listener;
    private long alertInterval;
    private float speedFactor;
    private IFilter<Incident> filter;
    private Comparator<Incident> comparator;
    private float forwardConeAngle;
    /**
     * Incident id to the System.currentTimeMillis() value of its last alert; an entry is
     * overwritten once its hour has passed and is otherwise kept.
     */
    private final Map<Long, Long> notifiedIncidentsMap;
    private Timer timer;

    /**
     * @param useXDIncidents Indicates whether the {@link IncidentAlert} should use XD Incidents.
     * @param forwardConeAngle Full angle of the forward cone in which incidents are alerted.
     * @throws JalterenException If geolocationController is <code>null</code>
     */
    IncidentAlert(
            AlertsManager.IIncidentsAlertListener incidentListener, IncidentsManager incidentManager,
            long alertInterval, boolean useXDIncidents, float speedFactor,
            IFilter<Incident> filter, Comparator<Incident> comparator, float forwardConeAngle,
            LocationProvider geolocationController
    ) {
        this.listener = incidentListener;
        this.alertInterval = alertInterval;
        this.useXDIncidents = useXDIncidents;
        this.speedFactor = speedFactor;
        this.filter = filter;
        this.comparator = comparator;

        this.notifiedIncidentsMap = new HashMap<>();
        // A null comparator or filter is replaced by the IncidentUtils defaults, so the later null
        // checks on them pass unless the defaults return null.
        if (this.comparator == null) {
            this.comparator = IncidentUtils.getDefaultComparator();
        }

        if (this.filter == null) {
            this.filter = IncidentUtils.getDefaultFilter();
        }

        // The check runs after the other fields are set but before registration and start, so a
        // null provider leaves no timer running.
        if (geolocationController == null) {
            throw JalterenException.getParameterNullException("geoLocationController");
        }

        this.incidentManager = incidentManager;
        this.forwardConeAngle = forwardConeAngle;
        this.geolocationController = geolocationController;
        AlertRegistry.register(this);

        // Polling begins as soon as the object is built, with the first tick after zero delay.
        start();
    }


    /**
     * Stops the incident alert.
     */
    @Override
    public void cancel() {
        isInProgress = false;
        // Location callbacks that arrive after this see timer == null and return, so a cancelled
        // alert sends no further requests.
        if (currentRequest != null) {
            currentRequest.cancel();
            currentRequest = null;
        }

        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Starts the incident alert.
     */
    public void start() {
        resetUpdateTimer(0);
    }

    /**
     * java.util.Timer cannot be rescheduled once cancelled, so a fresh Timer is built each time;
     * cancelling the old one first keeps exactly one schedule alive. The first tick runs after
     * delay ms and later ticks every alertInterval ms, which must be positive for
     * scheduleAtFixedRate.
     */
    private void resetUpdateTimer(long delay) {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        timer = new Timer();
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                requestCongestions();
            }
        }, delay, alertInterval);
    }

    private void requestCongestions() {
        if (isInProgress) {
            return;
        }

        // Set when no last location exists; a one-shot location request then retries the poll once
        // a fix arrives.
        boolean bRequestedLocation = false;

        if (useXDIncidents) {
            requestXDParams = generateXDRadiusOptions();
            if (requestXDParams != null) {
                isInProgress = true;
                // congestion incidents only
                requestXDParams.setIncidentTypes(4);
                currentRequest = incidentManager.getXDIncidentsInRadius(requestXDParams, new IncidentsManager.IXDIncidentResponseListener() {
                    @Override
                    public void onResult(List<XDIncident> result) {
                        handleXDCongestionResponse(result);
                    }

                    public void handleXDCongestionResponse(List<XDIncident> result) {
                        // Inactive XD incidents are removed before the congestion check, so an
                        // inactive congestion never triggers the full request.
                        removeNonActiveIncidents(result);
                        List<Incident> incidentResult = new ArrayList<>(result);

                        if (isFlowIncidentsPresent(incidentResult)) {
                            requestAllIncidents();
                        } else {
                            // No congestion nearby: an empty list still goes through onResult so
                            // the timer and retry delay are reset, but nothing is alerted.
                            incidentResult.clear();
                            IncidentAlert.this.onResult(incidentResult);
                        }
                    }

                    @Override
                    public void onError(Error error) {
                        IncidentAlert.this.onError(error);
                    }
                });
            } else {
                // generateXDRadiusOptions returned null because there is no last location.
                bRequestedLocation = true;
            }
        } else {
            requestParams = generateRadiusOptions();
            if (requestParams != null) {
                isInProgress = true;
                // congestion incidents only
                requestParams.setIncidentType(8);
                currentRequest = incidentManager.getIncidentsInRadius(requestParams, new IncidentsManager.IIncidentsResponseListener() {
                    @Override
                    public void onResult(List<Incident> result) {
                        handleCongestionResponse(result);
                    }

                    public void handleCongestionResponse(List<Incident> result) {
                        List<Incident> responseList = new ArrayList<>(result);
                        if (isFlowIncidentsPresent(responseList)) {
                            requestAllIncidents();
                        } else {
                            responseList.clear();
                            IncidentAlert.this.onResult(responseList);
                        }
                    }

                    @Override
                    public void onError(Error error) {
                        IncidentAlert.this.onError(error);
                    }
                });
            } else {
                bRequestedLocation = true;
            }
        }

        // If no location was available, then set up a listener to start the alert check once we get the location.
        if (bRequestedLocation) {
            // We need a location. Wait for a new one, then make the request.
            geolocationController.requestLocation(new LocationCallback() {
                @Override
                public void onLocationReceived(Location location) {
                    // The alert was cancelled while waiting for the location.
                    if (timer == null) {
                        return;
                    }
                    // Once a fix arrives, the poll goes straight to the all-incidents request and
                    // skips the congestion check.
                    requestAllIncidents();
                }
            });
        }
    }

    /**
     * Returns true on the first CONGESTION incident; a null or empty list gives false.
     */
    private boolean isFlowIncidentsPresent(List<Incident> incidents) {
        if (incidents != null && !incidents.isEmpty()) {
            for (Incident incident : incidents) {
                if (incident.getType() == Incident.IncidentType.CONGESTION) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Called when congestion has been found, or after a location fix arrives. The XD path removes
     * inactive incidents first; the standard path passes this object as the listener, so its
     * results go straight to onResult and onError.
     */
    private void requestAllIncidents() {
        boolean bRequestedLocation = false;
        if (useXDIncidents) {
            requestXDParams = generateXDRadiusOptions();
            if (requestXDParams != null) {
                // all incident types
                requestXDParams.setIncidentTypes(65535);
                currentRequest = incidentManager.getXDIncidentsInRadius(requestXDParams, new IncidentsManager.IXDIncidentResponseListener() {
                    @Override
                    public void onResult(List<XDIncident> result) {
                        handleAllIncidentsResponse(result);
                    }

                    public void handleAllIncidentsResponse(List<XDIncident> result) {
                        removeNonActiveIncidents(result);

                        // Copy into a list of the base incident type.
                        List<Incident> incidentResult = new ArrayList<>(result);
                        IncidentAlert.this.onResult(incidentResult);
                    }

                    @Override
                    public void onError(Error error) {
                        IncidentAlert.this.onError(error);
                    }
                });
            } else {
                bRequestedLocation = true;
            }
        } else {
            requestParams = generateRadiusOptions();
            if (requestParams != null) {
                // all incident types
                requestParams.setIncidentType(65535);
                currentRequest = incidentManager.getIncidentsInRadius(requestParams, this);
            } else {
                bRequestedLocation = true;
            }
        }

        // If no location was available, then set up a listener to start the alert check once we get the location.
        if (bRequestedLocation) {
            // We need a location. Wait for a new one, then make the request.
            geolocationController.requestLocation(new LocationCallback() {
                @Override
                public void onLocationReceived(Location location) {
                    if (timer == null) {
                        return;
                    }
                    requestAllIncidents();
                }
            });
        }
    }

    /**
     * Builds a radius that grows with speed: at least 4.4704 m/s times 3600 (60 squared). At the
     * minimum speed that gives 16093.44 m; with miles set, the 16.09344 km is converted by kmToMI.
     * With speedFactor 2 the radius is halved, to 8046.72 in metre units.
     */
    private IncidentsManager.IncidentRadiusOptions generateRadiusOptions() {
        Location location = geolocationController.getLastLocation();
        // A null result tells the caller to wait for a location instead of sending a request.
        if (location == null) {
            return null;
        }

        GeoPoint geoPoint = GeoPoint.fromLocation(location);
        // minimum speed of 4.4704 m/s (10 mph)
        float speed = Math.max(location.getSpeed(), 4.4704F);

        // distance is meters
        float distanceM = speed * (float) Math.pow(TimeUnit.MINUTES.toSeconds(1), 2);

        float distance = UserPreferences.getSettingUnits() == UserPreferences.Unit.MILES
                ? (float) GeoUtils.kmToMI(distanceM / 1000.0) : distanceM;

        return new IncidentsManager.IncidentRadiusOptions(geoPoint, distance / speedFactor);
    }

    /**
     * Same radius calculation as generateRadiusOptions, wrapped in the XD options type.
     */
    private IncidentsManager.XDIncidentOptionsInRadius generateXDRadiusOptions() {
        Location location = geolocationController.getLastLocation();
        if (location == null) {
            return null;
        }

        GeoPoint geoPoint = GeoPoint.fromLocation(location);
        // minimum speed of 4.4704 m/s (10 mph)
        float speed = Math.max(location.getSpeed(), 4.4704F);

        // distance is meters
        float distanceM = speed * (float) Math.pow(TimeUnit.MINUTES.toSeconds(1), 2);

        float distance = UserPreferences.getSettingUnits() == UserPreferences.Unit.MILES
                ? (float) GeoUtils.kmToMI(distanceM / 1000.0) : distanceM;

        return new IncidentsManager.XDIncidentOptionsInRadius(geoPoint, distance / speedFactor);
    }

    @Override
    public void onResult(List<Incident> incidents) {
        // Clearing these lets the next timer tick send a new poll.
        isInProgress = false;
        currentRequest = null;

        // If here then we were successful.
        retryInterval = 1000;  // reset to 1 second interval for error retries.

        // reset the timer to alertInterval
        resetUpdateTimer(alertInterval);

        // Keep only the incidents that we haven't notified the user about within the storage time.
        List<Incident> newIncidentList = new ArrayList<>(incidents.size());
        for (Incident incident : incidents) {
            Long timeAlerted = notifiedIncidentsMap.get(incident.getId());
            // Example: an incident alerted at minute 0 and returned again at minute 30 is skipped;
            // returned at minute 61 it is alerted again and its time is refreshed.
            if (timeAlerted != null && (System.currentTimeMillis() - timeAlerted) < ALERT_STORAGE_TIME_MS) {
                continue;
            }
            // Ids are recorded before the cone and type filters run, so an incident dropped by
            // those filters is also skipped for the next hour.
            notifiedIncidentsMap.put(incident.getId(), System.currentTimeMillis());
            newIncidentList.add(incident);
        }

        if (!newIncidentList.isEmpty()) {
            logger.debug("Received incidents to alert. Amount before filter: " + newIncidentList.size());

            // Fire only if there's a listener
            if (listener != null) {
                List<Incident> alertList = new ArrayList<>();
                for (Incident incident : newIncidentList) {
                    alertList.add(incident);
                }

                // filterData also sets each incident's distance, which the comparator then uses to
                // order the list.
                alertList = filterData(alertList);

                logger.debug("Amount after filter: " + alertList.size());

                if (!alertList.isEmpty()) {
                    // Sort the list if comparator exists
                    if (comparator != null) {
                        Collections.sort(alertList, comparator);
                    }
                    // The listener is called only when at least one incident survives the filters.
                    listener.onResult(alertList);
                }
            }
        }
    }

    /**
     * Changes the caller's list in place; removing through the iterator avoids a
     * ConcurrentModificationException during the loop.
     */
    private void removeNonActiveIncidents(List<XDIncident> incidents) {
        // Removing all non-active xd incidents
        Iterator<XDIncident> iter = incidents.iterator();
        while (iter.hasNext()) {
            XDIncident incident = iter.next();
            // Removing non-active incidents
            if (incident.getStatus() != XDIncident.Status.ACTIVE) {
                iter.remove();
            }
        }
    }

    /**
     * Returns an empty list when there is no last location or the last bearing is NaN, so nothing
     * is alerted without a heading.
     */
    private List<Incident> filterData(List<Incident> incidents) {
        List<Incident> filteredIncidents = new ArrayList<>();
        Location lastLocation = geolocationController.getLastLocation();

        float lastBearing = geolocationController.getLastBearing();

        if (lastLocation == null || Float.isNaN(lastBearing)) {
            return filteredIncidents;
        }

        for (Incident incident : incidents) {
            // Update distance to incident
            incident.setDistanceKM(GeoUtils.distanceKM(GeoPoint.fromLocation(lastLocation), incident.getLocation()));

            // The incident's angle from the current heading. It is compared against half the full
            // cone angle: with forwardConeAngle 90, incidents beyond 45 are dropped.
            double bearing = incident.getBearingAngle(lastLocation, lastBearing);

            // First filter out incidents out of the driver's cone.
            if ((bearing > (forwardConeAngle / 2))) {
                continue;
            }

            // Now filter out incidents that the user does not care about.
            if (filter != null && !filter.isItemAllowed(incident)) {
                continue;
            }

            // The incident passed all the filters.
            filteredIncidents.add(incident);
        }

        return filteredIncidents;
    }

    @Override
    public void onError(Error error) {
        isInProgress = false;
        currentRequest = null;

        // double the retry interval, up to max of the alertInterval.
        retryInterval *= 2;
        // Example with alertInterval 5000: successive errors give delays of 2000, 4000, 5000,
        // 5000.
        if (retryInterval > alertInterval) {
            retryInterval = alertInterval;
        }

        // The next attempt comes after retryInterval and then repeats every alertInterval until a
        // result resets the timer.
        resetUpdateTimer(retryInterval);

        if (listener != null) {
            listener.onError(error);
        }
    }

    /**
     * Returns the radius of the last request.
     *
     * @return The radius of the last request, or -1 if none was made
     */
    public double getLastRequestedDistance() {
        // Only the standard path assigns requestParams, so in XD mode this returns -1. The value
        // is in miles or metres, per the unit setting, and already divided by speedFactor.
        return requestParams != null ? requestParams.getRadius() : -1;
    }
}
