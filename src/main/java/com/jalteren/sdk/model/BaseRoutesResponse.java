/*
 * Base for responses that carry routes, leaving subclasses to supply the inner response object and
 * to rebuild it from a parcel. After parsing, postParse gives every route its points and the
 * response's waypoints. It then indexes the response's incidents by id and attaches to each route
 * the incidents its ids name. The nested types hold a trip's routes and waypoints, and a single
 * waypoint. All of them round-trip through a Parcel in fixed field orders, and the status id and
 * text are inherited fields.
 */
package com.jalteren.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.a.c;
import com.google.gson.e;
import com.google.gson.f;
import com.jalteren.sdk.utils.ParcelableUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

abstract class BaseRoutesResponse extends JsonEntityBase implements Parcelable {

    abstract RoutesResponse getResponse();
    abstract void initResponse(Parcel parcel);

    protected static class Trip implements Parcelable {

        @c(a = "routes")
        private List<UpdatedRoute> routes;

        @c(a = "wayPoints")
        List<Waypoint> waypoints = new ArrayList<Waypoint>();

        protected Trip() {
        }

        /**
         * Routes are read before waypoints, matching writeToParcel.
         */
        protected Trip(Parcel parcel) {
            routes = ParcelableUtils.readTypedListIntoArrayList(parcel, UpdatedRoute.CREATOR);
            waypoints = ParcelableUtils.readTypedListIntoArrayList(parcel, Waypoint.CREATOR);
        }


        public List<UpdatedRoute> getRoutes() {
            return routes;
        }

        public List<Waypoint> getWaypoints() {
            return waypoints;
        }

        public static final Creator<Trip> CREATOR = new Creator<Trip>() {
            public Trip createFromParcel(Parcel source) {
                return new Trip(source);
            }

            public Trip[] newArray(int size) {
                return new Trip[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            ParcelableUtils.writeTypedList(dest,this.routes);
            ParcelableUtils.writeTypedList(dest,this.waypoints);
        }
    }

    protected static class Waypoint implements Parcelable {
        @c(a = "id")
        private long id;

        @c(a = "geometry")
        private Coordinate geometry;

        public Waypoint() {
        }

        Waypoint(Parcel parcel) {
            id = parcel.readLong();
            geometry = ParcelableUtils.readParcelable(parcel, Coordinate.class.getClassLoader());
        }

        public long getId() {
            return id;
        }

        /**
         * Returns null when no geometry was set, so callers must handle a missing point.
         */
        public GeoPoint getPoint() {
            return (geometry != null) ? geometry.getPoint() : null;
        }

        public static final Creator<Waypoint> CREATOR = new Creator<Waypoint>() {
            public Waypoint createFromParcel(Parcel source) {
                return new Waypoint(source);
            }

            public Waypoint[] newArray(int size) {
                return new Waypoint[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(this.id);
            ParcelableUtils.writeParcelable(dest, flags, this.geometry);
        }
    }

    protected abstract static class RoutesResponse implements Parcelable {
        /**
         * Filled by initIncidentsMap and null until then, so matchIncidents must not run first.
         */
        private Map<Long, Incident> incidentBodiesMap;

        /**
         * Indexes the incidents by their id.
         */
        final void initIncidentsMap() {
            // A fresh map on each call drops earlier entries. If two incidents share an id, the
            // later one in the list wins.
            incidentBodiesMap = new HashMap<Long, Incident>();
            final List<Incident> tmpIncidentBodies = getIncidents();
            if (tmpIncidentBodies != null && !tmpIncidentBodies.isEmpty()) {
                for (Incident incident : tmpIncidentBodies) {
                    incidentBodiesMap.put(incident.getId(), incident);
                }
            }
        }

        /**
         * Routes with a null or empty id list keep whatever incidents they had, since setIncidents
         * is not called for them. Ids absent from the map are skipped, so a route listing ids 4
         * and 9 with only 4 indexed gets a one-element list.
         */
        final void matchIncidents() {
            final List<? extends Route> routes = getRoutes();
            if (routes != null) {
                for (Route route : routes) {
                    if (route.getIncidentIds() != null && !route.getIncidentIds().isEmpty()) {
                        final List<Incident> incidents = new ArrayList<Incident>();
                        for (Long id : route.getIncidentIds()) {
                            if (incidentBodiesMap.containsKey(id)) {
                                incidents.add(incidentBodiesMap.get(id));
                            }
                        }
                        route.setIncidents(incidents);
                    }
                }
            }
        }

        @Override
        public final String toString() {
            String out;
            try {
                out = new f().d().e().b(this);
            } catch (Exception e) {
                // Any failure while producing the text falls back to the default identity string
                // rather than throwing.
                out = super.toString();
            }
            return out;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public abstract List<? extends Route> getRoutes();

        public abstract List<Incident> getIncidents();

        public abstract List<GeoPoint> getWaypoints();
    }

    @Override
    public void postParse() {
        final RoutesResponse response = getResponse();
        if (response != null) {
            // Each route first builds its points and then receives the same waypoint list object,
            // which all routes share.
            final List<Route> routes = getRoutes();
            if (routes != null) {
                final List<GeoPoint> waypoints = response.getWaypoints();
                for (Route route : routes) {
                    route.initializePoints();
                    route.setWaypoints(waypoints);
                }
            }
            // Indexing must come before matching, because matching looks up each route's ids in
            // the map built here.
            response.initIncidentsMap();
            response.matchIncidents();
        }
    }

    public List<Route> getRoutes() {
        final RoutesResponse response = getResponse();
        // The cast only changes the element type callers see. A missing response yields an
        // immutable empty list.
        return response != null ? (List<Route>) response.getRoutes() : ((List<Route>) Collections.<Route>emptyList());
    }

    /**
     * Returns a JSON representation of the object.
     */
    @Override
    public final String toString() {
        String out = null;
        try {
            out = new e().b(this);
        } catch (Exception e) {
            out = super.toString();
        }
        return out;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The response goes first so the parcel constructor can let initResponse consume it before
        // reading the status fields.
        dest.writeParcelable(getResponse(), flags);
        dest.writeInt(this.statusId);
        dest.writeString(this.statusText);
    }

    protected BaseRoutesResponse() {
    }

    protected BaseRoutesResponse(Parcel parcel) {
        // initResponse must read exactly what writeParcelable wrote for the response, or the
        // status id and text are read from the wrong position.
        initResponse(parcel);
        statusId = parcel.readInt();
        statusText = parcel.readString();
    }
}
