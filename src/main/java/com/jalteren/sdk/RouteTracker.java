/*
 * Tracks a moving position against a loaded route. setRoute turns the route polyline into
 * densified points, each tagged with its cumulative distance from the start, and snaps each
 * incident to its nearest such point, keeping both in spatial indexes. Position queries search the
 * route index within a radius, pick the nearest point and read distances along the route from it.
 * getIncidentCluster finds the next unvisited incident ahead and marks a nearby group as visited,
 * so repeated calls walk forward through the incidents. One fair read-write lock guards the shared
 * state: setRoute and getIncidentCluster take the write side, and the other public queries take
 * the read side.
 */
package com.jalteren.sdk;

import android.support.v4.e.l;

import com.jalteren.sdk.spatial.SpatialIndex;
import com.jalteren.sdk.model.GeoPoint;
import com.jalteren.sdk.model.Incident;
import com.jalteren.sdk.model.Route;
import com.jalteren.sdk.proguard.KeepName;
import com.jalteren.sdk.proguard.KeepPublicMembers;
import com.jalteren.sdk.utils.GeoUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@KeepName
@KeepPublicMembers
public class RouteTracker {

    /**
     * Radius used to snap incidents and for route lookups, and also the largest gap left between
     * stored route points after densifying.
     */
    public static final int ON_ROUTE_TOLERANCE_DEFAULT_METERS = 200;

    private static final Logger logger = LoggerFactory.getLogger(RouteTracker.class);

    /**
     * Densified route points, rebuilt on each non-null setRoute.
     */
    private SpatialIndex<RoutePoint> routeTree;

    /**
     * Incidents that snapped to the route, in input order; incidents too far from every route
     * point are absent.
     */
    private List<SnappedIncident> incidentsListMap;

    /**
     * The same snapped incidents, indexed by their own location for radius searches.
     */
    private SpatialIndex<SnappedIncident> incidentsTree;

    private final int onRouteToleranceMeters;

    /**
     * NaN means no distance is known: before any route, after a null route, or when the route had
     * no points.
     */
    private double totalRouteDistanceMeters = Double.NaN;

    /**
     * Non-null marks a loaded route; the public queries check it before touching the indexes.
     */
    private Route trackedRoute;

    /**
     * Fair lock: readers and writers get the lock in arrival order.
     */
    private ReadWriteLock lock = new ReentrantReadWriteLock(true);

    public RouteTracker(int onRouteToleranceMeters) {
        this.onRouteToleranceMeters = onRouteToleranceMeters;
    }

    public RouteTracker() {
        this(ON_ROUTE_TOLERANCE_DEFAULT_METERS);
    }

