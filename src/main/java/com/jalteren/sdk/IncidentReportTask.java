/*
 * Runs a user incident report as one cancellable task with up to two network steps. execute
 * submits at once when a description is present. Otherwise it first asks the manager's search
 * manager to reverse geocode the report location, handing over a ReverseGeocodeListener. That
 * listener copies the first match's address into the options and then calls submitIncident,
 * whether geocoding succeeded or not. submitIncident picks a request name from the incident type
 * and builds the request through the manager's factory. activeRequest holds the most recently
 * started step, so cancel stops whichever one was started last.
 */
package com.jalteren.sdk;

import android.text.TextUtils;

import com.android.volley.Response;
import com.jalteren.sdk.model.GeoPoint;
import com.jalteren.sdk.model.response.LegacyIncidentResponse;

/*
 * Submits an incident report, reverse geocoding the location first when no description is set.
 */
class IncidentReportTask implements ICancellable {
    /**
     * The manager supplies the searchManager used for geocoding and the factory used to build the
     * report request.
     */
    final IncidentsManager manager;
    /**
     * Shared with ReverseGeocodeListener, which writes the geocoded address into these options
     * before submitIncident reads the description.
     */
    final IncidentsManager.IncidentReportOptions options;
    final Response.Listener<LegacyIncidentResponse> successListener;
    final Response.ErrorListener errorListener;
    /**
     * The geocode request first, then the report request once submitIncident runs; it becomes null
     * after cancel or when the type is not recognised.
     */
    private ICancellable activeRequest;

    IncidentReportTask(IncidentsManager manager,
                       IncidentsManager.IncidentReportOptions options,
                       Response.Listener<LegacyIncidentResponse> successListener,
                       Response.ErrorListener errorListener) {
        this.manager = manager;
        this.options = options;
        this.successListener = successListener;
        this.errorListener = errorListener;
    }

    /**
     * Cancels only the request stored at this moment. A second call does nothing, because the
     * field is cleared after the first.
     */
    public void cancel() {
        if (activeRequest != null) {
            activeRequest.cancel();
            activeRequest = null;
        }
    }

    /**
     * Returns this task rather than the inner request, so a later cancel follows the switch from
     * geocoding to submission.
     */
    public ICancellable execute() {
        // TextUtils.isEmpty treats both a null and a zero-length description as missing, so either
        // one leads to geocoding.
        if (TextUtils.isEmpty(options.getDescription())) {
            // First, get the reverse geocoded location then submit the incident.
            SearchManager.ReverseGeocodeOptions geocodeOptions = new SearchManager.ReverseGeocodeOptions(new
                    GeoPoint(options.getLocation().getLatitude(), options.getLocation()
                    .getLongitude()));

            // The location read above is non-null only because reportIncident rejects a null
            // location before it creates this task.
            activeRequest =
                    manager.searchManager.reverseGeocode(geocodeOptions, new ReverseGeocodeListener(this));
        } else {
            // Just submit the incident with the current options if a description is provided
            submitIncident();
        }
        return this;
    }

    /**
     * Reached either directly from execute or from ReverseGeocodeListener after geocoding. The
     * branches differ only in the request name. The side of road is sent as the enum position,
     * e.g. OTHER_SIDE sends 1, so reordering RoadSide changes the value the server receives.
     */
    final void submitIncident() {
        // Only construction (1), accident (4), police (6) and hazard (8) build a request; other
        // values, such as INCIDENT_TYPE_EVENT (2), reach the default branch.
        switch (options.getIncidentType()) {
            case IncidentsManager.INCIDENT_TYPE_CONSTRUCTION:
                activeRequest =
                        manager.factory.newIncidentReportRequest("ConstructionIncident",
                                options.getId(),
                                options.getVersion(),
                                options.getLocation(),
                                options.getDescription(), options
                                        .getSideOfRoad()
                                        .ordinal(),
                                successListener,
                                errorListener)
                                .execute();
                break;
            case IncidentsManager.INCIDENT_TYPE_ACCIDENT:
                activeRequest =
                        manager.factory.newIncidentReportRequest("AccidentIncident",
                                options.getId(),
                                options.getVersion(),
                                options.getLocation(),
                                options.getDescription(), options
                                        .getSideOfRoad()
                                        .ordinal(),
                                successListener,
                                errorListener)
                                .execute();
                break;
            case IncidentsManager.INCIDENT_TYPE_POLICE:
                activeRequest =
                        manager.factory.newIncidentReportRequest("PoliceIncident",
                                options.getId(),
                                options.getVersion(),
                                options.getLocation(),
                                options.getDescription(), options
                                        .getSideOfRoad()
                                        .ordinal(),
                                successListener,
                                errorListener)
                                .execute();
                break;
            case IncidentsManager.INCIDENT_TYPE_HAZARD:
                activeRequest =
                        manager.factory.newIncidentReportRequest("HazardIncident",
                                options.getId(),
                                options.getVersion(),
                                options.getLocation(),
                                options.getDescription(), options
                                        .getSideOfRoad()
                                        .ordinal(),
                                successListener,
                                errorListener)
                                .execute();
                break;
            default:
                // For an unknown type nothing is sent: the stored request is cleared, the type is
                // logged, and neither listener is called from here.
                activeRequest = null;
                IncidentsManager.logger
                        .error("Invalid incident report type specified: {}",
                                options
                                        .getIncidentType());
        }
    }
}
