/*
 * Shows one calendar event's title, time and location over an AMap map view and draws a walking
 * route to the event from a start point passed in the launching intent. onCreate looks the event
 * up by id in ScheduleSource and finishes at once if it is missing or cannot be wrapped in
 * CalendarEventInfo. Otherwise it initializes the map, binds the text views and starts an
 * asynchronous walk route search. The result arrives in onWalkRouteSearched, which draws the first
 * path found, while the other route callbacks do nothing. The activity's resume, pause, destroy
 * and save-state callbacks are forwarded to the MapView.
 */
package com.samsung.android.app.spage.card.calendar.secondpage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.overlay.WalkRouteOverlay;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.card.calendar.data.CalendarEventInfo;
import com.samsung.android.app.spage.cardfw.internalcpi.datasource.calendar.ScheduleEntry;
import com.samsung.android.app.spage.cardfw.internalcpi.datasource.calendar.ScheduleSource;
import com.samsung.android.app.spage.cardfw.internalcpi.util.time.TimeUtils;
import com.samsung.android.app.spage.common.analytics.SafeClickListener;
import com.samsung.android.app.spage.log.AppLog;
import com.samsung.android.app.spage.main.BaseActivity;

public class CnCalendarDirectionActivity extends BaseActivity implements RouteSearch.OnRouteSearchListener {

    private MapView mapView;
    private AMap aMap;
    private RouteSearch routeSearch;
    private CalendarEventInfo event;
    private Context context;
    private LatLonPoint startPoint;
    private TextView locationText;
    private WalkRouteResult walkRouteResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.view_cn_calendar_directions_layout);

        context = this;
        Intent intent = getIntent();
        // A missing extra yields id 0, which is then looked up like any other id.
        final long eventId = intent.getLongExtra("calendar_event_id", 0);

        ScheduleEntry.ScheduleItem scheduleItem = ScheduleSource.getInstance().getEvent(eventId);
        // Missing coordinates default to 0, and a start point of exactly (0, 0) is later treated
        // as unknown, so no route is searched.
        double startLat = intent.getDoubleExtra("start_latitude", 0);
        double startLon = intent.getDoubleExtra("start_longitude", 0);
        startPoint = new LatLonPoint(startLat, startLon);

        // Without a schedule item there is nothing to show, so the activity closes and mapView
        // stays null.
        if (scheduleItem == null) {
            AppLog.warn("CNCalendarDirectionsActivity","cannot get event id");
            finish();
        } else {
            try {
                // The CalendarEventInfo constructor can throw CloneNotSupportedException, which
                // also closes the activity.
                event = new CalendarEventInfo(scheduleItem);

                mapView = findViewById(R.id.amap);
                // The saved state reaches the MapView before initViews calls getMap.
                mapView.onCreate(savedInstanceState);

                initViews();

                // Strategy 0 selects a walking query; the second value becomes the walk query's
                // mode.
                requestWalkRoute(0, 0);
            } catch (CloneNotSupportedException e) {
                finish();
            }
        }
    }

    private void initViews() {
        // The map is obtained once and kept for drawing route results.
        if (aMap == null) {
            aMap = mapView.getMap();
        }

        routeSearch = new RouteSearch(this);
        // This activity receives every route search callback, though only the walking one draws
        // anything.
        routeSearch.setRouteSearchListener(this);

        bindEventInfo();

        View closeBtn = findViewById(R.id.close_btn);
        // Stores a fixed event-name value on the button under a tag key; clicks are handled by
        // closeClickListener below.
        closeBtn.setTag(R.id.tag_id_event_name, "3019");
        closeBtn.setOnClickListener(closeClickListener);

        locationText = findViewById(R.id.text_event_location);
        locationText.setText(event.getLocation());
    }

    private void bindEventInfo() {
        TextView title = findViewById(R.id.directions_title);
        // Falls back to the generic event string when the event has no title.
        title.setText(TextUtils.isEmpty(event.getTitle(context)) ? getString(R.string.my_event) : event.getTitle(context));

        TextView subTitle = findViewById(R.id.directions_sub_title);
        final StringBuilder sb = new StringBuilder();
        // Timed events that do not cover a whole day get a start-to-end range; all others show the
        // all-day text.
        if (!event.isAllDay() && !event.coversWholeDay()) {
            if (event.isSameDay()) {
                sb.append(TimeUtils.formatTime(context, event.getStartTime())).append(" ");
            } else {
                // A multi-day event shows its start date only when it starts in the future, adding
                // the year only when that date is outside the current year; an event already under
                // way shows just its start time.
                if (event.getStartTime() > System.currentTimeMillis()) {
                    sb.append(TimeUtils.formatDate(context, event.getStartTime(), true, false,
                            !TimeUtils.isThisYear(event.getStartTime()))).append(" ");
                }
                sb.append(TimeUtils.formatTime(context, event.getStartTime())).append(" ");
            }

            // The dash is added even when no end time follows, leaving the start time with a bare
            // dash after it.
            sb.append("- ");

            if (event.isEndTimeShown() || event.isEndTimeValid()) {
                sb.append(TimeUtils.formatTime(context, event.getEndTime()));
            }
        } else {
            sb.append(context.getString(R.string.all_day));
        }

        subTitle.setText(sb.toString());
    }

    private void requestWalkRoute(int strategy, int drivingStrategy) {
        // A start point at exactly (0, 0) counts as not given: only a debug line is logged and the
        // map shows no route.
        if ((startPoint.getLatitude() == 0.0d) && (startPoint.getLongitude() == 0.0d)) {
            AppLog.debug("CNCalendarDirectionsActivity","invalid start point");
        } else {
            LatLonPoint endPoint = new LatLonPoint(event.getLatitude(), event.getLongitude());
            RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(startPoint, endPoint);
            // Only strategy 0 issues a query; any other value requests nothing.
            if (strategy == 0) {
                RouteSearch.WalkRouteQuery query = new RouteSearch.WalkRouteQuery(fromAndTo, drivingStrategy);
                routeSearch.calculateWalkRouteAsyn(query);
            }
        }
    }

    private final SafeClickListener closeClickListener = new SafeClickListener() {
        @Override
        public void onClick(View view) {
            // The base listener's handling runs before the activity is closed.
            super.onClick(view);
            if (view.getId() == R.id.close_btn) {
                finish();
            }
        }
    };

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
        // nothing to do
    }

    @Override
    public void onBusRouteSearched(BusRouteResult result, int rCode) {
        // nothing to do
    }

    @Override
    public void onRideRouteSearched(RideRouteResult result, int rCode) {
        // nothing to do
    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult result, int rCode) {
        // The map is cleared on every result, so an empty or failed search leaves it blank; rCode
        // is not consulted.
        aMap.clear();
        if (result != null && result.getPaths() != null && result.getPaths().size() > 0) {
            walkRouteResult = result;
            // Only the first of the returned paths is drawn.
            WalkPath walkPath = walkRouteResult.getPaths().get(0);
            WalkRouteOverlay walkRouteOverlay = new WalkRouteOverlay(this, aMap, walkPath, walkRouteResult.getStartPos(),
                    walkRouteResult.getTargetPos());
            walkRouteOverlay.removeFromMap();
            walkRouteOverlay.addToMap();
            // Moves the camera so the whole route fits on screen.
            walkRouteOverlay.zoomToSpan();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when onCreate finished early without setting up the map.
        if (mapView != null) {
            mapView.onDestroy();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The map state saved here is what mapView.onCreate receives when the activity is
        // recreated.
        mapView.onSaveInstanceState(outState);
    }
}
