/*
 * Public SDK entry point for traffic incidents. It fetches incidents by box or radius in two
 * request styles: bit-mask IncidentOptions subclasses, and XD requests with enum-based
 * XDIncidentOptionsBase subclasses. It also reports, reviews and deletes user incidents. Each call
 * checks its options and listener, turns the options into string parameters, builds a request
 * through the shared RequestFactory and returns it as an ICancellable. Results reach the listener
 * after road closures are filtered out or, for XD results, after a predicate retypes and filters
 * each incident. Reporting is delegated to IncidentReportTask.
 */
package com.jalteren.sdk;

import android.location.Location;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalteren.sdk.config.IncidentsConfig;
import com.jalteren.sdk.geolocation.LocationProvider;
import com.jalteren.sdk.model.GeoPoint;
import com.jalteren.sdk.model.Incident;
import com.jalteren.sdk.model.JsonRestEntityBase;
import com.jalteren.sdk.model.LegacyIncident;
import com.jalteren.sdk.model.XDIncident;
import com.jalteren.sdk.model.response.GetXDIncidentResponse;
import com.jalteren.sdk.model.response.LegacyIncidentResponse;
import com.jalteren.sdk.model.response.LegacyIncidentsResponse;
import com.jalteren.sdk.phs.Phs;
import com.jalteren.sdk.proguard.Keep;
import com.jalteren.sdk.proguard.KeepName;
import com.jalteren.sdk.proguard.KeepPublicMembers;
import com.jalteren.sdk.transport.RequestFactory;
import com.jalteren.sdk.transport.ServerEndpoints;
import com.jalteren.sdk.utils.CollectionUtils;
import com.jalteren.sdk.utils.Flags;
import com.jalteren.sdk.utils.GeoUtils;
import com.jalteren.sdk.utils.LocaleUtils;
import com.jalteren.sdk.utils.UserPreferences;
import com.jalteren.sdk.utils.ValueConverter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Class for interacting with the incidents API.
 * This is the public API for clients of the SDK.
 */
@KeepName
@KeepPublicMembers
public class IncidentsManager {
    /**
     * All incident types.
     */
    public static final int INCIDENT_TYPE_ALL = 65535;
    /**
     * Road construction incidents.
     */
    public static final int INCIDENT_TYPE_CONSTRUCTION = 1;
    /**
     * Planned events like concerts, sporting events, ect.
     */
    public static final int INCIDENT_TYPE_EVENT = 2;
    /**
     * Real time traffic events.
     */
    public static final int INCIDENT_TYPE_CONGESTION = 3;
    /**
     * Real time incidents.
     */
    public static final int INCIDENT_TYPE_ACCIDENT = 4;
    /**
     * Police activities like investigations and search and rescue operations that <b>do not</b> involve road closures.
     */
    public static final int INCIDENT_TYPE_POLICE = 6;
    /**
     * Incident that closes the road.
     */
    public static final int INCIDENT_TYPE_ROAD_CLOSURE = 7;
    /**
     * Hazards like obstacles in the road, downed trees.
     */
    public static final int INCIDENT_TYPE_HAZARD = 8;
    /**
     * Official feed incidents only
     */
    public static final int INCIDENT_SOURCE_INRIXONLY = 1;
    /**
     * Community incidents only
     */
    public static final int INCIDENT_SOURCE_COMMUNITY = 2;
    /**
     * All sources
     */
    public static final int INCIDENT_SOURCE_ALL = 255;
    /**
     * Minimal impact (a 0 on a 0-4 scale).
     */
    public static final int INCIDENT_SEVERITY_0 = 0;
    /**
     * Slight impact (a 1 on a 0-4 scale).
     */
    public static final int INCIDENT_SEVERITY_1 = 1;
    /**
     * Moderate impact(a 2 on a 0-4 scale).
     */
    public static final int INCIDENT_SEVERITY_2 = 2;
    /**
     * High impact(a 3 on a 0-4 scale).
     */
    public static final int INCIDENT_SEVERITY_3 = 3;
    /**
     * Severe impact(a 4 on a 0-4 scale).
     */
    public static final int INCIDENT_SEVERITY_4 = 4;
    /**
     * Used by incidentEventCodeFromType when a report response carries no event code; there is one
     * code for each reportable type.
     */
    public static final int INCIDENT_CODE_CONSTRUCTION = 701;
    public static final int INCIDENT_CODE_ACCIDENT = 201;
    public static final int INCIDENT_CODE_POLICE = 1477;
    public static final int INCIDENT_CODE_HAZARD = 901;
    /**
     * All incident severities.
     */
    public static final String INCIDENT_SEVERITY_ALL = new StringBuilder().append(INCIDENT_SEVERITY_0).append(",").append
            (INCIDENT_SEVERITY_1).append(",").append(INCIDENT_SEVERITY_2).append(",").append(INCIDENT_SEVERITY_3)
            .append(",").append(INCIDENT_SEVERITY_4).toString();
    /**
     * Output fields are single bits that callers OR together, e.g. ID | LATLONG = 1 | 32 = 33. The
     * value 65535 sets all sixteen low bits, and getOutputFieldsAsString sends it as the single
     * word All.
     */
    public static final int INCIDENT_OUTPUT_FIELD_ALL = 65535;
    public static final int INCIDENT_OUTPUT_FIELD_ID = 1;
    public static final int INCIDENT_OUTPUT_FIELD_VERSION = 2;
    public static final int INCIDENT_OUTPUT_FIELD_TYPE = 4;
    public static final int INCIDENT_OUTPUT_FIELD_SEVERITY = 8;
    public static final int INCIDENT_OUTPUT_FIELD_EVENT_CODE = 16;
    public static final int INCIDENT_OUTPUT_FIELD_LATLONG = 32;
    public static final int INCIDENT_OUTPUT_FIELD_IMPACTING = 64;
    public static final int INCIDENT_OUTPUT_FIELD_START_TIME = 128;
    public static final int INCIDENT_OUTPUT_FIELD_END_TIME = 256;
    public static final int INCIDENT_OUTPUT_FIELD_DELAY_IMPACT = 512;
    public static final int INCIDENT_OUTPUT_FIELD_PARAMETERIZED_DESCRIPTION = 1024;
    public static final int INCIDENT_OUTPUT_FIELD_SHORT_DESCRIPTION = 2048;
    public static final int INCIDENT_OUTPUT_FIELD_FULL_DESCRIPTION = 4096;
    public static final int INCIDENT_OUTPUT_FIELD_HEAD_TAIL = 8192;
    /**
     * Incidents only
     */
    public static final int INCIDENT_RESULT_TYPE_INCIDENTS = 1;
    /**
     * Construction
     */
    public static final int INCIDENT_RESULT_TYPE_CONSTRUCTION = 2;
    /**
     * Events
     */
    public static final int INCIDENT_RESULT_TYPE_EVENTS = 4;
    /**
     * Congestion
     */
    public static final int INCIDENT_RESULT_TYPE_CONGESTION = 8;
    /**
     * Police
     */
    public static final int INCIDENT_RESULT_TYPE_POLICE = 16;
    /**
     * Hazards
     */
    public static final int INCIDENT_RESULT_TYPE_HAZARD = 32;
    /**
     * Road closures
     */
    public static final int INCIDENT_RESULT_TYPE_ROAD_CLOSURE = 64;
    /**
     * Any incident type
     */
    public static final int INCIDENT_RESULT_TYPE_ALL = 65535;
    /**
     * Also used by IncidentReportTask to log an unknown report type.
     */
    static final Logger logger = LoggerFactory.getLogger(IncidentsManager.class);
    /**
     * Package-visible, like factory, so IncidentReportTask can reverse geocode and build report
     * requests with the same collaborators.
     */
    final SearchManager searchManager;
    final RequestFactory factory;
    /**
     * Supplies the display zoom limits and the road closure and accident code sets used when
     * filtering XD incidents.
     */
    private final IncidentsConfig incidentsConfig;

    /**
     * Takes the factory, incidents configuration and search manager from JalterenCore, so JalterenCore
     * must be configured before an instance is created.
     */
    protected IncidentsManager() {
        this(new RequestFactory(), JalterenCore.getConfiguration().getIncidentsConfig(),
                JalterenCore.getSearchManager());
    }

    /**
     * Takes every collaborator as an argument so they can be supplied directly instead of through
     * JalterenCore.
     */
    IncidentsManager(RequestFactory factory, IncidentsConfig config, SearchManager searchManager) {
        this.factory = factory;
        this.incidentsConfig = config;
        this.searchManager = searchManager;
    }

    /**
     * Maps the four reportable types to their event codes, e.g. INCIDENT_TYPE_ACCIDENT (4) gives
     * 201; any other type leaves the result at 0.
     */
    static int incidentEventCodeFromType(final int incidentType) {
        int eventCode = 0;
        switch (incidentType) {
            case INCIDENT_TYPE_CONSTRUCTION:
                eventCode = INCIDENT_CODE_CONSTRUCTION;
                break;
            case INCIDENT_TYPE_ACCIDENT:
                eventCode = INCIDENT_CODE_ACCIDENT;
                break;
            case INCIDENT_TYPE_POLICE:
                eventCode = INCIDENT_CODE_POLICE;
                break;
            case INCIDENT_TYPE_HAZARD:
                eventCode = INCIDENT_CODE_HAZARD;
                break;
        }
        return eventCode;
    }

