/*
 * Shows one train reservation as a card and rebuilds its contents whenever train data arrives.
 * Data arrives in two ways: binding pulls the model's current TrainInfo, or the model pushes a
 * change through the listener this presenter registers when it initializes. Each refresh clears
 * the container, then inflates a journey row with stations, dates, times, duration and a timetable
 * link, followed by a seat row when enough data exists. Tapping the card or its container opens
 * the reminder app if it is installed. Tapping the timetable link sends an intent carrying the
 * train's details.
 */
package com.samsung.android.app.spage.card.region.china.satrain.presenter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.log.AppLog2;
import com.samsung.android.app.spage.card.region.china.satrain.data.TrainCardData.TrainInfo;
import com.samsung.android.app.spage.card.region.china.satrain.data.TrainCardData.TrainSeat;
import com.samsung.android.app.spage.card.region.china.satrain.model.SaTrainCardModel;
import com.samsung.android.app.spage.cardfw.cpi.app.AppContextProvider;
import com.samsung.android.app.spage.cardfw.cpi.concurrent.ThreadUtils;
import com.samsung.android.app.spage.cardfw.cpi.util.PackageUtils;
import com.samsung.android.app.spage.cardfw.cpi.util.ViewUtils;
import com.samsung.android.app.spage.cardfw.cpi.model.CardPresenter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SaTrainCardPresenter extends CardPresenter implements SaTrainCardModel.CategoryListListener {
   private final SaTrainCardModel model;
   /**
    * Assigned in initViews. refreshView and both add methods use it without a null check, so
    * onInitialize must run before any data is bound or pushed.
    */
   private LinearLayout containerLayout;

   private SaTrainCardPresenter(SaTrainCardModel cardModel, Context context) {
      super(cardModel, context);
      AppLog2.debug("SaTrainCardPresenter", "SaTrainCardPresenter created");
      this.model = cardModel;
   }

   @Override
   public int getLayoutId() {
      return R.layout.sa_flight_reservation_preview;
   }

   @Override
   protected void onInitialize() {
      super.onInitialize();
      this.initViews();
   }

   private void applyCardTitle() {
      Context context = this.itemView.getContext();
      this.cardView.setCardTitle(context.getString(R.string.card_name_train_reservation));
   }

   private void initViews() {
      AppLog2.debug("SaTrainCardPresenter", "SaTrainCardPresenter initialize");
      this.applyCardTitle();
      this.cardView.requestLayout();
      // From here on the model can call onCategoryListChanged, so a push may arrive before or
      // after the first bind.
      this.model.setListener((SaTrainCardModel.CategoryListListener)this);
      this.containerLayout = (LinearLayout)this.itemView.findViewById(R.id.sa_flight_container);
   }

   @Override
   public void setContentHidden(boolean hidden) {
      super.setContentHidden(hidden);
      if (hidden) {
         // Hiding collapses both the container and the framework's content view and switches the
         // card height to its hidden mode. Showing restores both views and sets the height back.
         ViewUtils.setVisibility(this.containerLayout, 8);
         ViewUtils.setVisibility(this.contentView, 8);
         this.cardView.setHeight("hidden");
      } else {
         ViewUtils.setVisibility(this.containerLayout, 0);
         ViewUtils.setVisibility(this.contentView, 0);
         this.cardView.setHeight(-1);
      }

   }

   @Override
   protected void bindDataOnMainThread() {
      AppLog2.debug("SaTrainCardPresenter", "SaTrainCardPresenter onBindDataOnMainThread");
      this.loadTrainInfo();
   }

   private void loadTrainInfo() {
      // The posted task reads the model's current TrainInfo when it runs, not when it is posted,
      // so it always renders the latest value the model holds.
      ThreadUtils.post(new Runnable() {
         @Override
         public void run() {
            SaTrainCardPresenter.this.refreshView(SaTrainCardPresenter.this.model.getCategoryList());
         }
      });
   }

   @Override
   public void onViewAttached() {
      super.onViewAttached();
      AppLog2.debug("SaTrainCardPresenter", "SaTrainCardPresenter onViewAttachedToWindow");
   }

   @Override
   public void onViewDetached() {
      super.onViewDetached();
      AppLog2.debug("SaTrainCardPresenter", "SaTrainCardPresenter onViewDetachedFromWindow");
   }

   @Override
   public void onCategoryListChanged(final TrainInfo trainInfo) {
      Log.i("SaTrainCardPresenter", "onTrainInfoLoaded");
      // View.post queues the refresh on the UI thread, so the view changes below happen there
      // whichever thread the model uses for the callback.
      this.itemView.post(new Runnable() {
         @Override
         public void run() {
            SaTrainCardPresenter.this.refreshView(trainInfo);
         }
      });
   }

   @Override
   public void onCardClick() {
      this.openReminderApp();
   }

   private void openReminderApp() {
      PackageManager packageManager = this.itemView.getContext().getPackageManager();
      // When the package manager is missing or the reminder app is not installed, the click does
      // nothing.
      if (packageManager != null && PackageUtils.isInstalled(packageManager, "com.samsung.android.app.sreminder")) {
         Intent intent = new Intent();
         intent.setClassName("com.samsung.android.app.sreminder", "com.samsung.android.app.sreminder.phone.cardlist.MainActivity");
         intent.setFlags(268533760);
         // These extras tell the reminder app which tab to open and where the launch came from.
         intent.putExtra("tab_id", "reminders");
         intent.putExtra("FROM", "bixbyHome");
         this.launchActivity(this.itemView.getContext(), intent);
      }

   }

   private void refreshView(TrainInfo trainInfo) {
      Log.i("SaTrainCardPresenter", "refreshView " + trainInfo);
      // A null TrainInfo leaves whatever the container already shows.
      if (trainInfo != null) {
         // Clearing first keeps repeated refreshes from stacking duplicate rows.
         this.containerLayout.removeAllViews();
         LayoutInflater inflater = LayoutInflater.from(this.itemView.getContext());
         // The journey row is added before the seat row, so the seat row appears below it.
         this.addTrainItemView(inflater, trainInfo);
         this.addSeatInfoView(inflater, trainInfo);
         // The listener is set again on every refresh. It replaces the previous one rather than
         // adding a second.
         this.containerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               SaTrainCardPresenter.this.openReminderApp();
            }
         });
      }
   }

   // The seat row is only shown when both the reservation number and the seat time are known.
   private void addSeatInfoView(LayoutInflater inflater, TrainInfo trainInfo) {
      // Inflating with attachToRoot false gives the row the container's layout params but keeps it
      // detached, so it can be dropped when the data is incomplete.
      LinearLayout seatLayout = (LinearLayout)inflater.inflate(R.layout.sa_train_seat_number_reservation_number, this.containerLayout, false);
      LinearLayout timeLayout = (LinearLayout)seatLayout.findViewById(R.id.time_layout);
      LinearLayout reservationLayout = (LinearLayout)seatLayout.findViewById(R.id.reservation_layout);
      TextView seatTypeView = (TextView)seatLayout.findViewById(R.id.seat_type);
      TextView windowView = (TextView)seatLayout.findViewById(R.id.window);
      String reservationNumber = trainInfo.getReservationNumber();
      String seatType = null;
      String seatTime = null;
      int windowType = 0;
      // Only the first seat is shown. With no seats, seatTime stays null, so the time section is
      // hidden and the row is never added.
      if (trainInfo.getSeats() != null && trainInfo.getSeats().size() > 0) {
         seatTime = ((TrainSeat)trainInfo.getSeats().get(0)).getTime();
         seatType = ((TrainSeat)trainInfo.getSeats().get(0)).getSeatType();
         windowType = ((TrainSeat)trainInfo.getSeats().get(0)).getWindowType();
      }

      boolean hasReservation;
      if (reservationNumber != null && !reservationNumber.isEmpty()) {
         reservationLayout.setVisibility(0);
         TextView reservationNumberView = (TextView)seatLayout.findViewById(R.id.reservation_number);
         reservationNumberView.setText(reservationNumber);
         hasReservation = true;
      } else {
         reservationLayout.setVisibility(8);
         hasReservation = false;
      }

      boolean hasTime;
      if (seatTime != null && !seatTime.isEmpty()) {
         timeLayout.setVisibility(0);
         TextView timeView = (TextView)seatLayout.findViewById(R.id.time_all);
         timeView.setText(seatTime);
         // A zero resource id means no icon matched, and the seat-type view is then left as the
         // layout defines it.
         int seatIconRes = this.getSeatIconRes(seatType);
         if (seatIconRes != 0) {
            seatTypeView.setVisibility(0);
            Drawable seatIcon = this.itemView.getContext().getResources().getDrawable(seatIconRes, null);
            // setCompoundDrawables draws a drawable using its own bounds, so they are set to its
            // minimum size first. Without this the icon would not appear.
            seatIcon.setBounds(0, 0, seatIcon.getMinimumWidth(), seatIcon.getMinimumHeight());
            seatTypeView.setCompoundDrawables(seatIcon, null, null, null);
         }

         int windowIconRes = this.getTypeIconRes(windowType);
         if (windowIconRes != 0) {
            windowView.setVisibility(0);
            Drawable windowIcon = this.itemView.getContext().getResources().getDrawable(windowIconRes, null);
            windowIcon.setBounds(0, 0, windowIcon.getMinimumWidth(), windowIcon.getMinimumHeight());
            windowView.setCompoundDrawables(windowIcon, null, null, null);
         }

         hasTime = true;
      } else {
         timeLayout.setVisibility(8);
         hasTime = false;
      }

      TextView refreshTimeView = (TextView)seatLayout.findViewById(R.id.refresh_time);
      refreshTimeView.setText((new SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.getDefault())).format(new Date()));
      refreshTimeView.setVisibility(8);
      if (hasReservation && hasTime) {
         this.containerLayout.addView(seatLayout);
      }

   }

   /**
    * Window type 0 maps to the sleeper icon, 1 to the window icon, and any other value to 0,
    * meaning no icon. A missing seat list leaves windowType at 0.
    */
   private int getTypeIconRes(int windowType) {
      int iconRes;
      switch(windowType) {
      case 0:
         iconRes = R.drawable.sa_train_icon_sleeper;
         break;
      case 1:
         iconRes = R.drawable.sa_train_icon_window;
         break;
      default:
         iconRes = 0;
      }

      return iconRes;
   }

   // Matches English and Chinese seat names: "no seat" gets no icon, seats and berths get their own.
   private int getSeatIconRes(String seatType) {
      int iconRes;
      if (!TextUtils.isEmpty(seatType)) {
         // Lower-casing and trimming first make the checks case-insensitive. For example, " Hard
         // Seat " becomes "hard seat" and gets the seat icon, while "Soft Berth" gets the bed
         // icon.
         seatType = seatType.toLowerCase(Locale.getDefault()).trim();
         if (!"no seat".equalsIgnoreCase(seatType) && !"\u65e0\u5ea7".equalsIgnoreCase(seatType)) {
            // The no-seat names are rejected before this substring test because "no seat" itself
            // contains "seat". Names matching neither seat nor berth, such as "standing", return
            // 0.
            if (!seatType.contains("seat") && !seatType.contains("\u5ea7")) {
               if (seatType.contains("berth") || seatType.contains("\u5367")) {
                  iconRes = R.drawable.sa_train_icon_bed;
                  return iconRes;
               }

               iconRes = 0;
               return iconRes;
            }

            iconRes = R.drawable.sa_train_icon_seat;
            return iconRes;
         }
      }

      iconRes = 0;
      return iconRes;
   }

   /**
    * Builds the journey row and always adds it to the container. It reads the departure and
    * arrival objects and their times without null checks.
    */
   private void addTrainItemView(LayoutInflater inflater, final TrainInfo trainInfo) {
      LinearLayout itemLayout = (LinearLayout)inflater.inflate(R.layout.sa_train_item_info_preview, this.containerLayout, false);
      TextView titleView = (TextView)itemLayout.findViewById(R.id.flight_title);
      TextView fromCityView = (TextView)itemLayout.findViewById(R.id.from_city_name);
      TextView fromDateView = (TextView)itemLayout.findViewById(R.id.from_city_date);
      TextView fromTimeView = (TextView)itemLayout.findViewById(R.id.from_city_time);
      TextView toCityView = (TextView)itemLayout.findViewById(R.id.to_city_name);
      TextView toDateView = (TextView)itemLayout.findViewById(R.id.to_city_date);
      TextView toTimeView = (TextView)itemLayout.findViewById(R.id.to_city_time);
      TextView durationView = (TextView)itemLayout.findViewById(R.id.time_hour);
      TextView timeTableView = (TextView)itemLayout.findViewById(R.id.time_table);
      TextView statusView = (TextView)itemLayout.findViewById(R.id.flight_status);
      TextView fromEstimateView = (TextView)itemLayout.findViewById(R.id.from_city_date_estimate);
      TextView toEstimateView = (TextView)itemLayout.findViewById(R.id.to_city_date_estimate);
      TextView localTextView = (TextView)itemLayout.findViewById(R.id.local_text);
      LinearLayout planFromLayout = (LinearLayout)itemLayout.findViewById(R.id.plan_time_from_layout);
      LinearLayout planToLayout = (LinearLayout)itemLayout.findViewById(R.id.plan_time_to_layout);
      // Status, estimate, local-time and planned-time views in this layout are never used for
      // trains, so they are hidden. The timetable link is forced visible.
      statusView.setVisibility(8);
      fromEstimateView.setVisibility(8);
      toEstimateView.setVisibility(8);
      localTextView.setVisibility(8);
      planFromLayout.setVisibility(8);
      planToLayout.setVisibility(8);
      timeTableView.setVisibility(0);
      timeTableView.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            // These values are read from the captured TrainInfo at click time and sent as extras.
            // The station list is sent as a string, and its type extra says so.
            String cardId = trainInfo.getCardId();
            String trainNo = trainInfo.getTrainNo();
            String departureStation = trainInfo.getDeparture().getStation();
            long departureTime = trainInfo.getDeparture().getDepartureTime();
            String arrivalStation = trainInfo.getArrival().getStation();
            long arrivalTime = trainInfo.getArrival().getArrivalTime();
            String stationList = trainInfo.getStationList();
            Intent intent = new Intent();
            intent.setAction("com.samsung.android.app.sreminder.ACTION_TRAIN_TIME_TABLE_VIEW");
            intent.setFlags(268435456);
            intent.putExtra("CARD_ID", cardId);
            intent.putExtra("train_no", trainNo);
            intent.putExtra("train_departure_station", departureStation);
            intent.putExtra("train_departure_time", departureTime);
            intent.putExtra("train_station_list", stationList);
            intent.putExtra("train_station_list_type", "string");
            intent.putExtra("train_arrival_station", arrivalStation);
            intent.putExtra("train_arrival_time", arrivalTime);
            // The activity is started from the application context rather than from the card's
            // view.
            AppContextProvider.getContext().startActivity(intent);
         }
      });
      titleView.setText(trainInfo.getTrainNo());
      fromCityView.setText(trainInfo.getDeparture().getStation());
      // Departure and arrival times are epoch milliseconds, each formatted twice: as a localized
      // month-and-day date and as a localized clock time.
      fromDateView.setText(this.createDateFormat().format(new Date(trainInfo.getDeparture().getDepartureTime().longValue())));
      fromTimeView.setText(this.createTimeFormat().format(new Date(trainInfo.getDeparture().getDepartureTime().longValue())));
      String arrivalName = trainInfo.getArrival().getStation();
      // An arrival name that is empty, null or contains the text "null" is skipped, and the
      // destination view keeps its layout text. For example, "null station" is not shown.
      if (arrivalName != null && !arrivalName.isEmpty() && !arrivalName.contains("null")) {
         toCityView.setText(arrivalName);
      }

      toDateView.setText(this.createDateFormat().format(new Date(trainInfo.getArrival().getArrivalTime().longValue())));
      toTimeView.setText(this.createTimeFormat().format(new Date(trainInfo.getArrival().getArrivalTime().longValue())));
      durationView.setText(trainInfo.getTimeHour());
      this.containerLayout.addView(itemLayout);
   }

   /**
    * The 24-hour setting picks the "HH:mm" or "hh:mm" skeleton, and getBestDateTimePattern
    * rewrites it for the default locale, possibly adding parts such as an AM/PM marker. A new
    * formatter is built on each call, so no SimpleDateFormat instance is shared.
    */
   private SimpleDateFormat createTimeFormat() {
      Locale.getDefault();
      String pattern;
      if (DateFormat.is24HourFormat(AppContextProvider.getContext())) {
         pattern = "HH:mm";
      } else {
         pattern = "hh:mm";
      }

      pattern = DateFormat.getBestDateTimePattern(Locale.getDefault(), pattern);
      return new SimpleDateFormat(pattern, Locale.getDefault());
   }

   /**
    * The "MMMMd" skeleton yields a locale-ordered full month name with a day number, such as
    * "March 5" in a US English locale.
    */
   private SimpleDateFormat createDateFormat() {
      Locale locale = Locale.getDefault();
      String pattern = DateFormat.getBestDateTimePattern(locale, "MMMMd");
      return new SimpleDateFormat(pattern, locale);
   }
}
