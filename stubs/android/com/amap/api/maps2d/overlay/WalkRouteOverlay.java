// Stand-in for AMap's walking-route overlay, which AMap ships with its demo code and not in the 2D
// map or search libraries that Maven Central serves: it draws a walking path of the route search on
// a 2D map (markers at its start and end, a line along its steps) and frames it.
package com.amap.api.maps2d.overlay;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.Polyline;
import com.amap.api.maps2d.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkStep;

import java.util.ArrayList;
import java.util.List;

public class WalkRouteOverlay {

    private static final int PADDING_PX = 100;

    private final Context context;
    private final AMap map;
    private final LatLng start;
    private final LatLng target;
    private final List<LatLng> points = new ArrayList<>();
    private final List<Marker> markers = new ArrayList<>();
    private Polyline line;

    public WalkRouteOverlay(Context context, AMap map, WalkPath path, LatLonPoint start, LatLonPoint target) {
        this.context = context;
        this.map = map;
        this.start = toLatLng(start);
        this.target = toLatLng(target);
        points.add(this.start);
        if (path != null && path.getSteps() != null) {
            for (WalkStep step : path.getSteps()) {
                if (step.getPolyline() != null) {
                    for (LatLonPoint point : step.getPolyline()) {
                        points.add(toLatLng(point));
                    }
                }
            }
        }
        points.add(this.target);
    }

    /** Draws the route: its start and end markers and the line along it. */
    public void addToMap() {
        markers.add(map.addMarker(new MarkerOptions().position(start)));
        markers.add(map.addMarker(new MarkerOptions().position(target)));
        line = map.addPolyline(new PolylineOptions().addAll(points).color(Color.BLUE)
                .width(context.getResources().getDisplayMetrics().density * 6));
    }

    /** Takes what addToMap drew off the map. */
    public void removeFromMap() {
        for (Marker marker : markers) {
            marker.remove();
        }
        markers.clear();
        if (line != null) {
            line.remove();
            line = null;
        }
    }

    /** Moves the map's camera to frame the whole route. */
    public void zoomToSpan() {
        LatLngBounds.Builder bounds = LatLngBounds.builder();
        for (LatLng point : points) {
            bounds.include(point);
        }
        map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), PADDING_PX));
    }

    private static LatLng toLatLng(LatLonPoint point) {
        return new LatLng(point.getLatitude(), point.getLongitude());
    }
}