    /**
     * Builds all indexes under the write lock, so readers never see a half-built route. If the
     * thread is interrupted while waiting for the lock, nothing changes and the thread's interrupt
     * flag is set again.
     */
    public void setRoute(Route route) {
        try {
            Lock writeLock = lock.writeLock();
            writeLock.lockInterruptibly();
            try {
                // A null route clears state in place instead of replacing objects; the index
                // objects remain, but with trackedRoute null the public queries do not read them.
                if (route == null) {
                    // Reset the root node of the route tree in place
                    if (routeTree != null && routeTree.root != null) {
                        routeTree.root.value = null;
                        if (routeTree.root.children != null) {
                            routeTree.root.children.clear();
                        }
                    }

                    if (incidentsListMap != null) {
                        incidentsListMap.clear();
                    }

                    totalRouteDistanceMeters = Double.NaN;
                    trackedRoute = null;
                } else {
                    // Reset first because wrapRoutePoints only assigns a total when the point list
                    // is non-empty, so an empty route leaves NaN.
                    totalRouteDistanceMeters = Double.NaN;
                    // Micro-densifying route polyline to make sure we not losing incidents between points
                    routeTree = new SpatialIndex<>(wrapRoutePoints(route.getPoints()));

                    // Must run after routeTree is built, since snapping queries it for each
                    // incident.
                    incidentsListMap = wrapIncidents(route.getIncidents(), routeTree);
                    incidentsTree = new SpatialIndex<>(incidentsListMap);

                    trackedRoute = route;
                }
            } finally {
                writeLock.unlock();
            }
        } catch (InterruptedException ex) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * True when a route point lies within the tolerance plus the accuracy of the position; false
     * with no route or on interruption.
     */
    public boolean isOnRoute(GeoPoint position, Float accuracy) {
        return findClosestRoutePoint(position, accuracy) != null;
    }

    public List<Incident> getIncidentCluster(GeoPoint position, double lookAheadWindowMeters) {
        // Uses 200 meters as the radius both for locating the start point and for grouping
        // incidents.
        return getIncidentCluster(position, lookAheadWindowMeters, 200);
    }

    /**
     * Holds the write lock for the whole call because it sets visited flags that later calls
     * depend on. Returns an empty list with no route, on interruption, or when nothing qualifies.
     */
    public List<Incident> getIncidentCluster(GeoPoint position, double lookAheadWindowMeters, int geoturnRadius) {
        List<Incident> cluster = new ArrayList<>();

        try {
            Lock readLock = lock.writeLock();
            readLock.lockInterruptibly();
            try {
                if (trackedRoute != null) {
                    // Looking for the closest RoutePoint to the current GPS position
                    List<RoutePoint> candidates = routeTree.query(position, geoturnRadius);

                    // No route point lies within geoturnRadius of the position, so the caller is
                    // treated as off the route.
                    if (candidates.isEmpty()) {
                        return cluster;
                    }

                    RoutePoint startRoutePoint = findClosestRoutePoint(candidates, position);

                    // getting incident candidates in a radius
                    List<SnappedIncident> incidentCandidates = incidentsTree.query(startRoutePoint.location, lookAheadWindowMeters);

                    if (incidentCandidates.isEmpty()) {
                        return cluster;
                    }

                    // Orders by distance from the route origin, so the first match in the loop is
                    // the nearest unvisited incident ahead.
                    Collections.sort(incidentCandidates);

                    SnappedIncident previousSnappedIncident = null;

                    for (SnappedIncident snappedIncident : incidentCandidates) {
                        // Example: with a window of 1000 and a start point at 4000 m along the
                        // route, an incident snapped at 4300 m gives 300 and qualifies, while one
                        // at 3900 m gives -100 and is skipped.
                        double distance = snappedIncident.routePoint.distanceFromOrigin - startRoutePoint.distanceFromOrigin;

                        // Strictly positive, so an incident snapped to the start point itself is
                        // not picked.
                        if (distance > 0 && distance < lookAheadWindowMeters) {
                            if (!snappedIncident.visited) {
                                previousSnappedIncident = snappedIncident;
                                break;
                            }
                        }
                    }

                    // if we found any incidents from the trackedRoute
                    if (previousSnappedIncident != null) {
                        // collect the not yet visited incidents around the one found
                        for (SnappedIncident snappedIncidentCandidate : incidentsTree.query(previousSnappedIncident.location, geoturnRadius)) {
                            // Gathers every unvisited incident within geoturnRadius of the one
                            // found, including that one. Marking them visited makes the next call
                            // skip the whole group and move on to incidents further along.
                            if (!snappedIncidentCandidate.visited) {
                                snappedIncidentCandidate.visited = true;
                                cluster.add(snappedIncidentCandidate.incident);
                            }
                        }

                        Integer clusterCount = cluster.size();
                    }
                }
            } finally {
                readLock.unlock();
            }
        } catch (InterruptedException ex) {
        }
        return cluster;
    }

    /**
     * Total length rounded to whole meters, for example 12345.6 becomes 12346; -1 when the total
     * is unknown or on interruption.
     */
    public Integer getTotalRouteDistance() {
        try {
            Lock readLock = lock.readLock();
            readLock.lockInterruptibly();
            try {
                return !Double.isNaN(totalRouteDistanceMeters)
                        ? (int)Math.round(totalRouteDistanceMeters)
                        : -1;
            }  finally {
                readLock.unlock();
            }
        } catch (InterruptedException ex) {
        }
        return -1;
    }

    /**
     * Subtracts the along-route distance of the nearest route point from the total. For example, a
     * total of 5000 and a nearest point at 3200.4 give 1799.6, rounded to 1800. Returns -1 with no
     * position, no route, an unknown total, no point in range, or on interruption.
     */
    public Integer getDistanceRemaining(GeoPoint position, Float accuracy) {
        try {
            Lock readLock = lock.readLock();
            readLock.lockInterruptibly();
            try {
                if (position != null && trackedRoute != null && !Double.isNaN(totalRouteDistanceMeters)) {
                    // The search radius grows with the reported accuracy; for example, a tolerance
                    // of 200 and an accuracy of 15 give 215 m.
                    List<RoutePoint> candidates = routeTree.query(position, onRouteToleranceMeters + accuracy);

                    if (candidates.isEmpty()) {
                        return -1;
                    }
                    RoutePoint routePoint = findClosestRoutePoint(candidates, position);
                    return (int)Math.round(totalRouteDistanceMeters - routePoint.distanceFromOrigin);
                }
            } finally {
                readLock.unlock();
            }
        } catch (InterruptedException ex) {
        }
        return -1;
    }

    /**
     * Returns null when no route point is in range, when the position or route is missing, or on
     * interruption.
     */
    public RoutePoint findClosestRoutePoint(GeoPoint position, Float accuracy) {
        try {
            Lock readLock = lock.readLock();
            readLock.lockInterruptibly();
            try {
                if (position != null && trackedRoute != null) {
                    List<RoutePoint> candidates = routeTree.query(position, onRouteToleranceMeters + accuracy);

                    if (!candidates.isEmpty()) {
                        return findClosestRoutePoint(candidates, position);
                    }
                }
            } finally {
                readLock.unlock();
            }
        } catch (InterruptedException ex) {
        }
        return null;
    }

    /**
     * Returns null when no route is loaded; otherwise an l filled with each snapped incident and
     * the distance of its route point from the origin. Unsnapped incidents do not appear.
     */
    public l<Incident, Double> getIncidentsWithDistanceFromOrigin() {
        l<Incident, Double> incidents = null;
        try {
            Lock readLock = lock.readLock();
            readLock.lockInterruptibly();

            try {
                if (trackedRoute != null) {
                    if (incidentsListMap != null) {
                        incidents = new l<>(incidentsListMap.size());
                        for (SnappedIncident snappedIncident : incidentsListMap) {
                            incidents.put(snappedIncident.incident, snappedIncident.routePoint.distanceFromOrigin);
                        }
                    }
                }
            } finally {
                readLock.unlock();
            }
        } catch (InterruptedException ex) {
        }
        return incidents;
    }


    /**
     * Linear scan using GeoUtils distance; the strict less-than keeps the earlier candidate on
     * ties, and an empty list yields null. It takes no lock itself; within this class it is always
     * called while a lock is held.
     */
    RoutePoint findClosestRoutePoint(List<RoutePoint> candidates, GeoPoint position) {
        double distance = Double.MAX_VALUE;
        RoutePoint closestRoutePoint = null;

        for (RoutePoint candidate : candidates) {
            double candidateDistance = GeoUtils.computeDistanceBetween(position, candidate.location);
            if (candidateDistance < distance) {
                distance = candidateDistance;
                closestRoutePoint = candidate;
            }
        }
        return closestRoutePoint;
    }

    /**
     * Snaps each incident to its nearest route point within the tolerance. Congestion incidents
     * try their head first, then each tail in order, then the reference location; other types use
     * only their location. Incidents with no route point in range are left out.
     */
    List<SnappedIncident> wrapIncidents(List<Incident> incidents, SpatialIndex<RoutePoint> tree) {
        List<SnappedIncident> snappedIncidents = new ArrayList<>();
        if (incidents != null && !incidents.isEmpty()) {
            for (Incident incident : incidents) {
                GeoPoint location = incident.getType() == Incident.IncidentType.CONGESTION ? incident.getHead() : incident.getLocation();
                List<RoutePoint> incidentSnapCandidates = tree.query(location, onRouteToleranceMeters);
                if (incident.getType() == Incident.IncidentType.CONGESTION && incidentSnapCandidates.isEmpty()) {
                    // Trying to check if tail is close enough to try to snap this incident
                    List<GeoPoint> tails = incident.getTails();
                    for (GeoPoint tail : tails) {
                        incidentSnapCandidates = tree.query(tail, onRouteToleranceMeters);

                        if (!incidentSnapCandidates.isEmpty()) {
                            location = tail;
                            break;
                        }
                    }
                    // Reached when no tail is in range, including when the incident has no tails.
                    if (incidentSnapCandidates.isEmpty()) {
                        // Trying reference
                        location = incident.getLocation();
                        incidentSnapCandidates = tree.query(location, onRouteToleranceMeters);
                    }
                }
                if (!incidentSnapCandidates.isEmpty()) {
                    RoutePoint closestRoutePoint = findClosestRoutePoint(incidentSnapCandidates, location);
                    // The snapped incident keeps its reference location for indexing, even when
                    // the head or a tail was used to pick the route point.
                    SnappedIncident snappedIncident = new SnappedIncident(incident, closestRoutePoint);
                    snappedIncidents.add(snappedIncident);
                } else {
                    StringBuilder logMessageBuilder = new StringBuilder();
                    logMessageBuilder.append("Unable to snap incident: ")
                            .append(location)
                            .append("Looks like it is too far from the route");
                }
            }
            Integer clusterCount = snappedIncidents.size();
        }

        return snappedIncidents;
    }

    /**
     * Returns the points in order, each with its cumulative distance, and as a side effect sets
     * the shared totalRouteDistanceMeters to the summed length, which is why it runs inside
     * setRoute's write lock. A null or empty list returns an empty list and leaves the total
     * untouched.
     */
    List<RoutePoint> wrapRoutePoints(List<GeoPoint> routePoints) {
        List<RoutePoint> routePointsList = new ArrayList<>();
        if (routePoints != null && !routePoints.isEmpty()) {
            GeoPoint routePointsListStartingPoint = routePoints.get(0);
            totalRouteDistanceMeters = 0.0;
            // The first pass compares the first point with itself, so that point is added with
            // distance 0.
            for (GeoPoint endPoint : routePoints) {
                // Making sure that all the edges of this polyline have no greater distance
                // between them than onRouteToleranceMeters

                double distance = GeoUtils.computeDistanceBetween(routePointsListStartingPoint, endPoint);

                if (distance > onRouteToleranceMeters) {
                    // trying to densify
                    GeoPoint startingPoint = routePointsListStartingPoint;

                    // Splits the edge into equal latitude and longitude steps. Example: a
                    // tolerance of 200 and an edge of 450 m give bins = 2 + 1 = 3, so two anchors
                    // are inserted at one third and two thirds of the way.
                    int bins = (int) (distance / onRouteToleranceMeters) + 1;
                    double latStep = (endPoint.getLatitude() - startingPoint.getLatitude()) / bins;
                    double longStep = (endPoint.getLongitude() - startingPoint.getLongitude()) / bins;

                    for (int i = 1; i < bins; i++) {
                        GeoPoint anchor = new GeoPoint(startingPoint.getLatitude() + latStep, startingPoint.getLongitude() + longStep);
                        // The cumulative distance adds each measured step rather than the straight
                        // edge length.
                        totalRouteDistanceMeters += GeoUtils.computeDistanceBetween(startingPoint, anchor);
                        routePointsList.add(new RoutePoint(anchor, totalRouteDistanceMeters));
                        startingPoint = anchor;
                    }
                    // The remaining stretch from the last anchor to the endpoint, added below like
                    // an unsplit edge.
                    distance = GeoUtils.computeDistanceBetween(startingPoint, endPoint);
                }

                totalRouteDistanceMeters += distance;
                routePointsList.add(new RoutePoint(endPoint, totalRouteDistanceMeters));
                routePointsListStartingPoint = endPoint;
            }
        }
        return routePointsList;
    }

    /**
     * A route vertex or inserted anchor with its distance along the route from the first point. It
     * is an inner class, so each instance belongs to a tracker.
     */
    final class RoutePoint implements SpatialIndex.Indexable {
        final GeoPoint location;
        final double distanceFromOrigin;

        RoutePoint(GeoPoint location, double distanceFromOrigin) {
            this.location = location;
            this.distanceFromOrigin = distanceFromOrigin;
        }

        @Override
        public final GeoPoint getLocation() {
            return location;
        }
    }

    /**
     * An incident paired with the route point it snapped to; visited is its only mutable field and
     * is set by getIncidentCluster.
     */
    final class SnappedIncident implements SpatialIndex.Indexable, Comparable {
        final RoutePoint routePoint;
        final Incident incident;
        final GeoPoint location;
        boolean visited;

        SnappedIncident(Incident incident, RoutePoint routePoint) {
            this.incident = incident;
            this.routePoint = routePoint;
            this.location = this.incident.getLocation();
        }

        @Override
        public final GeoPoint getLocation() {
            return location;
        }

        @Override
        public final int compareTo(Object o) {
            SnappedIncident compared = (SnappedIncident) o;
            // The cast truncates toward zero, so route points less than a meter apart compare as
            // equal; for example, 1200.9 minus 1200.2 gives 0.
            return (int) (this.routePoint.distanceFromOrigin - compared.routePoint.distanceFromOrigin);
        }
    }
}
