/*
 * Draws the flight card from a flight summary and opens the reminder app on click. onInit sets the
 * card title, registers this presenter as the model's callback and finds the container. A summary
 * then reaches refreshView in one of two ways: from onBindData, which rereads the model's stored
 * summary on the UI thread, or from onFlightDataUpdated, which posts the pushed summary to the
 * card view. refreshView clears the container and rebuilds it: for each flight item an optional
 * transfer row, the flight row and an optional total-time row, then one summary row. Both the card
 * click and the container click go through openReminderApp.
 */
package com.samsung.android.app.spage.card.region.china.saflight.presenter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.card.region.china.saflight.data.FlightCardData.FlightItem;
import com.samsung.android.app.spage.card.region.china.saflight.data.FlightCardData.FlightSummary;
import com.samsung.android.app.spage.card.region.china.saflight.model.SaFlightCardModel;
import com.samsung.android.app.spage.cardfw.cpi.model.CardPresenter;
import com.samsung.android.app.spage.cardfw.cpi.thread.ThreadUtils;
import com.samsung.android.app.spage.cardfw.cpi.util.PackageUtils;
import com.samsung.android.app.spage.cardfw.cpi.util.ViewUtils;
import com.samsung.android.app.spage.log.AppLog2;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SaFlightCardPresenter extends CardPresenter implements SaFlightCardModel.FlightDataCallback {
    /**
     * Parent of all flight rows; it is assigned in initView and emptied on each refresh, so
     * refreshView depends on onInit having run first.
     */
    private LinearLayout container;
    private final SaFlightCardModel model;

    @Override
    public int getLayoutResId() {
        return R.layout.sa_flight_reservation_preview;
    }

    private SaFlightCardPresenter(SaFlightCardModel model, Context context) {
        super(model, context);
        AppLog2.log("SaFlightCardPresenter", "SaFlightCardPresenter created");
        this.model = model;
    }

    @Override
    protected void onInit() {
        super.onInit();
        initView();
    }

    private void bindTitle() {
        this.cardFrame.setCardTitle(this.itemView.getContext().getString(R.string.card_name_saflight_reservation));
    }

    private void initView() {
        AppLog2.log("SaFlightCardPresenter", "SaFlightCardPresenter initialize");
        bindTitle();
        this.cardFrame.requestLayout();
        // The model holds this presenter only through a weak reference and keeps just one
        // callback, so registering again replaces the previous one.
        this.model.setListener(this);
        this.container = (LinearLayout) this.itemView.findViewById(R.id.sa_flight_container);
    }

    @Override
    public void updateVisibility(boolean hidden) {
        // When hidden, the container and content are hidden (visibility 8 is GONE) and the frame
        // height is set to "hidden"; when shown, both become VISIBLE (0) and the height is set to
        // -1.
        super.updateVisibility(hidden);
        if (hidden) {
            ViewUtils.setVisibility(this.container, 8);
            ViewUtils.setVisibility(this.cardContent, 8);
            this.cardFrame.setHeight("hidden");
            return;
        }
        ViewUtils.setVisibility(this.container, 0);
        ViewUtils.setVisibility(this.cardContent, 0);
        this.cardFrame.setHeight(-1);
    }

    @Override
    protected void onBindData() {
        AppLog2.log("SaFlightCardPresenter", "SaFlightCardPresenter onBindDataOnMainThread");
        loadFlightData();
    }

    /**
     * Does no fetching: it redraws from whatever summary the model already stores, and a null
     * summary leaves the current rows as they are.
     */
    private void loadFlightData() {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SaFlightCardPresenter.this.refreshView(SaFlightCardPresenter.this.model.getFlightData());
            }
        });
    }

    @Override
    public void onViewAttachedToWindow() {
        super.onViewAttachedToWindow();
        AppLog2.log("SaFlightCardPresenter", "SaFlightCardPresenter onViewAttachedToWindow");
    }

    @Override
    public void onViewDetachedFromWindow() {
        super.onViewDetachedFromWindow();
        AppLog2.log("SaFlightCardPresenter", "SaFlightCardPresenter onViewDetachedFromWindow");
    }

    /**
     * Uses the summary passed in rather than rereading the model, and posts the redraw to the card
     * view so the view changes run on the UI thread whatever thread called this.
     */
    @Override
    public void onFlightDataUpdated(final FlightSummary flightData) {
        Log.i("SaFlightCardPresenter", "onFlightInfoLoaded");
        this.itemView.post(new Runnable() {
            @Override
            public void run() {
                SaFlightCardPresenter.this.refreshView(flightData);
            }
        });
    }

    @Override
    public void onCardClick() {
        openReminderApp();
    }

    private void openReminderApp() {
        PackageManager pm = this.itemView.getContext().getPackageManager();
        // Does nothing when the package manager is unavailable or the reminder app is not
        // installed; otherwise it launches that app's main activity with a tab_id extra of
        // reminders and a FROM extra.
        if (pm != null && PackageUtils.isPackageInstalled(pm, "com.samsung.android.app.sreminder")) {
            Intent launchIntent = new Intent();
            launchIntent.setClassName("com.samsung.android.app.sreminder", "com.samsung.android.app.sreminder.phone.cardlist.MainActivity");
            // NEW_TASK | NO_ANIMATION | CLEAR_TASK
            launchIntent.setFlags(268533760);
            launchIntent.putExtra("tab_id", "reminders");
            launchIntent.putExtra("FROM", "bixbyHome");
            launchActivity(this.itemView.getContext(), launchIntent);
        }
    }

    /**
     * A null summary leaves the previous rows on screen; otherwise every row is rebuilt from
     * scratch. Take two items where the first has a total time and the second is a transfer with a
     * transfer time: the order is item one, its total-time row, the transfer row, item two, then
     * the summary row.
     */
    private void refreshView(FlightSummary flightData) {
        Log.i("SaFlightCardPresenter", "refreshView " + flightData);
        if (flightData != null) {
            this.container.removeAllViews();
            LayoutInflater inflater = LayoutInflater.from(this.itemView.getContext());
            for (FlightItem item : flightData.getFlightItems()) {
                addFlightItemViews(inflater, item);
            }
            addSummaryView(inflater, flightData);
            // Set again on every refresh, replacing the previous listener, so a click anywhere on
            // the rows area opens the reminder app.
            this.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SaFlightCardPresenter.this.openReminderApp();
                }
            });
        }
    }

    private void addFlightItemViews(LayoutInflater inflater, FlightItem data) {
        // The transfer row goes above the flight it belongs to and is added only when the item is
        // a transfer with a non-empty transfer time. Its text is the departure airport name, a
        // space and the time; an airport A with time 1h20m gives "A 1h20m".
        if (data.isTransfer() && data.getTransferTime() != null && !data.getTransferTime().isEmpty()) {
            LinearLayout layout_transfer = (LinearLayout) inflater.inflate(R.layout.sa_flight_transfer_time, this.container, false);
            ((TextView) layout_transfer.findViewById(R.id.transfer_time)).setText(data.getDeparture().getAirportName() + " " + data.getTransferTime());
            this.container.addView(layout_transfer);
        }
        LinearLayout layout_flight = (LinearLayout) inflater.inflate(R.layout.sa_flight_item_info_preview, this.container, false);
        TextView tv_flight_title = (TextView) layout_flight.findViewById(R.id.flight_title);
        TextView tv_flight_state = (TextView) layout_flight.findViewById(R.id.flight_status);
        TextView tv_from_city_name = (TextView) layout_flight.findViewById(R.id.from_city_name);
        TextView tv_from_city_date = (TextView) layout_flight.findViewById(R.id.from_city_date);
        TextView tv_from_city_time = (TextView) layout_flight.findViewById(R.id.from_city_time);
        TextView tv_to_city_name = (TextView) layout_flight.findViewById(R.id.to_city_name);
        TextView tv_to_city_date = (TextView) layout_flight.findViewById(R.id.to_city_date);
        TextView tv_to_city_time = (TextView) layout_flight.findViewById(R.id.to_city_time);
        TextView tv_use_time = (TextView) layout_flight.findViewById(R.id.time_hour);
        TextView tv_plan_time_from = (TextView) layout_flight.findViewById(R.id.plan_time_from);
        TextView tv_plan_time_to = (TextView) layout_flight.findViewById(R.id.plan_time_to);
        TextView tv_local = (TextView) layout_flight.findViewById(R.id.local_text);
        LinearLayout ll_time_layout = (LinearLayout) layout_flight.findViewById(R.id.time_layout);
        // Default bottom paddings; a departure or an arrival actual time below swaps both for the
        // have_plan dimensions, and when both are present the second swap repeats the first.
        tv_local.setPadding(0, 0, 0, layout_flight.getResources().getDimensionPixelSize(R.dimen.sa_flight_local_bottom_padding));
        ll_time_layout.setPadding(0, 0, 0, layout_flight.getResources().getDimensionPixelSize(R.dimen.sa_flight_time_bottom_padding));
        LinearLayout ll_time_from_layout = (LinearLayout) layout_flight.findViewById(R.id.plan_time_from_layout);
        LinearLayout ll_time_to_layout = (LinearLayout) layout_flight.findViewById(R.id.plan_time_to_layout);
        tv_flight_title.setText(data.getTitle());
        tv_use_time.setText(data.getDuration());
        // A missing status hides the badge (8 is GONE). Otherwise the badge shows the status, and
        // its background colour is chosen by exact string match against five values, two of which
        // share one colour; any other status keeps the drawable's existing colour.
        if (data.getStatus() == null || data.getStatus().isEmpty()) {
            tv_flight_state.setVisibility(8);
        } else {
            tv_flight_state.setText(data.getStatus());
            // mutate gives this badge its own drawable state, so setColor below does not change
            // the background of other badges inflated from the same resource.
            tv_flight_state.getBackground().mutate();
            if (data.getStatus().equals("延误")) {
                ((GradientDrawable) tv_flight_state.getBackground()).setColor(-13312);
            } else if (data.getStatus().equals("取消")) {
                ((GradientDrawable) tv_flight_state.getBackground()).setColor(-2217932);
            } else if (data.getStatus().equals("计划")) {
                ((GradientDrawable) tv_flight_state.getBackground()).setColor(-10235596);
            } else if (data.getStatus().equals("起飞")) {
                ((GradientDrawable) tv_flight_state.getBackground()).setColor(-15975706);
            } else if (data.getStatus().equals("到达")) {
                ((GradientDrawable) tv_flight_state.getBackground()).setColor(-10235596);
            }
        }
        this.container.addView(layout_flight);
        tv_from_city_name.setText(data.getDeparture().getCityName());
        if (data.getDeparture().getDate() == null || data.getDeparture().getDate().isEmpty()) {
            tv_from_city_date.setVisibility(8);
        } else {
            tv_from_city_date.setText(data.getDeparture().getDate());
        }
        // The planned time text is shown or hidden on its own value, while the actual time
        // controls the time text, the plan_time_from_layout row and the padding swap.
        String plan_time_from = data.getDeparture().getPlanTime();
        String start_from = data.getDeparture().getTime();
        if (plan_time_from == null || plan_time_from.isEmpty()) {
            tv_plan_time_from.setVisibility(8);
        } else {
            tv_plan_time_from.setText(plan_time_from);
            tv_plan_time_from.setVisibility(0);
        }
        if (start_from == null || start_from.isEmpty()) {
            tv_from_city_time.setVisibility(8);
            ll_time_from_layout.setVisibility(8);
        } else {
            tv_from_city_time.setText(start_from);
            tv_from_city_time.setVisibility(0);
            ll_time_from_layout.setVisibility(0);
            tv_local.setPadding(0, 0, 0, layout_flight.getResources().getDimensionPixelSize(R.dimen.sa_flight_local_bottom_padding_have_plan));
            ll_time_layout.setPadding(0, 0, 0, layout_flight.getResources().getDimensionPixelSize(R.dimen.sa_flight_time_bottom_padding_have_plan));
        }
        // Arrival fields follow the same rules as departure ones: the date is hidden when empty,
        // the planned time follows its own value, and the actual time decides the to-layout and
        // the padding swap.
        tv_to_city_name.setText(data.getArrival().getCityName());
        if (data.getArrival().getDate() == null || data.getArrival().getDate().isEmpty()) {
            tv_to_city_date.setVisibility(8);
        } else {
            tv_to_city_date.setText(data.getArrival().getDate());
        }
        String plan_time_to = data.getArrival().getPlanTime();
        String start_to = data.getArrival().getTime();
        if (plan_time_to == null || plan_time_to.isEmpty()) {
            tv_plan_time_to.setVisibility(8);
        } else {
            tv_plan_time_to.setText(plan_time_to);
            tv_plan_time_to.setVisibility(0);
        }
        if (start_to == null || start_to.isEmpty()) {
            tv_to_city_time.setVisibility(8);
            ll_time_to_layout.setVisibility(8);
        } else {
            tv_to_city_time.setText(start_to);
            tv_to_city_time.setVisibility(0);
            ll_time_to_layout.setVisibility(0);
            tv_local.setPadding(0, 0, 0, layout_flight.getResources().getDimensionPixelSize(R.dimen.sa_flight_local_bottom_padding_have_plan));
            ll_time_layout.setPadding(0, 0, 0, layout_flight.getResources().getDimensionPixelSize(R.dimen.sa_flight_time_bottom_padding_have_plan));
        }
        // A per-item total time reuses the summary layout with the time block, refresh time and
        // reservation row all set to GONE. It sets the time_all text and turns the separator line
        // VISIBLE after the row is added.
        if (data.getTotalTime() != null && !data.getTotalTime().isEmpty()) {
            LinearLayout layout_tiems = (LinearLayout) inflater.inflate(R.layout.sa_flight_total_time_reservation_number, this.container, false);
            LinearLayout ll_time_layout1 = (LinearLayout) layout_tiems.findViewById(R.id.time_layout);
            LinearLayout ll_reservation_layout = (LinearLayout) layout_tiems.findViewById(R.id.reservation_layout);
            TextView tv_refresh_time = (TextView) layout_tiems.findViewById(R.id.refresh_time);
            ll_time_layout1.setVisibility(8);
            tv_refresh_time.setVisibility(8);
            ll_reservation_layout.setVisibility(8);
            ((TextView) layout_tiems.findViewById(R.id.time_all)).setText(data.getTotalTime());
            this.container.addView(layout_tiems);
            layout_tiems.findViewById(R.id.line).setVisibility(0);
        }
    }

    /**
     * Builds the closing row from summary-level fields; the time shown is the total time when
     * hasTotalTime reports one and the estimated total otherwise.
     */
    private void addSummaryView(LayoutInflater inflater, FlightSummary data) {
        LinearLayout layout_tiems = (LinearLayout) inflater.inflate(R.layout.sa_flight_total_time_reservation_number, this.container, false);
        LinearLayout ll_time_layout = (LinearLayout) layout_tiems.findViewById(R.id.time_layout);
        LinearLayout ll_reservation_layout = (LinearLayout) layout_tiems.findViewById(R.id.reservation_layout);
        String number_all = data.getReservationNumber();
        String time_all = data.hasTotalTime() ? data.getTotalTime() : data.getEstimatedTotalTime();
        TextView tv_refresh_time = (TextView) layout_tiems.findViewById(R.id.refresh_time);
        SimpleDateFormat fm = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        // Zero means no refresh time and hides the field. Any other value is read as milliseconds
        // since the epoch and formatted as yyyy-MM-dd HH:mm:ss in the default locale and time
        // zone, so 0 is never shown as a 1970 date.
        if (data.getRefreshTime() != 0) {
            tv_refresh_time.setText(fm.format(new Date(data.getRefreshTime())));
        } else {
            tv_refresh_time.setVisibility(8);
        }
        // The reservation number and the chosen time each hide their whole row block when null or
        // empty.
        if (number_all == null || number_all.isEmpty()) {
            ll_reservation_layout.setVisibility(8);
        } else {
            ll_reservation_layout.setVisibility(0);
            ((TextView) layout_tiems.findViewById(R.id.reservation_number)).setText(number_all);
        }
        if (time_all == null || time_all.isEmpty()) {
            ll_time_layout.setVisibility(8);
        } else {
            ll_time_layout.setVisibility(0);
            ((TextView) layout_tiems.findViewById(R.id.time_all)).setText(time_all);
        }
        // Added after every flight row, so the summary is always the last child of the container.
        this.container.addView(layout_tiems);
    }
}
