/*
 * Shows a calendar event's location on a map, with a route from a start point that comes in the
 * launching intent. onCreate loads the event by id, fills the header and location views and
 * creates the map view. If the event is missing or can't be built, it finishes early and leaves
 * mapView and router null. Each onResume fetches the map asynchronously, adds a destination
 * marker, centres the camera on it and asks the router for routes. routeCallback then draws them
 * and fills in the estimated time, arrival time and distance.
 */
package com.samsung.android.app.spage.card.calendar.secondpage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.jalteren.sdk.model.Route;
import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.card.calendar.model.CalendarEvent;
import com.samsung.android.app.spage.card.calendar.route.DirectionsRouter;
import com.samsung.android.app.spage.card.calendar.route.DirectionsRouter.DirectionsCallback;
import com.samsung.android.app.spage.card.calendar.route.RoutePolylineDrawer;
import com.samsung.android.app.spage.cardfw.cpi.util.IntentLauncher;
import com.samsung.android.app.spage.cardfw.internalcpi.datasource.calendar.CalendarEvents.EventRecord;
import com.samsung.android.app.spage.cardfw.internalcpi.datasource.calendar.EventDataSource;
import com.samsung.android.app.spage.cardfw.internalcpi.helper.IntentFactory;
import com.samsung.android.app.spage.cardfw.internalcpi.helper.time.TimeFormat;
import com.samsung.android.app.spage.common.analytics.Analytics;
import com.samsung.android.app.spage.common.analytics.TrackedClickListener;
import com.samsung.android.app.spage.common.config.DeveloperFlags;
import com.samsung.android.app.spage.log.AppLog2;
import com.samsung.android.app.spage.main.BaseActivity;

import java.util.Calendar;
import java.util.List;

public class CalendarDirectionsActivity extends BaseActivity {
    CalendarEvent event;
    Context context;
    DirectionsRouter router;
    GoogleMap map;
    private MapView mapView;
    private TextView estimatedTimeView;
    private TextView arrivalTimeView;
    private TextView locationView;
    LatLng startLocation;
    private TextView distanceView;

