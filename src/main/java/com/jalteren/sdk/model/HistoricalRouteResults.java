/*
 * Wraps an UpdatedRouteResults and, when an old route is given, presents each of its routes as a
 * HistoricalRoute merged with that same old route; status fields come from the wrapped results.
 * The wrapped list is built on the first getRoutes call and cached, and getUpdatedRoute and
 * getBetterRoutes both read through getRoutes.
 */
package com.jalteren.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.jalteren.sdk.utils.ParcelableUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * POJO (Plain Old Java Object) containing the
 * {@link com.jalteren.sdk.model.UpdatedRouteResults UpdatedRouteResults} of the request where each of
 * the {@link Route} contained in the result is a {@link com.jalteren.sdk.model.HistoricalRoute
 * HistoricalRoute} when an old route is given.
 *
 * @see com.jalteren.sdk.model.Route Route
 * @see com.jalteren.sdk.model.HistoricalRoute HistoricalRoute
 */
public class HistoricalRouteResults extends UpdatedRouteResults {

    private final UpdatedRouteResults updatedRouteResults;
    private final Route oldRoute;

    private List<Route> historicalRoutes;

    public HistoricalRouteResults(final UpdatedRouteResults updatedRouteResults, final Route oldRoute) {
        this.updatedRouteResults = updatedRouteResults;
        this.oldRoute = oldRoute;
    }

    @Override
    public int getStatusId() {
        return updatedRouteResults.getStatusId();
    }

    @Override
    public String getStatusText() {
        return updatedRouteResults.getStatusText();
    }

    /**
     * Without an old route, the wrapped routes are returned directly and nothing is cached.
     */
    @Override
    public List<Route> getRoutes() {
        if (oldRoute == null) {
            return updatedRouteResults.getRoutes();
        }

        // Built once and reused, so each route's merge, including the offset shift on its updated
        // speed buckets, runs once per HistoricalRoute rather than on every call. An empty list is
        // stored as the wrapped list itself.
        if (historicalRoutes == null) {
            final List<Route> routes = updatedRouteResults.getRoutes();
            if (!routes.isEmpty()) {
                historicalRoutes = new ArrayList<>(routes.size());
                for (Route route : routes) {
                    historicalRoutes.add(new HistoricalRoute(route, oldRoute));
                }
            } else {
                historicalRoutes = routes;
            }
        }
        return historicalRoutes;
    }

    @Override
    public Route getUpdatedRoute() {
        // The first route, merged when an old route is set, or null when there are none.
        final List<Route> allRoutes = getRoutes();
        if (allRoutes != null && allRoutes.size() > 0) {
            return allRoutes.get(0);
        }

        return null;
    }

    /**
     * Every route after the first, as a read-only view; with zero or one route, an empty list.
     */
    @Override
    public List<Route> getBetterRoutes() {
        final List<Route> allRoutes = getRoutes();

        return Collections.unmodifiableList(allRoutes != null && allRoutes.size() > 1
                ? allRoutes.subList(1, allRoutes.size())
                : Collections.<Route>emptyList());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelableUtils.writeParcelable(dest, flags, updatedRouteResults);
        ParcelableUtils.writeParcelable(dest, flags, oldRoute);
        // historicalRoutes is written as it stands, so it is null if getRoutes has not yet built
        // it.
        ParcelableUtils.writeList(dest, historicalRoutes);
    }

    protected HistoricalRouteResults(Parcel in) {
        updatedRouteResults = (UpdatedRouteResults) ParcelableUtils.readParcelable(in,
                UpdatedRouteResults.class.getClassLoader());
        oldRoute = (Route) ParcelableUtils.readParcelable(in, Route.class.getClassLoader());
        historicalRoutes = ParcelableUtils.readListIntoArrayList(in, Route.class.getClassLoader());
    }

    public static final Parcelable.Creator<HistoricalRouteResults> CREATOR = new Parcelable.Creator<HistoricalRouteResults>() {
        @Override
        public final HistoricalRouteResults createFromParcel(Parcel source) {
            return new HistoricalRouteResults(source);
        }

        @Override
        public final HistoricalRouteResults[] newArray(int size) {
            return new HistoricalRouteResults[size];
        }
    };
}
