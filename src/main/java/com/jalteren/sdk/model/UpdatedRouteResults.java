/*
 * Wraps a route-update reply: the outer result holds an UpdatedRouteResponse whose current trip
 * supplies the updated route and whose better trip supplies alternative routes. Callers read these
 * through getUpdatedRoute and getBetterRoutes, which return null or empty lists when parts of the
 * reply are absent. Both the outer object and the inner response are Parcelable, with the inner
 * one restored through initResponse.
 */
package com.jalteren.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.a.c;
import com.jalteren.sdk.utils.ParcelableUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class UpdatedRouteResults extends BaseRoutesResponse {
    /**
     * Null until set from the reply or read back in initResponse; every accessor checks for null
     * before using it.
     */
    @c("result") private UpdatedRouteResponse response;

    @Override
    void initResponse(Parcel parcel) {
        // Reads the inner response with its own class loader so its CREATOR can be found when the
        // parcel is unpacked.
        response = parcel.readParcelable(UpdatedRouteResponse.class.getClassLoader());
    }

    @Override
    RoutesResponse getResponse() {
        return response;
    }

    public Route getUpdatedRoute() {
        return response != null ? response.getUpdatedRoute() : null;
    }

    public List<Route> getBetterRoutes() {
        // Falls back to an empty list at each level, so a missing response or missing better trip
        // both give an empty unmodifiable list, never null.
        List<Route> betterRoutes = (response != null ? response.getBetterRoutes() : Collections.<Route>emptyList());
        return (betterRoutes != null ? Collections.unmodifiableList(betterRoutes) : Collections.<Route>emptyList());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    protected UpdatedRouteResults() {
        // Starts the inherited status with Integer.MIN_VALUE and an empty text until real values
        // are set.
        statusId = Integer.MIN_VALUE;
        statusText = "";
    }

    protected UpdatedRouteResults(Parcel in) {
        super(in);
    }

    /**
     * Holds the current trip, an optional better trip and the incidents of the reply.
     */
    protected static class UpdatedRouteResponse extends RoutesResponse {

        @c("trip") Trip trip;
        @c("betterTrip") private Trip betterTrip;
        @c("incidents") List<EnhancedIncident> incidents;

        @Override
        public List<Route> getRoutes() {
            // Puts the updated route first and then any better routes, returning null rather than
            // an empty list when there are neither.
            List<Route> routes = new LinkedList<>();
            Route updatedRoute = getUpdatedRoute();
            if (updatedRoute != null) {
                routes.add(updatedRoute);
            }
            List<Route> betterRoutes = getBetterRoutes();
            if (betterRoutes != null) {
                routes.addAll(betterRoutes);
            }
            return (routes.size() > 0 ? routes : null);
        }

        @Override
        public List<Incident> getIncidents() {
            // Returns a read-only view, using an empty list when no incidents were given.
            return Collections.unmodifiableList(incidents != null ? incidents : Collections.<Incident>emptyList());
        }

        @Override
        public List<GeoPoint> getWaypoints() {
            List<GeoPoint> waypoints;
            // Maps each trip waypoint to its point, keeping the trip's order; a missing trip or
            // waypoint list gives an immutable empty list.
            if (trip != null && trip.getWaypoints() != null)
            {
                waypoints = new ArrayList<>(trip.getWaypoints().size());
                for(Waypoint point : trip.getWaypoints() )
                {
                    waypoints.add(point.getPoint());
                }
            }
            else
            {
                waypoints = Collections.emptyList();
            }
            return waypoints;
        }

        Route getUpdatedRoute() {
            UpdatedRoute updatedRoute = null;
            if (trip != null) {
                List<UpdatedRoute> routes = trip.getRoutes();
                if (routes != null && routes.size() > 0) {
                    // Only the first route of the trip counts as the updated route; any further
                    // routes in that trip are ignored here.
                    updatedRoute = routes.get(0);
                }
            }
            return updatedRoute;
        }

        List<Route> getBetterRoutes() {
            List<Route> betterRoutes;
            // Null means there was no better trip at all, while a better trip with no routes gives
            // an empty unmodifiable list.
            if (betterTrip == null) {
                betterRoutes = null;
            } else {
                List<UpdatedRoute> routes = betterTrip.getRoutes();
                betterRoutes = Collections.unmodifiableList(routes != null ? routes : Collections.<UpdatedRoute>emptyList());
            }
            return betterRoutes;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes trip, incidents and better trip in the order the Parcel constructor reads
            // them back.
            dest.writeParcelable(trip, flags);
            ParcelableUtils.writeTypedList(dest, incidents);
            dest.writeParcelable(betterTrip, flags);
        }

        UpdatedRouteResponse() {
        }

        protected UpdatedRouteResponse(Parcel in) {
            trip = in.readParcelable(Trip.class.getClassLoader());
            incidents = ParcelableUtils.readTypedListIntoArrayList(in, EnhancedIncident.CREATOR);
            betterTrip = in.readParcelable(Trip.class.getClassLoader());
        }

        public static final Creator<UpdatedRouteResponse> CREATOR = new Creator<UpdatedRouteResponse>() {
            public UpdatedRouteResponse createFromParcel(Parcel source) {
                return new UpdatedRouteResponse(source);
            }

            public UpdatedRouteResponse[] newArray(int size) {
                return new UpdatedRouteResponse[size];
            }
        };
    }

    public static final Creator<UpdatedRouteResults> CREATOR = new Creator<UpdatedRouteResults>() {
        public UpdatedRouteResults createFromParcel(Parcel source) {
            return new UpdatedRouteResults(source);
        }

        public UpdatedRouteResults[] newArray(int size) {
            return new UpdatedRouteResults[size];
        }
    };
}