    /**
     * Returns early on a null or empty list. map is set in onMapReady before requestRoutes is
     * called, so it is assigned by the time routes are drawn.
     */
    final DirectionsCallback routeCallback = new DirectionsCallback() {
        @Override
        public void onRoutesFound(List<Route> routes, int estimatedTime) {
            if (routes == null || routes.isEmpty()) {
                AppLog2.warn("CalendarDirectionsActivity", "routes not found");
                return;
            }
            final RoutePolylineDrawer drawer = new RoutePolylineDrawer(map);
            drawer.drawRoutes(routes);
            estimatedTimeView.setText(getString(R.string.calendar_direction_estimated_time,
                    getResources().getQuantityString(R.plurals.health_time_min, estimatedTime, estimatedTime)));

            final Calendar arrivalTime = Calendar.getInstance();
            // The arrival time is the current time plus the estimate, so 14:50 plus 25 minutes
            // shows 15:15.
            arrivalTime.add(Calendar.MINUTE, estimatedTime);
            arrivalTimeView.setText(getString(R.string.calendar_direction_estimated_arrival_time,
                    TimeFormat.formatClockTime(arrivalTime.getTimeInMillis())));

            // Show the distance in miles when the flag is set, otherwise in kilometres.
            final String distanceString;
            if (DeveloperFlags.useMileUnit) {
                distanceString = String.valueOf(routes.get(0).getTotalDistance()) + getString(R.string.foursquare_mile);
            } else {
                // Only the first route's distance is used. It is scaled by 1.6 and rounded up to
                // one decimal: a total of 2.3 gives 36.8, then ceil gives 37, shown as 3.7. The
                // mile branch shows the raw value without rounding.
                double distance = Math.ceil(routes.get(0).getTotalDistance() * 16.0) / 10.0;
                distanceString = String.valueOf(distance) + getString(R.string.foursquare_km);
            }
            distanceView.setText(getString(R.string.calendar_direction_traver_distance, distanceString));
        }
    };

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_calendar_directions_layout);
        context = this;
        final Intent intent = getIntent();
        // A missing extra gives an id of 0, and missing coordinates default to 0, 0.
        final long eventId = intent.getLongExtra("calendar_event_id", 0);
        final EventRecord eventRecord = EventDataSource.getInstance().getEvent(eventId);
        final double startLatitude = intent.getDoubleExtra("start_latitude", 0);
        final double startLongitude = intent.getDoubleExtra("start_longitude", 0);

        // Built before the null check, so the start location is set even when the activity
        // finishes right away.
        startLocation = new LatLng(startLatitude, startLongitude);

        if (eventRecord == null) {
            AppLog2.warn("CalendarDirectionsActivity", "cannot get event id");
            // There is no return here, but the else branch is skipped, so every view field,
            // mapView and router stay null.
            finish();
        } else {
            try {
                // If the CalendarEvent constructor throws CloneNotSupportedException, the activity
                // finishes and returns before any view is wired.
                event = new CalendarEvent(eventRecord);
            } catch (CloneNotSupportedException e) {
                finish();
                return;
            }

            updateDirectionsHeader();

            final View closeButton = findViewById(R.id.btn_close);
            closeButton.setTag(R.id.tag_id_event_name, "3019");
            // clickListener is a field initialised when the object is built, so it is already
            // non-null when onCreate runs.
            closeButton.setOnClickListener(clickListener);

            estimatedTimeView = (TextView) findViewById(R.id.text_estimated_time);
            arrivalTimeView = (TextView) findViewById(R.id.text_estimated_arrival_time);
            distanceView = (TextView) findViewById(R.id.text_traver_distance);
            locationView = (TextView) findViewById(R.id.text_event_location);
            locationView.setText(event.getLocation());

            router = DirectionsRouter.getInstance();

            mapView = (MapView) findViewById(R.id.map);
            mapView.onCreate(savedInstanceState);
        }
    }

    /**
     * Builds a subtitle such as "10:00 - 11:00". An all-day event, or one that spans whole days,
     * shows only the all-day text. The end time is added only when the event ends today or on its
     * start day; otherwise the subtitle ends with "- ".
     */
    private void updateDirectionsHeader() {
        TextView title = (TextView) findViewById(R.id.directions_title);
        // Falls back to the my_event string when the title is empty.
        title.setText(TextUtils.isEmpty(event.getTitle(context)) ? getString(R.string.my_event) : event.getTitle(context));

        final TextView subTitle = (TextView) findViewById(R.id.directions_sub_title);
        StringBuilder subTitleBuilder = new StringBuilder();

        if (event.isAllDay() || event.spansWholeDays()) {
            subTitleBuilder.append(context.getString(R.string.all_day));
        } else {
            if (event.startsToday()) {
                subTitleBuilder.append(TimeFormat.formatTime(context, event.getStartTime())).append(" ");
            } else {
                // A date appears only for a future start on another day, and the year is included
                // only when it isn't the current year. A past start on another day shows only its
                // time.
                if (event.getStartTime() > System.currentTimeMillis()) {
                    subTitleBuilder.append(TimeFormat.formatDate(context, event.getStartTime(), true, false,
                        !TimeFormat.isCurrentYear(event.getStartTime()))).append(" ");
                }
                subTitleBuilder.append(TimeFormat.formatTime(context, event.getStartTime())).append(" ");
            }

            subTitleBuilder.append("- ");

            if (event.endsToday() || event.endsOnStartDay()) {
                subTitleBuilder.append(TimeFormat.formatTime(context, event.getEndTime()));
            }
        }

        subTitle.setText(subTitleBuilder.toString());
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
        // Runs on every resume, so the map setup, marker and route request happen again each time
        // the activity comes back.
        mapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                map = googleMap;
                // Gestures are turned off so the map stays fixed, but taps still reach the click
                // listener below.
                map.getUiSettings().setAllGesturesEnabled(false);
                map.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
                    @Override
                    public void onMapClick(LatLng latLng) {
                        Intent intent = IntentFactory.createMapIntent(
                            event.getLatitude(), event.getLongitude(), event.getLocation());
                        // Launches only when some app can handle the map intent; otherwise it just
                        // logs a warning.
                        if (intent.resolveActivity(context.getPackageManager()) != null) {
                            Analytics.logEvent("3010");
                            IntentLauncher.launch(context, intent);
                        } else {
                            AppLog2.warn("CalendarDirectionsActivity", "cannot resolve google map");
                        }
                    }
                });
                AppLog2.debug("CalendarDirectionsActivity",
                    "latitude", event.getLatitude(), "longitude", event.getLongitude());
                LatLng destination = new LatLng(event.getLatitude(), event.getLongitude());
                googleMap.addMarker(new MarkerOptions()
                        .position(destination)
                        .alpha(0.8f)
                        .snippet(null)
                        .title(event.getTitle(context)));

                // Called after map is assigned, so routeCallback can draw on it.
                router.requestRoutes(context, startLocation, destination, routeCallback);

                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(destination, 13));
            }
        });
        Analytics.logScreen("301");
    }

    @Override
    protected void onPause() {
        // The map view is paused before the activity's own onPause, the reverse of the order in
        // onResume.
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Views and router are missing when onCreate finished early.
        if (mapView != null) {
            mapView.onDestroy();
        }
        if (router != null) {
            router.release();
        }
        super.onDestroy();
    }

    private TrackedClickListener clickListener = new TrackedClickListener() {
        @Override
        public void onClick(View v) {
            // The base listener's click handling runs before the close button finishes the
            // activity.
            super.onClick(v);
            switch (v.getId()) {
                case R.id.btn_close:
                    finish();
                    break;
                default:
                    break;
            }
        }
    };
}