    /**
     * Removes in place each incident whose event code IncidentUtils.isRoadClosure flags, so the
     * list must be modifiable; the callers pass a LinkedList copy for this. Null and empty lists
     * are returned untouched.
     */
    private static void filterRoadClosures(List<Incident> incidents) {
        if (incidents == null || incidents.isEmpty()) {
            return;
        }
        // Removing through the iterator lets the list shrink during the walk without a
        // ConcurrentModificationException.
        ListIterator<Incident> it = incidents.listIterator();
        while (it.hasNext()) {
            Incident incident = it.next();
            Integer eventCode = incident.getEventCode();
            // Remove road closures from results
            if (IncidentUtils.isRoadClosure(eventCode)) {
                it.remove();
            }
        }
    }

    /**
     * Whatever configuration of this SDK is currently set used by this Manager
     *
     * @return Incidents SDK configuration.
     */
    public IncidentsConfig getConfiguration() {
        return this.incidentsConfig;
    }

    /**
     * Gets incidents within a box defined by two points.
     *
     * @param options  Required parameters for the request.
     * @param listener Required callback which will receive the results.
     * @return A ICancellable instance.
     */
    public ICancellable getIncidentsInBox(final IncidentBoxOptions options,
                                          final IIncidentsResponseListener listener) {
        // Missing arguments throw IncidentsManagerException before any request is built, so
        // nothing is sent and no callback runs.
        if (options == null) {
            throw JalterenException.getOptionsRequiredException()
                    .as(IncidentsManagerException.class);
        }
        if (listener == null) {
            throw JalterenException.getCallbackRequiredException()
                    .as(IncidentsManagerException.class);
        }
        // The parameter strings are computed now, at call time. The road closure check in the
        // callback reads the options' type again when the response arrives.
        GeoPoint corner1 = options.getCorner1();
        GeoPoint corner2 = options.getCorner2();
        final String incidentTypeString = options.getIncidentTypeAsString();
        final String incidentSourceString = options.getIncidentSourceAsString();
        final String severityString = options.getSeverityAsString();
        final String outputFieldsString = options.getOutputFieldsAsString();
        return factory
                .newRequest(LegacyIncidentsResponse.class,
                        new Response.Listener<LegacyIncidentsResponse>() {
                            @Override
                            public void onResponse(LegacyIncidentsResponse response) {
                                logger.debug("Incident.onResponse {}", response);
                                // Copied into a LinkedList so filterRoadClosures can remove
                                // entries without altering the response's own list.
                                List<Incident>
                                        incidents =
                                        new LinkedList<Incident>(response.getResult());
                                // When bit 64 is clear, road closures are dropped. E.g.
                                // CONSTRUCTION | POLICE = 2 | 16 = 18 lacks bit 64, so closures
                                // are removed, while 65535 keeps them.
                                if ((options.getIncidentType()
                                        & INCIDENT_RESULT_TYPE_ROAD_CLOSURE) !=
                                        INCIDENT_RESULT_TYPE_ROAD_CLOSURE) {
                                    // Filter out road closures
                                    filterRoadClosures(incidents);
                                }
                                listener.onResult(CollectionUtils.asReadOnlyList
                                        (incidents));
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Volley failures are wrapped in Error and passed on; every request method
                        // in this class wraps them the same way.
                        listener.onError(new Error(error));
                    }
                }
                )
                .setApiName("IncidentsInBox")
                .setEndpoint(ServerEndpoints.getInstance().getEndpoint())
                .setRegion(GeoUtils.getCenter(corner1, corner2))
                .setParameter("corner1", corner1)
                .setParameter("corner2", corner2)
                .setParameter("incidenttype", incidentTypeString)
                .setParameter("incidentsource", incidentSourceString)
                .setParameter("severity", severityString)
                .setParameter("incidentoutputfields", outputFieldsString)
                .build()
                .execute();
    }

    /**
     * Gets incidents within a specified radius of a geographical point.
     *
     * @param options  Required parameters for the request.
     * @param listener Required callback which will receive the results.
     * @return A ICancellable instance.
     */
    public ICancellable getIncidentsInRadius(final IncidentRadiusOptions options,
                                             final IIncidentsResponseListener listener) {
        if (options == null) {
            throw JalterenException.getOptionsRequiredException()
                    .as(IncidentsManagerException.class);
        }
        if (listener == null) {
            throw JalterenException.getCallbackRequiredException()
                    .as(IncidentsManagerException.class);
        }
        // The radius goes with the center, and units are sent as the enum position, so reordering
        // UserPreferences.Unit changes the number sent.
        GeoPoint center = options.getCenter();
        Double radius = options.getRadius();
        UserPreferences.Unit units = options.getUnits();
        String incidentTypeString = options.getIncidentTypeAsString();
        String incidentSourceString = options.getIncidentSourceAsString();
        String severityString = options.getSeverityAsString();
        String outputFieldsString = options.getOutputFieldsAsString();

        return factory
                .newRequest(LegacyIncidentsResponse.class,
                        new Response.Listener<LegacyIncidentsResponse>() {
                            @Override
                            public void onResponse(LegacyIncidentsResponse response) {
                                logger.debug("Incident.onResponse {}", response);
                                List<Incident>
                                        incidents =
                                        new LinkedList<Incident>(response.getResult());
                                // The same road closure rule as the box call, again read from the
                                // options at response time.
                                if ((options.getIncidentType()
                                        & INCIDENT_RESULT_TYPE_ROAD_CLOSURE) !=
                                        INCIDENT_RESULT_TYPE_ROAD_CLOSURE) {
                                    // Filter out road closures
                                    filterRoadClosures(incidents);
                                }
                                listener.onResult(CollectionUtils.asReadOnlyList
                                        (incidents));
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        listener.onError(new Error(error));
                    }
                }
                )
                .setApiName("IncidentsInRadius")
                .setEndpoint(ServerEndpoints.getInstance().getEndpoint())
                .setRegion(center)
                .setParameter("center", center)
                .setParameter("radius", radius)
                .setParameter("incidenttype", incidentTypeString)
                .setParameter("incidentsource", incidentSourceString)
                .setParameter("units", units.ordinal())
                .setParameter("severity", severityString)
                .setParameter("incidentoutputfields", outputFieldsString)
                .build()
                .execute();
    }

