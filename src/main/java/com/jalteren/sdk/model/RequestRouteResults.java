/*
 * Supplies the route-request result to BaseRoutesResponse: initResponse reads the nested
 * RequestRoutesResponse from a parcel, and getResponse exposes it as a RoutesResponse. The nested
 * response stores a Trip and a list of enhanced incidents and adapts them to the RoutesResponse
 * getters. Routes come from the trip, incidents are copied into a list of the base type, and
 * waypoints are reduced to their points.
 */
package com.jalteren.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.a.c;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Simple implementation of ({@link BaseRoutesResponse}) for route request results.
 */
public class RequestRouteResults extends BaseRoutesResponse {

    @c(a = "result")
    private RequestRoutesResponse response;

    @Override
    void initResponse(Parcel source) {
        // The cast requires the parcelled value to be a RequestRoutesResponse or null.
        response = (RequestRoutesResponse) source.readParcelable(RoutesResponse.class.getClassLoader());
    }

    @Override
    RoutesResponse getResponse() {
        return response;
    }

    /**
     * Hidden constructor.
     */
    @SuppressWarnings("UnusedDeclaration")
    RequestRouteResults() {

    }

    private RequestRouteResults(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<RequestRouteResults> CREATOR
        = new Parcelable.Creator<RequestRouteResults>() {
        @Override
        public RequestRouteResults createFromParcel(Parcel source) {
            return new RequestRouteResults(source);
        }

        @Override
        public RequestRouteResults[] newArray(int size) {
            return new RequestRouteResults[size];
        }
    };

    protected static class RequestRoutesResponse extends RoutesResponse {
        @c(a = "trip") Trip trip;
        /**
         * Starts as an empty list so that the Parcel constructor has a list for readTypedList to
         * fill.
         */
        @c(a = "incidents") List<EnhancedIncident> incidents = new ArrayList<EnhancedIncident>();

        @Override
        public List<UpdatedRoute> getRoutes() {
            return trip == null ? null : trip.getRoutes();
        }

        @Override
        public List<Incident> getIncidents() {
            // Copies into a new List<Incident>, since a List<EnhancedIncident> cannot be returned
            // as one; changes to the copy do not reach this response.
            return incidents != null ? new ArrayList<Incident>(incidents) : null;
        }

        @Override
        public List<GeoPoint> getWaypoints() {
            final List<GeoPoint> points;
            // With no trip or no waypoints, this returns an immutable empty list; otherwise it
            // returns one point per waypoint, in order.
            if (trip != null && trip.getWaypoints() != null) {
                points = new ArrayList<GeoPoint>(trip.getWaypoints().size());
                for(Waypoint waypoint : trip.getWaypoints()) {
                    points.add(waypoint.getPoint());
                }
            } else {
                points = Collections.emptyList();
            }

            return points;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes the trip first, then the incidents, matching the order the Parcel constructor
            // reads them.
            dest.writeParcelable(trip, flags);
            dest.writeTypedList(incidents);
        }

        public RequestRoutesResponse() {

        }

        private RequestRoutesResponse(Parcel in) {
            trip = (Trip) in.readParcelable(Trip.class.getClassLoader());
            in.readTypedList(incidents, EnhancedIncident.CREATOR);
        }

        public static final Creator<RequestRoutesResponse> CREATOR
            = new Creator<RequestRoutesResponse>() {
            @Override
            public RequestRoutesResponse createFromParcel(Parcel source) {
                return new RequestRoutesResponse(source);
            }

            @Override
            public RequestRoutesResponse[] newArray(int size) {
                return new RequestRoutesResponse[size];
            }
        };
    }
}