    /**
     * Creates a user incident report.
     *
     * @param options  Required parameters for the request.
     * @param listener Required callback which will receive the results.
     * @return A ICancellable instance.
     */
    public ICancellable reportIncident(final IncidentReportOptions options,
                                       final IIncidentReportListener listener) {
        if (options == null) {
            throw JalterenException.getOptionsRequiredException()
                    .as(IncidentsManagerException.class);
        }
        if (listener == null) {
            throw JalterenException.getCallbackRequiredException()
                    .as(IncidentsManagerException.class);
        }
        // Stays null when the location is missing, so callers must expect a null return in that
        // case.
        final ICancellable task;

        // A missing location is reported through the listener instead of being thrown, and no
        // request starts. This happens when the device had no location when IncidentReportOptions
        // was built.
        if (options.getLocation() == null) {
            listener.onError(new Error(JalterenException
                    .getVolleyError(IncidentsManagerException.INVALID_LOCATION)));
            task = null;
        } else {
            Response.Listener<LegacyIncidentResponse> sucessListener =
                    new Response.Listener<LegacyIncidentResponse>() {
                        @Override
                        public void onResponse(LegacyIncidentResponse response) {
                            logger.debug("Incident.onResponse {}", response);
                            // A success response without a result is turned into an error with
                            // code 1006 rather than a result.
                            if (response.getResult() == null) {
                                listener.onError(new Error(JalterenException
                                        .getVolleyError(1006)));
                            } else {
                                Incident responseIncident = response.getResult();
                                // The incident is rebuilt from the response merged with the
                                // caller's options. Version falls back to 1 when the server sends
                                // 0 or less, and type and coordinates come from the options. A
                                // missing event code falls back to incidentEventCodeFromType. An
                                // empty full description is replaced by the options' description,
                                // which may hold the geocoded address. E.g. a hazard report
                                // answered with version 0 and no event code yields version 1 and
                                // code 901.
                                LegacyIncident incident = new LegacyIncident(
                                        responseIncident.getId(),
                                        responseIncident.getVersion() > 0 ?
                                                responseIncident.getVersion() : 1,
                                        Incident.IncidentType.valueOf(options
                                                .getIncidentType()),
                                        responseIncident.getSeverity(),
                                        options.getLocation().getLatitude(),
                                        options.getLocation().getLongitude(),
                                        responseIncident.getEventCode() != null
                                                ? responseIncident
                                                .getEventCode() : incidentEventCodeFromType
                                                (options.getIncidentType()),
                                        responseIncident.isImpacting(),
                                        responseIncident.getStartTime(),
                                        responseIncident.getEndTime(),
                                        responseIncident.getSource(),
                                        responseIncident
                                                .getShortDescription(),
                                        TextUtils
                                                .isEmpty(responseIncident
                                                        .getFullDescription())
                                                ? options.getDescription()
                                                : responseIncident
                                                .getFullDescription()
                                );
                                listener.onResult(incident);
                            }
                        }
                    };
            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    listener.onError(new Error(error));
                }
            };
            // Id and version must either both be set or both be missing
            if ((options.getId() != null || options.getVersion() != null) &&
                    ((options.getId() != null && options.getVersion() ==
                            null) ||
                            (options.getId() == null))) {
                // This check runs only after the location test, so a report that has no location
                // and an id without a version gets onError rather than this exception.
                throw new IncidentsManagerException(IncidentsManagerException
                        .REQUIRED_INCIDENT_REPORT_PARAMETERS_MISSING);
            } else {
                // execute returns the task itself, so the returned ICancellable cancels whichever
                // step of the report is running.
                task =
                        new IncidentReportTask(this, options, sucessListener,
                                errorListener).execute();
            }
        }
        return task;
    }

    /**
     * Confirm or reject the validity of an incident.
     *
     * @param options  Required parameters for the request.
     * @param listener Required callback which will receive the results.
     * @return A ICancellable instance.
     */
    public ICancellable reviewIncident(IncidentReviewOptions options,
                                       final IIncidentReviewListener listener) {
        if (options == null) {
            throw JalterenException.getOptionsRequiredException()
                    .as(IncidentsManagerException.class);
        }
        if (listener == null) {
            throw JalterenException.getCallbackRequiredException()
                    .as(IncidentsManagerException.class);
        }

        Long id = options.getId();
        Integer version = options.getVersion();
        final boolean confirmed = options.getConfirmed();

        Response.Listener<JsonRestEntityBase> successListener =
                new Response.Listener<JsonRestEntityBase>() {
                    @Override
                    public void onResponse(JsonRestEntityBase response) {
                        logger.debug("Incident.onResponse {}", response);
                        // Any successful response counts as true; the body is only logged.
                        listener.onResult(true);
                    }
                };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onError(new Error(error));
            }
        };
        // true confirms the incident and false reports it as cleared; both APIs receive the same
        // incidentid and incidentversion parameters.
        final String apiName = confirmed ? "ConfirmIncident" :
                "ConfirmIncidentCleared";

        return factory
                .newRequest(JsonRestEntityBase.class, successListener,
                        errorListener)
                .setApiName(apiName)
                .setEndpoint(ServerEndpoints.getInstance().getEndpoint())
                .setParameter("incidentid", id)
                .setParameter("incidentversion", version)
                .build()
                .execute();
    }

    /**
     * Deletes an incident report.
     *
     * @param options  Required parameters for the request.
     * @param listener Required callback which will receive the results.
     * @return A ICancellable instance.
     */
    public ICancellable deleteIncident(IncidentDeleteOptions options,
                                       final IIncidentDeleteListener listener) {
        if (options == null) {
            throw JalterenException.getOptionsRequiredException()
                    .as(IncidentsManagerException.class);
        }
        if (listener == null) {
            throw JalterenException.getCallbackRequiredException()
                    .as(IncidentsManagerException.class);
        }
        // Deletion sends the same id and version parameters as a review, but with HTTP DELETE to
        // the Incident API.
        Long id = options.getId();
        Integer version = options.getVersion();

        return factory
                .newRequest(JsonRestEntityBase.class,
                        new Response.Listener<JsonRestEntityBase>() {
                            @Override
                            public void onResponse(JsonRestEntityBase response) {
                                logger.debug("Incident.onResponse {}", response);
                                listener.onResult(true);
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        listener.onError(new Error(error));
                    }
                }
                )
                .setApiName("Incident")
                .setEndpoint(ServerEndpoints.getInstance().getEndpoint())
                .setHttpMethod(Request.Method.DELETE)
                .setParameter("incidentid", id)
                .setParameter("incidentversion", version)
                .build()
                .execute();
    }

    /**
     * Determines if the current map zoom level should show or hide incidents (and incident layers).
     *
     * @param mapZoomLevel The current map zoom level.
     * @return True if incidents should be shown. False otherwise.
     */
    public final boolean showIncidents(final float mapZoomLevel) {
        // Both limits are inclusive, e.g. with a configured range of 10 to 18, zoom levels 10 and
        // 18 show incidents while 9.5 does not.
        return mapZoomLevel >= incidentsConfig.getDisplayMinZoomLevel() && mapZoomLevel <=
                incidentsConfig.getDisplayMaxZoomLevel();
    }

    /**
     * Gets <b>XD Incidents</b> within a specified radius of a geographical point.
     *
     * @param options  Required parameters for the request.
     * @param listener Required callback which will receive the results.
     * @return A ICancellable instance.
     */
    public ICancellable getXDIncidentsInRadius(final XDIncidentOptionsInRadius options,
                                               final IXDIncidentResponseListener listener) {
        if (options == null) {
            throw JalterenException.getOptionsRequiredException()
                    .as(IncidentsManagerException.class);
        }
        if (listener == null) {
            throw JalterenException.getCallbackRequiredException()
                    .as(IncidentsManagerException.class);
        }
        // XD requests go to a separate endpoint and name their action through a parameter instead
        // of setApiName.
        final GeoPoint center = options.getCenter();

        return factory
                .newRequest(GetXDIncidentResponse.class,
                        new Response.Listener<GetXDIncidentResponse>() {
                            @Override
                            public void onResponse(GetXDIncidentResponse response) {
                                logger.debug("Incident.onResponse {}", response);
                                // A missing result gives an empty list through onResult rather
                                // than an error.
                                if (response.getResult() != null) {
                                    // The predicate is built inside the callback, so the options'
                                    // type mask at response time decides the filtering. The
                                    // request parameters were fixed when the method ran.
                                    List<XDIncident>
                                            filteredListOfXDIncidents =
                                            CollectionUtils
                                                    .filter(response
                                                                    .getResult().getXDIncidents(),
                                                            getXdIncidentFilteringPredicate(options));
                                    listener.onResult(CollectionUtils.asReadOnlyList
                                            (filteredListOfXDIncidents));
                                } else {
                                    listener.onResult(Collections.<XDIncident>emptyList());
                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        listener.onError(new Error(error));
                    }
                }
                )
                .setEndpoint(ServerEndpoints.getInstance().getXdEndpoint())
                .setRegion(center)
                .setParameter("action", "Mobile.XDIncidents.Radius")
                .setParameter("center", center.toQueryParam())
                .setParameter("radius", Double.toString(options.getRadius()))
                .setParameter("incidenttype", options.getIncidentTypesAsString())
                .setParameter("incidentsource", options.getIncidentSource().toString())
                .setParameter("severity", options.getListOfIncidentSeverity())
                .setParameter("incidentoutputfields", options.getIncidentOutputFieldsAsString())
                .setParameter("units", Integer.toString((options.getUnits())
                        .ordinal()))
                .setParameter("locrefmethod", options.getListOfLocRefMethods())
                .setParameter("status", options.getIncidentStatus().toString())
                .setParameter("format", "json")
                .setParameter("locale", LocaleUtils.getLanguageTag(options.getResultsLocale()))
                .build()
                .execute();
    }

    /**
     * Gets <b>XD Incidents</b> within a box defined by two points.
     *
     * @param options  Required parameters for the request.
     * @param listener Required callback which will receive the results.
     * @return A ICancellable instance.
     */
    public ICancellable getXDIncidentsInBox(final XDIncidentOptionsInBox options,
                                            final IXDIncidentResponseListener listener) {
        if (options == null) {
            throw JalterenException.getOptionsRequiredException()
                    .as(IncidentsManagerException.class);
        }
        if (listener == null) {
            throw JalterenException.getCallbackRequiredException()
                    .as(IncidentsManagerException.class);
        }
        // The region passed to the factory is the center computed by GeoUtils.getCenter, as in the
        // non-XD box call.
        final GeoPoint corner1 = options.getCorner1();
        final GeoPoint corner2 = options.getCorner2();

        return factory
                .newRequest(GetXDIncidentResponse.class,
                        new Response.Listener<GetXDIncidentResponse>() {
                            @Override
                            public void onResponse(GetXDIncidentResponse response) {
                                logger.debug("Incident.onResponse {}", response);
                                // Same handling as the radius variant: a null result gives an
                                // empty list; otherwise the shared predicate retypes and filters
                                // each incident.
                                if (response.getResult() != null) {
                                    List<XDIncident>
                                            filteredListOfXDIncidents =
                                            CollectionUtils
                                                    .filter(response
                                                                    .getResult().getXDIncidents(),
                                                            getXdIncidentFilteringPredicate(options));
                                    listener.onResult(CollectionUtils.asReadOnlyList
                                            (filteredListOfXDIncidents));
                                } else {
                                    listener.onResult(Collections.<XDIncident>emptyList());
                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        listener.onError(new Error(error));
                    }
                }
                )
                .setEndpoint(ServerEndpoints.getInstance().getXdEndpoint())
                .setRegion(GeoUtils.getCenter(corner1, corner2))
                .setParameter("action", "Mobile.XDIncidents.Box")
                .setParameter("corner1", corner1.toQueryParam())
                .setParameter("corner2", corner2.toQueryParam())
                .setParameter("incidenttype", options.getIncidentTypesAsString())
                .setParameter("incidentsource", options.getIncidentSource().toString())
                .setParameter("severity", options.getListOfIncidentSeverity())
                .setParameter("incidentoutputfields", options.getIncidentOutputFieldsAsString())
                .setParameter("units", Integer.toString((options.getUnits())
                        .ordinal()))
                .setParameter("locrefmethod", options.getListOfLocRefMethods())
                .setParameter("status", options.getIncidentStatus().toString())
                .setParameter("format", "json")
                .setParameter("locale", LocaleUtils.getLanguageTag(options.getResultsLocale()))
                .build()
                .execute();
    }

    /**
     * Builds the filter for XD results. apply has a side effect: it rewrites each incident's type
     * before testing it, even when all types are selected, so listeners receive the retyped
     * incidents.
     */
    CollectionUtils.IPredicate<XDIncident> getXdIncidentFilteringPredicate(final XDIncidentOptionsBase<?> options) {
        return new CollectionUtils.IPredicate<XDIncident>() {

            // Both code sets are read from the configuration once, when the predicate is created,
            // and reused for every incident in that response.
            final Set<Integer> roadClosureCodes = incidentsConfig.getRoadClosureCodes();
            final Set<Integer> accidentCodes = incidentsConfig.getAccidentCodes();
            // Reads the private mask of the options directly, which Java allows because
            // XDIncidentOptionsBase is nested in this class.
            final Flags flags = new Flags(options.incidentTypes);

            @Override
            @Keep
            public boolean apply(final XDIncident xdIncident) {
                boolean areAllTypesSelected = flags.isOn(XDIncidentOptionsBase.INCIDENT_TYPE_ALL);
                final Incident.IncidentType incidentType = xdIncident.getType();
                List<Integer>   jalterenCodes    = xdIncident.getJalterenEventCodes();
                // An incident counts as a road closure or an accident when any of its event codes
                // appears in the matching configured set.
                boolean isRoadClosure = !Collections.disjoint(roadClosureCodes, jalterenCodes);
                boolean isAccident    = !Collections.disjoint(accidentCodes, jalterenCodes);

                // A road closure code beats any other type. Otherwise only incidents typed
                // ACCIDENT are reconsidered: they stay ACCIDENT with an accident code or when
                // isUgi is true, and become HAZARD otherwise. E.g. an ACCIDENT with no accident
                // code and isUgi false becomes HAZARD, and passes only if bit 0x40 is set.
                if (isRoadClosure) {
                    xdIncident.setType(Incident.IncidentType.ROAD_CLOSURE);
                } else if (incidentType == Incident.IncidentType.ACCIDENT) {
                    if (isAccident || xdIncident.isUgi()) {
                        xdIncident.setType(Incident.IncidentType.ACCIDENT);
                    } else {
                        xdIncident.setType(Incident.IncidentType.HAZARD);
                    }
                }

                // With a partial mask such as ACCIDENTS | POLICE = 0x28, an incident passes only
                // if its type after retyping is ACCIDENT or POLICE.
                if (!areAllTypesSelected) {
                    boolean incidentMatchesType;
                    Incident.IncidentType type = xdIncident.getType();

                    // Each selected bit admits exactly one final type, and construction also
                    // requires that the incident is not a road closure. Weather (code 5) has no
                    // model type, so it reads as UNKNOWN.
                    incidentMatchesType =
                            (flags.isOn(XDIncidentOptionsBase.INCIDENT_TYPE_ROAD_CLOSURE)
                            && type == Incident.IncidentType.ROAD_CLOSURE)
                            || (flags.isOn(XDIncidentOptionsBase.INCIDENT_TYPE_ACCIDENTS)
                            && type == Incident.IncidentType.ACCIDENT)
                            || (flags.isOn(XDIncidentOptionsBase.INCIDENT_TYPE_CONGESTION)
                            && type == Incident.IncidentType.CONGESTION)
                            || (flags.isOn(XDIncidentOptionsBase.INCIDENT_TYPE_CONSTRUCTION)
                            && type == Incident.IncidentType.CONSTRUCTION
                            && !isRoadClosure)
                            || (flags.isOn(XDIncidentOptionsBase.INCIDENT_TYPE_EVENT)
                            && type == Incident.IncidentType.EVENT)
                            || (flags.isOn(XDIncidentOptionsBase.INCIDENT_TYPE_HAZARD)
                            && type == Incident.IncidentType.HAZARD)
                            || (flags.isOn(XDIncidentOptionsBase.INCIDENT_TYPE_POLICE)
                            && type == Incident.IncidentType.POLICE)
                            || (flags.isOn(XDIncidentOptionsBase.INCIDENT_TYPE_WEATHER)
                            && type == Incident.IncidentType.UNKNOWN);

                    return incidentMatchesType;
                } else {
                    return true;
                }
            }
        };
    }

    /**
     * Parameters only available when retrieving <b>XD Incidents</b>. From {@link IncidentsManager#getXDIncidentsInBox(XDIncidentOptionsInBox,
     * IncidentsManager.IXDIncidentResponseListener)} or {@link IncidentsManager#getXDIncidentsInRadius(XDIncidentOptionsInRadius,
     * IncidentsManager.IXDIncidentResponseListener)}.
     */
    @KeepName
    @KeepPublicMembers
    static abstract class XDIncidentOptionsBase<T> {
        /**
         * Inside this class these names hide the outer INCIDENT_TYPE_* constants and mean
         * something else. Here each type is one bit (POLICE is 0x20), while the outer constants
         * are plain numbers (POLICE is 6). 0xFFFF equals the outer INCIDENT_TYPE_ALL.
         */
        public static final int INCIDENT_TYPE_ALL = 0xFFFF;
        public static final int INCIDENT_TYPE_CONSTRUCTION = 0x1;
        public static final int INCIDENT_TYPE_EVENT = 0x2;
        public static final int INCIDENT_TYPE_CONGESTION = 0x4;
        public static final int INCIDENT_TYPE_ACCIDENTS = 0x8;
        public static final int INCIDENT_TYPE_WEATHER = 0x10;
        public static final int INCIDENT_TYPE_POLICE = 0x20;
        public static final int INCIDENT_TYPE_HAZARD = 0x40;
        public static final int INCIDENT_TYPE_ROAD_CLOSURE = 0x80;

        /**
         * Read both by getIncidentTypesAsString for the request and by the filtering predicate for
         * the response.
         */
        private int incidentTypes = INCIDENT_TYPE_ALL;

        /**
         * Taken from user preferences once, at construction, so a later preference change does not
         * affect an existing instance.
         */
        private final UserPreferences.Unit units;
        private final Set<Object> locRefMethods = new LinkedHashSet<Object>();
        /**
         * A LinkedHashSet keeps fields in the order they were added and ignores repeats, which
         * fixes the order in the joined parameter.
         */
        private final Set<IncidentOutputField> incidentOutputFields = new LinkedHashSet<IncidentOutputField>();
        private final Set<IncidentSeverity> severityList = new LinkedHashSet<IncidentSeverity>();
        private Locale locale;
        private IncidentStatus status;
        private IncidentSource incidentSource;

        /**
         * Defaults are every severity, eleven output fields (all but ALL, AREA and RDS), every
         * status and every source.
         */
        XDIncidentOptionsBase() {
            severityList.add(IncidentSeverity.ALL);
            incidentOutputFields.add(IncidentOutputField.ID);
            incidentOutputFields.add(IncidentOutputField.VERSION);
            incidentOutputFields.add(IncidentOutputField.TYPE);
            incidentOutputFields.add(IncidentOutputField.SEVERITY);
            incidentOutputFields.add(IncidentOutputField.EVENT_CODE);
            incidentOutputFields.add(IncidentOutputField.LAT_LONG);
            incidentOutputFields.add(IncidentOutputField.IMPACTING);
            incidentOutputFields.add(IncidentOutputField.START_TIME);
            incidentOutputFields.add(IncidentOutputField.END_TIME);
            incidentOutputFields.add(IncidentOutputField.SHORT_DESCRIPTION);
            incidentOutputFields.add(IncidentOutputField.FULL_DESCRIPTION);

            this.units = UserPreferences.getSettingUnits();
            this.status = IncidentStatus.ALL;
            this.incidentSource = IncidentSource.ALL;
        }

        final IncidentSource getIncidentSource() {
            return incidentSource;
        }

        /**
         * Replaces the whole list, and repeats keep their first position, e.g. ID, TYPE, ID yields
         * ID,Type.
         */
        public final void setIncidentOutputFields(final IncidentOutputField ... fields) {
            incidentOutputFields.clear();
            incidentOutputFields.addAll(Arrays.asList(fields));
        }

        final List<IncidentOutputField> getIncidentOutputFields() {
            // Returns a new list, so changing it does not change the stored set.
            return new ArrayList<IncidentOutputField>(incidentOutputFields);
        }

        final String getIncidentOutputFieldsAsString() {
            return TextUtils.join(",", getIncidentOutputFields());
        }

        public T setResultsLocale(Locale locale) {
            this.locale = locale;
            return (T) this;
        }

        /**
         * A null locale means the preferred locale is looked up on each call rather than stored.
         */
        protected Locale getResultsLocale() {
            return this.locale != null ? this.locale : UserPreferences.getPreferredLocale();
        }

        final UserPreferences.Unit getUnits() {
            return units;
        }

        final IncidentStatus getIncidentStatus() {
            return status;
        }

        final String getListOfLocRefMethods() {
            return TextUtils.join(",", locRefMethods);
        }

        /**
         * Turns the bit mask into request type names. Road closures have no request type of their
         * own, so that bit asks for construction, accidents and congestion. The hazard bit also
         * asks for accidents, and the predicate later sorts results into the selected types.
         * HashSet leaves the joined order unfixed, e.g. 0x80 | 0x20 yields Construction,
         * Incidents, Flow and Police in some order.
         */
        final String getIncidentTypesAsString() {
            Flags flags = new Flags(incidentTypes);
            String types;
            final Set<IncidentType> incidentTypesSet = new HashSet<IncidentType>();
            // INCIDENT_TYPE_ALL and the other type constants here resolve to the nested bit flags,
            // not to the outer plain numbers.
            boolean getAllTypes = flags.isOn(INCIDENT_TYPE_ALL);

            // first process special filtering
            if (flags.isOn(INCIDENT_TYPE_ROAD_CLOSURE) || getAllTypes) {
                // Road closures are incidents of type construction, accident and congestion
                incidentTypesSet.add(IncidentType.CONSTRUCTION);
                incidentTypesSet.add(IncidentType.ACCIDENTS);
                incidentTypesSet.add(IncidentType.CONGESTION);
            }
            // now add the rest of incident types
            if (flags.isOn(INCIDENT_TYPE_ACCIDENTS) || getAllTypes) {
                incidentTypesSet.add(IncidentType.ACCIDENTS);
            }
            if (flags.isOn(INCIDENT_TYPE_CONSTRUCTION) || getAllTypes) {
                incidentTypesSet.add(IncidentType.CONSTRUCTION);
            }
            if (flags.isOn(INCIDENT_TYPE_EVENT) || getAllTypes) {
                incidentTypesSet.add(IncidentType.EVENTS);
            }
            if (flags.isOn(INCIDENT_TYPE_POLICE) || getAllTypes) {
                incidentTypesSet.add(IncidentType.POLICE);
            }
            if (flags.isOn(INCIDENT_TYPE_CONGESTION) || getAllTypes) {
                incidentTypesSet.add(IncidentType.CONGESTION);
            }
            if (flags.isOn(INCIDENT_TYPE_WEATHER) || getAllTypes) {
                incidentTypesSet.add(IncidentType.WEATHER);
            }
            if (flags.isOn(INCIDENT_TYPE_HAZARD) || getAllTypes) {
                incidentTypesSet.add(IncidentType.ACCIDENTS);
                incidentTypesSet.add(IncidentType.HAZARD);
            }
            types = TextUtils.join(",", incidentTypesSet);
            return types;
        }

        final String getListOfIncidentSeverity() {
            return TextUtils.join(",", severityList);
        }

        public final T setIncidentSource(final IncidentSource incidentSource) {
            this.incidentSource = incidentSource;
            return (T) this;
        }

        public final T setIncidentStatus(IncidentStatus status) {
            this.status = status;
            return (T) this;
        }

        /**
         * Delegates to the list form below, which holds the rules.
         */
        public final T setIncidentSeverityTypes(final IncidentSeverity ... incidentSeverityTypes) {
            return setIncidentSeverityTypes(Arrays.asList(incidentSeverityTypes));
        }

        /**
         * Sets the incident types based on bitmasked values.
         * <p>Valid values: <code>INCIDENT_TYPE_CONSTRUCTION | INCIDENT_TYPE_EVENT |
         * INCIDENT_TYPE_CONGESTION | INCIDENT_TYPE_ACCIDENTS | INCIDENT_TYPE_WEATHER | INCIDENT_TYPE_POLICE |
         * INCIDENT_TYPE_HAZARD | INCIDENT_TYPE_ROAD_CLOSURE</code></p>
         * <p>Values can be OR'd (e.g. it can return CONSTRUCTION and WEATHER incidents only). Default value is INCIDENT_TYPE_ALL</p>
         * <p>i.e. <code>INCIDENT_TYPE_ACCIDENTS | INCIDENT_TYPE_POLICE;</code></p>
         *
         * @param incidentTypes Set to {@link #INCIDENT_TYPE_ALL} by default
         * @return Current options instance
         */
        public final T setIncidentTypes(int incidentTypes) {
            // Any int is accepted; bits outside the listed flags are not checked here.
            this.incidentTypes = incidentTypes;
            return (T) this;
        }

        /**
         * Rebuilds the list from scratch. Reaching ALL stops the loop and leaves ALL as the only
         * entry, e.g. LOW_IMPACT, ALL, HIGH_IMPACT yields just ALL. An empty argument leaves the
         * list empty, and repeats collapse.
         */
        public final T setIncidentSeverityTypes(List<IncidentSeverity> incidentSeverityTypes) {
            severityList.clear();

            for (IncidentSeverity incidentSeverity : incidentSeverityTypes) {
                if (incidentSeverity.equals(IncidentSeverity.ALL)) {
                    severityList.clear();
                    severityList.add(IncidentSeverity.ALL);
                    break;
                }
                severityList.add(incidentSeverity);
            }
            return (T) this;
        }

        @KeepName
        @KeepPublicMembers
        public enum IncidentStatus {
            /**
             * toString supplies the value sent as the status parameter.
             */
            ACTIVE("Active"),
            CLEARED("Cleared"),
            INACTIVE("Inactive"),
            ALL("All");
            private final String name;

            IncidentStatus(String name) {
                this.name = name;
            }

            @Override
            public final String toString() {
                return name;
            }
        }

        @KeepName
        @KeepPublicMembers
        public enum IncidentSeverity {
            /**
             * getName and toString supply the value joined into the severity parameter.
             */
            MINIMAL_IMPACT("0"),
            LOW_IMPACT("1"),
            MODERATE_IMPACT("2"),
            HIGH_IMPACT("3"),
            SEVERE_IMPACT("4"),
            ALL("");

            private final String name;

            IncidentSeverity(String name) {
                this.name = name;
            }

            public final String getName() {
                return name;
            }

            @Override
            public final String toString() {
                return name;
            }
        }

        @KeepName
        @KeepPublicMembers
        public enum IncidentOutputField {
            /**
             * toString supplies the names joined into incidentoutputfields.
             */
            ALL("All"),
            ID("ID"),
            VERSION("Version"),
            TYPE("Type"),
            SEVERITY("Severity"),
            EVENT_CODE("EventCode"),
            LAT_LONG("LatLong"),
            IMPACTING("Impacting"),
            START_TIME("StartTime"),
            END_TIME("EndTime"),
            AREA("Area"),
            RDS("Rds"),
            SHORT_DESCRIPTION("ShortDescription"),
            FULL_DESCRIPTION("FullDescription");

            private final String name;

            IncidentOutputField(String name) {
                this.name = name;
            }

            @Override
            public final String toString() {
                return name;
            }
        }

        /**
         * Incident types used in XD incident requests.
         */
        @KeepName
        @KeepPublicMembers
        public enum IncidentType {
            /**
             * The private ordinal field is a request code, not Enum.ordinal(), which gives the
             * declaration position. HAZARD is declared eighth, so ordinal() gives 7 while the
             * field holds 8. toString supplies the name that is sent.
             */
            ALL("All", 0),
            CONSTRUCTION("Construction", 1),
            EVENTS("Events", 2),
            CONGESTION("Flow", 3),
            ACCIDENTS("Incidents", 4),
            WEATHER("Weather", 5),
            POLICE("Police", 6),
            HAZARD("Hazard", 8);

            IncidentType(final String name, final int ordinal) {
                this.name = name;
                this.ordinal = ordinal;
            }

            private final String name;
            private final int ordinal;

            @Override
            public final String toString() {
                return name;
            }

            /**
             * Looks up by the code, not by declaration position; 7 and any other unlisted code
             * give null.
             */
            protected static IncidentType getFromOrdinal(int ordinal) {
                IncidentType incidentType = null;
                switch (ordinal) {
                    case 0:
                        incidentType = IncidentType.ALL;
                        break;
                    case 1:
                        incidentType = IncidentType.CONSTRUCTION;
                        break;
                    case 2:
                        incidentType = IncidentType.EVENTS;
                        break;
                    case 3:
                        incidentType = IncidentType.CONGESTION;
                        break;
                    case 4:
                        incidentType = IncidentType.ACCIDENTS;
                        break;
                    case 5:
                        incidentType = IncidentType.WEATHER;
                        break;
                    case 6:
                        incidentType = IncidentType.POLICE;
                        break;
                    case 8:
                        incidentType = IncidentType.HAZARD;
                        break;
                }
                return incidentType;
            }
        }

        /**
         * Incident data sources
         */
        @KeepName
        @KeepPublicMembers
        public enum IncidentSource {
            /**
             * toString supplies the incidentsource parameter value.
             */
            ALL("All"),
            JALTEREN_ONLY("INRIXonly"),
            COMMUNITY("Community");
            private final String name;

            IncidentSource(String name) {
                this.name = name;
            }

            @Override
            public final String toString() {
                return name;
            }
        }
    }

    /**
     * Parameters only available when retrieving <b>XD Incidents in a box</b>.
     *
     * @see IncidentsManager#getXDIncidentsInBox(XDIncidentOptionsInBox, IncidentsManager.IXDIncidentResponseListener)
     */
    @KeepName
    @KeepPublicMembers
    public static final class XDIncidentOptionsInBox extends XDIncidentOptionsBase<XDIncidentOptionsInBox> {
        private GeoPoint corner1;
        private GeoPoint corner2;

        /**
         * The constructor runs the validating setters, so an invalid corner throws before an
         * instance exists.
         */
        public XDIncidentOptionsInBox(GeoPoint corner1, GeoPoint corner2) {
            setCorner1(corner1);
            setCorner2(corner2);
        }

        public final GeoPoint getCorner1() {
            return corner1;
        }

        /**
         * Sets the first corner of the search box.
         *
         * @param corner1 Valid {@link GeoPoint} instance.
         * @return this object for chaining calls.
         * @throws IncidentsManagerException with code {@link IncidentsManagerException#INVALID_CORNER1} if the point is invalid.
         */
        public final XDIncidentOptionsInBox setCorner1(final GeoPoint corner1) {
            // GeoPoint.isValid decides validity, and the stored corner stays unchanged when this
            // throws.
            if (!GeoPoint.isValid(corner1)) {
                throw new IncidentsManagerException(IncidentsManagerException.INVALID_CORNER1);
            }
            this.corner1 = corner1;
            return this;
        }

        public final GeoPoint getCorner2() {
            return corner2;
        }

        /**
         * Sets the second corner of the search box.
         *
         * @param corner2 Valid {@link GeoPoint} instance.
         * @return this object for chaining calls.
         * @throws IncidentsManagerException with code {@link IncidentsManagerException#INVALID_CORNER2} if the point is invalid.
         */
        public final XDIncidentOptionsInBox setCorner2(GeoPoint corner2) {
            if (!GeoPoint.isValid(corner2)) {
                throw new IncidentsManagerException(IncidentsManagerException.INVALID_CORNER2);
            }
            this.corner2 = corner2;
            return this;
        }
    }

    /**
     * Parameters only available when retrieving <b>XD Incidents in a radius</b>.
     *
     * @see IncidentsManager#getXDIncidentsInRadius(XDIncidentOptionsInRadius, IncidentsManager.IXDIncidentResponseListener)
     */
    @KeepName
    @KeepPublicMembers
    public static final class XDIncidentOptionsInRadius extends XDIncidentOptionsBase<XDIncidentOptionsInRadius> {
        private GeoPoint center;
        private double radius;

        /**
         * The validating setters run here, so an invalid center or radius throws at construction.
         */
        public XDIncidentOptionsInRadius(GeoPoint center, double radius) {
            setCenter(center);
            setRadius(radius);
        }

        public final XDIncidentOptionsInRadius setCenter(GeoPoint center) {
            if (!GeoPoint.isValid(center)) {
                throw new IncidentsManagerException(IncidentsManagerException.INVALID_CENTER);
            }
            this.center = center;
            return this;
        }

        public final XDIncidentOptionsInRadius setRadius(double radius) {
            // Zero and negative radii throw INVALID_RADIUS.
            if (radius <= 0) {
                throw new IncidentsManagerException(IncidentsManagerException.INVALID_RADIUS);
            }
            this.radius = radius;
            return this;
        }

        public final GeoPoint getCenter() {
            return center;
        }

        public final double getRadius() {
            return radius;
        }
    }

    /**
     * Class used to store and provide the parameters for incident requests.
     */
    @KeepName
    @KeepPublicMembers
    abstract static class IncidentOptions<T> {
        /**
         * As in the XD options, units are taken from preferences once, at construction.
         */
        private final UserPreferences.Unit units;
        /**
         * A mask of INCIDENT_RESULT_TYPE_* bits; type, source and severity start from the
         * configuration's defaults.
         */
        private int incidentType;
        private int incidentSource;
        private Integer[] severity;
        /**
         * Defaults to every output field, which getOutputFieldsAsString sends as All.
         */
        private int incidentOutputFields = IncidentsManager.INCIDENT_OUTPUT_FIELD_ALL;

        IncidentOptions(IncidentsConfig config) {
            incidentType = config.getDefaultTypes();
            incidentSource = config.getDefaultSources();
            severity = getDefaultSeverityFromConfig(config);
            units = UserPreferences.getSettingUnits();
        }

        /**
         * Parses the configured comma-separated severities. A null or empty setting gives null,
         * and getSeverityAsString then returns null. An entry that does not parse leaves null in
         * its slot, e.g. 0,x,2 gives 0, null, 2.
         */
        private static Integer[] getDefaultSeverityFromConfig(IncidentsConfig config) {
            Integer[] severity = null;
            String defaultSeverities = config.getDefaultSeverities();

            if (!TextUtils.isEmpty(defaultSeverities)) {
                String[] arraySeverities = defaultSeverities.split(",");

                if (arraySeverities.length != 0) {
                    severity = new Integer[arraySeverities.length];

                    for (int i = 0; i < arraySeverities.length; i++) {
                        Integer intValue = ValueConverter.tryParseInt(arraySeverities[i]);
                        if (intValue != null) {
                            severity[i] = intValue;
                        }
                    }
                }
            }
            return severity;
        }

        final int getIncidentType() {
            return incidentType;
        }

        public T setIncidentType(int incidentType) {
            this.incidentType = incidentType;
            return (T) this;
        }

        final int getIncidentSource() {
            return incidentSource;
        }

        public T setIncidentSource(int incidentSource) {
            this.incidentSource = incidentSource;
            return (T) this;
        }

        final String getOutputFieldsAsString() {
            String outputFields;
            Flags flags = new Flags(incidentOutputFields);

            // When the ALL check passes, the single word All is sent instead of a list of fields.
            if (flags.isOn(INCIDENT_OUTPUT_FIELD_ALL)) {
                outputFields = "All";
            } else {
                // Otherwise names are added in this fixed order, however the bits were combined,
                // e.g. LATLONG | ID = 33 gives ID,LatLong.
                StringBuilder builder = new StringBuilder();
                List<String> fields = new ArrayList<String>();

                if (flags.isOn(INCIDENT_OUTPUT_FIELD_ID)) {
                    fields.add("ID");
                }
                if (flags.isOn(INCIDENT_OUTPUT_FIELD_VERSION)) {
                    fields.add("Version");
                }
                if (flags.isOn(INCIDENT_OUTPUT_FIELD_TYPE)) {
                    fields.add("Type");
                }
                if (flags.isOn(INCIDENT_OUTPUT_FIELD_SEVERITY)) {
                    fields.add("Severity");
                }
                if (flags.isOn(INCIDENT_OUTPUT_FIELD_EVENT_CODE)) {
                    fields.add("EventCode");
                }
                if (flags.isOn(INCIDENT_OUTPUT_FIELD_LATLONG)) {
                    fields.add("LatLong");
                }
                if (flags.isOn(INCIDENT_OUTPUT_FIELD_IMPACTING)) {
                    fields.add("Impacting");
                }
                if (flags.isOn(INCIDENT_OUTPUT_FIELD_START_TIME)) {
                    fields.add("StartTime");
                }
                if (flags.isOn(INCIDENT_OUTPUT_FIELD_END_TIME)) {
                    fields.add("EndTime");
                }
                if (flags.isOn(INCIDENT_OUTPUT_FIELD_DELAY_IMPACT)) {
                    fields.add("DelayImpact");
                }
                if (flags.isOn(INCIDENT_OUTPUT_FIELD_PARAMETERIZED_DESCRIPTION)) {
                    fields.add("ParameterizedDescription");
                }
                if (flags.isOn(INCIDENT_OUTPUT_FIELD_SHORT_DESCRIPTION)) {
                    fields.add("ShortDescription");
                }
                if (flags.isOn(INCIDENT_OUTPUT_FIELD_FULL_DESCRIPTION)) {
                    fields.add("FullDescription");
                }
                if (flags.isOn(INCIDENT_OUTPUT_FIELD_HEAD_TAIL)) {
                    fields.add("HeadTail");
                }

                builder.append(TextUtils.join(",", fields));
                outputFields = builder.toString();
            }
            return outputFields;
        }

        public T setOutputFields(int outputFields) {
            this.incidentOutputFields = outputFields;
            return (T) this;
        }

        /**
         * A null array stays null rather than becoming a string.
         */
        final String getSeverityAsString() {
            return severity == null ? null : TextUtils.join(",", severity);
        }

        /**
         * Null is accepted and clears the stored severities. Otherwise at most five values, each
         * from 0 to 4; e.g. {0, 5} throws INVALID_INCIDENT_SEVERITY. Repeats are not rejected, so
         * {1, 1} is accepted.
         */
        public T setSeverity(Integer[] severity) {
            if (severity != null) {
                if (severity.length > 5) {
                    throw new IncidentsManagerException(IncidentsManagerException.INVALID_INCIDENT_SEVERITY);
                }
                for (Integer sev : severity) {
                    if (sev < 0 || sev > 4) {
                        throw new IncidentsManagerException(IncidentsManagerException.INVALID_INCIDENT_SEVERITY);
                    }
                }
            }
            this.severity = severity;
            return (T) this;
        }

        final UserPreferences.Unit getUnits() {
            return units;
        }

        /**
         * Uses the INCIDENT_RESULT_TYPE_* bits, not the INCIDENT_TYPE_* report values; e.g. 1 | 16
         * = 17 gives incident,police. Names follow the order of the checks below, so police comes
         * before congestion.
         */
        final String getIncidentTypeAsString() {
            String types;
            Flags flags = new Flags(incidentType);

            // This INCIDENT_TYPE_ALL is the outer constant, equal in value to
            // INCIDENT_RESULT_TYPE_ALL.
            if (flags.isOn(INCIDENT_TYPE_ALL)) {
                types = "all";
            } else {
                final List<String> incidentTypes = new LinkedList<String>();

                if (flags.isOn(INCIDENT_RESULT_TYPE_INCIDENTS)) {
                    incidentTypes.add("incident");
                }
                if (flags.isOn(INCIDENT_RESULT_TYPE_CONSTRUCTION)) {
                    incidentTypes.add("construction");
                }
                if (flags.isOn(INCIDENT_RESULT_TYPE_EVENTS)) {
                    incidentTypes.add("events");
                }
                if (flags.isOn(INCIDENT_RESULT_TYPE_POLICE)) {
                    incidentTypes.add("police");
                }
                if (flags.isOn(INCIDENT_RESULT_TYPE_CONGESTION)) {
                    incidentTypes.add("congestion");
                }
                if (flags.isOn(INCIDENT_RESULT_TYPE_HAZARD)) {
                    incidentTypes.add("hazard");
                }
                if (flags.isOn(INCIDENT_RESULT_TYPE_ROAD_CLOSURE)) {
                    incidentTypes.add("roadclosure");
                }
                types = TextUtils.join(",", incidentTypes);
            }
            return types;
        }

        /**
         * Only the low eight bits are compared with INCIDENT_SOURCE_ALL (255). Otherwise bit 1
         * adds inrixonly and bit 2 adds community, e.g. 3 gives inrixonly,community and 255 gives
         * All.
         */
        final String getIncidentSourceAsString() {
            String sources;
            if ((incidentSource & 0xFF) == IncidentsManager
                    .INCIDENT_SOURCE_ALL) {
                sources = "All";
            } else {
                final List<String> incidentSources = new LinkedList<String>();

                if ((incidentSource & 0x1) == IncidentsManager
                        .INCIDENT_SOURCE_INRIXONLY) {
                    incidentSources.add(("inrixonly"));
                }
                if ((incidentSource & 0x2) == IncidentsManager
                        .INCIDENT_SOURCE_COMMUNITY) {
                    incidentSources.add("community");
                }
                sources = TextUtils.join(",", incidentSources);
            }
            return sources;
        }
    }

    /**
     * Parameters only available when retrieving <b>incidents in a bounding box</b>.
     *
     * @see IncidentsManager#getIncidentsInBox(IncidentsManager.IncidentBoxOptions, IncidentsManager.IIncidentsResponseListener)
     */
    @KeepName
    @KeepPublicMembers
    public static final class IncidentBoxOptions extends IncidentOptions<IncidentBoxOptions> {
        private GeoPoint corner1;
        private GeoPoint corner2;

        /**
         * Reads defaults from the global JalterenCore configuration.
         */
        public IncidentBoxOptions(GeoPoint corner1, GeoPoint corner2) {
            // Reads the configuration through JalterenCore, so it must be configured before these
            // options are created.
            this(corner1, corner2, JalterenCore.getConfiguration()
                    .getIncidentsConfig());
        }

        /**
         * The superclass fills type, source and severity from the config before the corners are
         * validated.
         */
        IncidentBoxOptions(GeoPoint corner1, GeoPoint corner2, IncidentsConfig config) {
            super(config);
            setCorner1(corner1);
            setCorner2(corner2);
        }

        public final GeoPoint getCorner1() {
            return corner1;
        }

        /**
         * Sets the first corner of the search box.
         *
         * @param corner1 Valid {@link GeoPoint} instance.
         * @return this object for chaining calls.
         * @throws IncidentsManagerException with code {@link IncidentsManagerException#INVALID_CORNER1} if the point is invalid.
         */
        public final IncidentBoxOptions setCorner1(final GeoPoint corner1) {
            if (!GeoPoint.isValid(corner1)) {
                throw new IncidentsManagerException(IncidentsManagerException.INVALID_CORNER1);
            }
            this.corner1 = corner1;
            return this;
        }

        public final GeoPoint getCorner2() {
            return corner2;
        }

        /**
         * Sets the second corner of the search box.
         *
         * @param corner2 Valid {@link GeoPoint} instance.
         * @return this object for chaining calls.
         * @throws IncidentsManagerException with code {@link IncidentsManagerException#INVALID_CORNER2} if the point is invalid.
         */
        public final IncidentBoxOptions setCorner2(GeoPoint corner2) {
            if (!GeoPoint.isValid(corner2)) {
                throw new IncidentsManagerException(IncidentsManagerException.INVALID_CORNER2);
            }
            this.corner2 = corner2;
            return this;
        }

        /**
         * Equality and hashCode consider only the two corners, so options that differ only in
         * type, source or severity compare equal.
         */
        @Override
        public final boolean equals(final Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }

            IncidentBoxOptions that = (IncidentBoxOptions)o;

            if (corner1 != null ? !corner1.equals(that.corner1) : that.corner1 != null) {
                return false;
            }
            if (corner2 != null ? !corner2.equals(that.corner2) : that.corner2 != null) {
                return false;
            }

            return true;
        }

        @Override
        public final int hashCode() {
            int result = corner1 != null ? corner1.hashCode() : 0;

            result = 31 * result + (corner2 != null ? corner2.hashCode() : 0);
            return result;
        }

        @Override
        public final String toString() {
            // Output fields are not part of this text.
            StringBuilder builder = new StringBuilder()
                    .append(this.getClass().getSimpleName())
                    .append(" = ")
                    .append("{")
                    .append("incidentType: \"")
                    .append(getIncidentType())
                    .append("\"")
                    .append(", incidentTypeString: \"")
                    .append(getIncidentTypeAsString())
                    .append("\"")
                    .append(", incidentSource: \"")
                    .append(getIncidentSource())
                    .append("\"")
                    .append(", incidentSourceString: \"")
                    .append(getIncidentSourceAsString())
                    .append("\"")
                    .append(", severity: \"")
                    .append(getSeverityAsString())
                    .append("\"")
                    .append(", corner1: \"")
                    .append(corner1)
                    .append("\"")
                    .append(", corner2: \"")
                    .append(corner2)
                    .append("\"}");
            return builder.toString();
        }
    }

    /**
     * Parameters only available when retrieving <b>incidents in a bounding radius</b>.
     *
     * @see IncidentsManager#getIncidentsInRadius(IncidentsManager.IncidentRadiusOptions, IncidentsManager.IIncidentsResponseListener)
     */
    @KeepName
    @KeepPublicMembers
    public static final class IncidentRadiusOptions extends IncidentOptions<IncidentRadiusOptions> {
        private GeoPoint center;
        private double radius;

        /**
         * Reads the configuration through JalterenCore, like the box options, so it must be
         * configured first.
         */
        public IncidentRadiusOptions(GeoPoint center, double radius) {
            this(center, radius, JalterenCore.getConfiguration()
                    .getIncidentsConfig());
        }

        IncidentRadiusOptions(GeoPoint center, double radius, IncidentsConfig config) {
            super(config);
            setCenter(center);
            setRadius(radius);
        }

        /**
         * Package-private, unlike the public corner getters of the box options.
         */
        final GeoPoint getCenter() {
            return center;
        }

        public final IncidentRadiusOptions setCenter(GeoPoint center) {
            if (!GeoPoint.isValid(center)) {
                throw new IncidentsManagerException(IncidentsManagerException.INVALID_CENTER);
            }
            this.center = center;
            return this;
        }

        final double getRadius() {
            return radius;
        }

        public final IncidentRadiusOptions setRadius(double radius) {
            if (radius <= 0) {
                throw new IncidentsManagerException(IncidentsManagerException.INVALID_RADIUS);
            }
            this.radius = radius;
            return this;
        }

        /**
         * Compares the radius with Double.compare and the center, but not type, source, severity
         * or units.
         */
        @Override
        public final boolean equals(final Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }

            IncidentRadiusOptions that = (IncidentRadiusOptions)o;

            if (Double.compare(that.radius, radius) != 0) {
                return false;
            }
            if (!center.equals(that.center)) {
                return false;
            }

            return true;
        }

        @Override
        public final int hashCode() {
            // Combines the center hash with both 32-bit halves of the radius bits.
            int result = center.hashCode();
            final long temp = Double.doubleToLongBits(radius);

            result = 31 * result + (int)(temp ^ (temp >>> 32));
            return result;
        }

        @Override
        public final String toString() {
            StringBuilder builder = new StringBuilder()
                    .append(this.getClass().getSimpleName())
                    .append(" = ")
                    .append("{")
                    .append("incidentType: \"")
                    .append(getIncidentType())
                    .append("\"")
                    .append(", incidentTypeString: \"")
                    .append(getIncidentTypeAsString())
                    .append("\"")
                    .append(", incidentSource: \"")
                    .append(getIncidentSource())
                    .append("\"")
                    .append(", incidentSourceString: \"")
                    .append(getIncidentSourceAsString())
                    .append("\"")
                    .append(", severity: \"")
                    .append(getSeverityAsString())
                    .append("\"")
                    .append(", center: \"")
                    .append(center)
                    .append("\"")
                    .append(", radius: \"")
                    .append(getRadius())
                    .append("\"")
                    .append(", units: \"")
                    .append(getUnits().toString())
                    .append("\"}");
            return builder.toString();
        }
    }

    /**
     * Options for reporting an incident.
     *
     * @see IncidentsManager#reportIncident(IncidentsManager.IncidentReportOptions, IncidentsManager.IIncidentReportListener)
     */
    @KeepName
    @KeepPublicMembers
    public static final class IncidentReportOptions extends IncidentModifyOptions {
        /**
         * Null when the provider had no location at construction; reportIncident then reports
         * INVALID_LOCATION.
         */
        private Phs location;
        private Integer incidentType;
        private String description;
        /**
         * Sent as the enum position, so the default MY_SIDE sends 0.
         */
        private RoadSide sideOfRoad = RoadSide.MY_SIDE;

        public IncidentReportOptions(int incidentType) {
            this(incidentType, GeolocationController.getInstance(), JalterenCore.getConfiguration());
        }

        /**
         * The location is read only here, so options created long before a report submit the
         * position from that earlier moment.
         */
        IncidentReportOptions(final int incidentType, LocationProvider locationProvider, final Configuration config) {
            this.incidentType = incidentType;
            Location location = locationProvider.getLocation();
            if (location != null) {
                this.location = new Phs(location, config.getVehicleId());
            }
        }

        @Override
        public final IncidentReportOptions setId(final Long id) {
            super.setId(id);
            return this;
        }

        @Override
        public final IncidentReportOptions setVersion(final Integer version) {
            super.setVersion(version);
            return this;
        }

        final Phs getLocation() {
            return location;
        }

        final Integer getIncidentType() {
            return incidentType;
        }

        /**
         * Sets the type of incident to be reported.
         *
         * @param incidentType Integer defined in this class of type INCIDENT_TYPE_*.
         * @return this object for chaining calls.
         */
        public final IncidentReportOptions setType(final Integer incidentType) {
            // Any Integer is accepted; only construction, accident, police and hazard lead to a
            // request in IncidentReportTask.
            this.incidentType = incidentType;
            return this;
        }

        final String getDescription() {
            return description;
        }

        /**
         * Package-private, so code outside this package cannot call it. ReverseGeocodeListener
         * fills it from the first geocode match when it is empty.
         */
        final IncidentReportOptions setDescription(final String description) {
            this.description = description;
            return this;
        }

        final RoadSide getSideOfRoad() {
            return sideOfRoad;
        }

        /**
         * Sets which side of the road the incident should be associated with.
         *
         * @param sideOfRoad One of the {@link RoadSide} types.
         * @return this object for chaining calls.
         */
        public final IncidentReportOptions setSideOfRoad(final RoadSide sideOfRoad) {
            this.sideOfRoad = sideOfRoad;
            return this;
        }

        /**
         * Returns a partial initialized object for Police reports.
         *
         * @return options for police.
         */
        public static IncidentReportOptions getReportPoliceOptions() {
            // Each of these factories reads the current device location through the public
            // constructor.
            return new IncidentReportOptions(INCIDENT_TYPE_POLICE);
        }

        /**
         * Returns a partial initialized object for Accident reports.
         *
         * @return options for accidents.
         */
        public static IncidentReportOptions getReportAccidentOptions() {
            return new IncidentReportOptions(INCIDENT_TYPE_ACCIDENT);
        }

        /**
         * Returns a partial initialized object for Construction reports.
         *
         * @return options for construction.
         */
        public static IncidentReportOptions getReportConstructionOptions() {
            return new IncidentReportOptions(INCIDENT_TYPE_CONSTRUCTION);
        }

        /**
         * Returns a partial initialized object for Hazard reports.
         *
         * @return options for hazards.
         */
        public static IncidentReportOptions getReportHazardOptions() {
            return new IncidentReportOptions(INCIDENT_TYPE_HAZARD);
        }

        @Override
        public final String toString() {
            StringBuilder builder = new StringBuilder()
                    .append(this.getClass().getSimpleName())
                    .append(" = ")
                    .append("{")
                    .append("incidentId: \"")
                    .append(getId())
                    .append("\"")
                    .append(", incidentVersion: \"")
                    .append(getVersion())
                    .append("\"")
                    .append(", type: \"")
                    .append(getIncidentType())
                    .append("\"")
                    .append(", location: \"")
                    .append(getLocation() != null ? getLocation().toQueryString(false) : null)
                    .append("\"")
                    .append(", description: \"")
                    .append(getDescription())
                    .append("\"")
                    .append(", sideOfRoad: \"")
                    .append(getSideOfRoad())
                    .append("\"}");
            return builder.toString();
        }
    }

    /**
     * Enum with types of road sides for incident reports
     */
    @KeepName
    @KeepPublicMembers
    public enum RoadSide {
        /**
         * Order matters: IncidentReportTask sends the position, from 0 for MY_SIDE to 3 for
         * CROSS_RIGHT.
         */
        MY_SIDE, OTHER_SIDE, CROSS_LEFT, CROSS_RIGHT,
    }

    /**
     * Options for reviewing (confirming) an existing incident.
     *
     * @see IncidentsManager#reviewIncident(IncidentsManager.IncidentReviewOptions, IncidentsManager.IIncidentReviewListener)
     */
    @KeepName
    @KeepPublicMembers
    public static final class IncidentReviewOptions extends IncidentModifyOptions {
        private boolean confirmed;

        /**
         * confirmed starts true, so a review confirms unless setConfirmed(false) is called.
         */
        public IncidentReviewOptions(long id, int version) {
            setId(id);
            setVersion(version);
            this.confirmed = true;
        }

        @Override
        public final IncidentReviewOptions setId(final Long id) {
            super.setId(id);
            return this;
        }

        @Override
        public final IncidentReviewOptions setVersion(final Integer version) {
            super.setVersion(version);
            return this;
        }

        public final boolean getConfirmed() {
            return confirmed;
        }

        /**
         * Sets if the incident is confirmed (or not). Default value is <code>true</code>.
         *
         * @param confirmed True to confirm an incident. False to report the incident as cleared.
         * @return this object for chaining calls.
         */
        public final IncidentReviewOptions setConfirmed(final boolean confirmed) {
            this.confirmed = confirmed;
            return this;
        }

        @Override
        public final String toString() {
            StringBuilder builder = new StringBuilder()
                    .append(this.getClass().getSimpleName())
                    .append(" = ")
                    .append("{")
                    .append("incidentId: \"")
                    .append(getId())
                    .append("\"")
                    .append(", incidentVersion: \"")
                    .append(getVersion())
                    .append("\"")
                    .append(", confirmed: \"")
                    .append(getConfirmed())
                    .append("\"}");
            return builder.toString();
        }
    }

    /**
     * Options for deleting an existing incident.
     *
     * @see IncidentsManager#deleteIncident(IncidentsManager.IncidentDeleteOptions, IncidentsManager.IIncidentDeleteListener)
     */
    @KeepName
    @KeepPublicMembers
    public static final class IncidentDeleteOptions extends IncidentModifyOptions {
        /**
         * Id and version go through the validating setters, so invalid values throw at
         * construction.
         */
        public IncidentDeleteOptions(long id, int version) {
            setId(id);
            setVersion(version);
        }

        @Override
        public final IncidentDeleteOptions setId(final Long id) {
            super.setId(id);
            return this;
        }

        @Override
        public final IncidentDeleteOptions setVersion(final Integer version) {
            super.setVersion(version);
            return this;
        }

        @Override
        public final String toString() {
            StringBuilder builder = new StringBuilder()
                    .append(this.getClass().getSimpleName())
                    .append(" = ")
                    .append("{")
                    .append("incidentId: \"")
                    .append(getId())
                    .append("\"")
                    .append(", incidentVersion: \"")
                    .append(getVersion())
                    .append("\"}");
            return builder.toString();
        }
    }

    /**
     * Base class to store the common properties to other specific options classes.
     */
    @KeepName
    @KeepPublicMembers
    abstract static class IncidentModifyOptions {
        private Long incidentId;
        private Integer incidentVersion;

        public final Long getId() {
            return incidentId;
        }

        /**
         * Rejects negative ids; zero passes this check.
         */
        public IncidentModifyOptions setId(Long incidentId) {
            if (incidentId < 0) {
                throw new IncidentsManagerException(IncidentsManagerException.INVALID_INCIDENT_ID);
            }
            this.incidentId = incidentId;
            return this;
        }

        public final Integer getVersion() {
            return incidentVersion;
        }

        /**
         * Versions must be at least 1; zero and negative values throw.
         */
        public IncidentModifyOptions setVersion(Integer incidentVersion) {
            if (incidentVersion <= 0) {
                throw new IncidentsManagerException(IncidentsManagerException
                        .INVALID_INCIDENT_VERSION);
            }
            this.incidentVersion = incidentVersion;
            return this;
        }
    }

    /**
     * Listener definition for incident review requests.
     */
    @Keep
    public interface IIncidentReviewListener extends IDataResponseListener<Boolean> {
    }

    /**
     * Listener definition for reporting an incident requests.
     */
    @Keep
    public interface IIncidentReportListener extends IDataResponseListener<Incident> {
    }

    /**
     * Listener definition for deleting an incident requests.
     */
    @Keep
    public interface IIncidentDeleteListener extends IDataResponseListener<Boolean> {
    }

    /**
     * Listener definition for getting incidents requests.
     */
    @Keep
    public interface IIncidentsResponseListener extends IDataResponseListener<List<Incident>> {
    }

    /**
     * Listener definition for getting an XD Incident requests.
     */
    @Keep
    public interface IXDIncidentResponseListener extends IDataResponseListener<List<XDIncident>> {
    }

    /**
     * Exceptions for errors available only during creation of objects for the {@link IncidentsManager} class.
     *
     * @see IncidentsManager
     */
    @KeepName
    @KeepPublicMembers
    public static final class IncidentsManagerException extends JalterenException {
        /**
         * Public error codes 7000 to 7008; the static block below registers a message for each one
         * in errorMap.
         */
        public static final int INVALID_INCIDENT_SEVERITY = 7000;
        public static final int INVALID_CORNER1 = 7001;
        public static final int INVALID_CORNER2 = 7002;
        public static final int INVALID_CENTER = 7003;
        public static final int INVALID_RADIUS = 7004;
        public static final int INVALID_INCIDENT_ID = 7005;
        public static final int INVALID_INCIDENT_VERSION = 7006;
        public static final int REQUIRED_INCIDENT_REPORT_PARAMETERS_MISSING = 7007;
        public static final int INVALID_LOCATION = 7008;

        static {
            // Add errors from current file so the exception will return a descriptive message.
            errorMap.put(INVALID_INCIDENT_SEVERITY, "Invalid incident severity value.");
            errorMap.put(INVALID_CORNER1, "Invalid corner 1 parameter value.");
            errorMap.put(INVALID_CORNER2, "Invalid corner 2 parameter value.");
            errorMap.put(INVALID_CENTER, "Invalid center parameter value.");
            errorMap.put(INVALID_RADIUS, "Invalid radius value.");
            errorMap.put(INVALID_INCIDENT_ID, "Invalid incident id. Value must be greater than 0.");
            errorMap.put(INVALID_INCIDENT_VERSION, "Invalid incident version. Value must be " +
                    "greater or " +
                    "equal 1.");
            errorMap.put(REQUIRED_INCIDENT_REPORT_PARAMETERS_MISSING, "Required incident report " +
                    "parameters are missing.");
            errorMap.put(INVALID_LOCATION, "Invalid current location (null or contains invalid " +
                    "data).");
        }

        /**
         * Creates a new instance with the given error code
         *
         * @param code The error code of this Exception
         */
        @Keep
        IncidentsManagerException(int code) {
            super(code);
        }

        /**
         * Creates a new instance using a custom error message and the given error code
         *
         * @param message The custom error message
         * @param code    The error code of this Exception
         */
        @Keep
        IncidentsManagerException(String message, int code) {
            super(message, code);
        }
    }
}
