/*
 * Builds the state of a schedule card. It queries calendar events in a time window derived from
 * the user's sleep pattern, scores them to pick a main event and a card type, and drives ride
 * availability and price lookups from where the device is relative to that event. Refreshes arrive
 * through refreshAndEvaluateScores and onDataUpdated; both query, update the first-use state and
 * score, then notify and push content-provider data. Location fixes arrive through
 * onLocationFound, which stores lastLocation and starts product queries whose callback chains into
 * a price estimate. initialize3 registers the listeners and release2 removes them.
 */
package com.samsung.android.app.spage.card.calendar.model;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.net.Uri;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Pair;

import com.google.android.gms.maps.model.LatLng;
import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.card.calendar.data.CalendarEventInfo;
import com.samsung.android.app.spage.cardfw.cpi.app.AppContextProvider;
import com.samsung.android.app.spage.cardfw.cpi.context.ContextManager;
import com.samsung.android.app.spage.cardfw.cpi.context.ContextState;
import com.samsung.android.app.spage.cardfw.cpi.context.PlaceType;
import com.samsung.android.app.spage.cardfw.cpi.context.SleepPatternRepo;
import com.samsung.android.app.spage.cardfw.cpi.context.SleepSchedule;
import com.samsung.android.app.spage.cardfw.cpi.location.LocationManager;
import com.samsung.android.app.spage.cardfw.cpi.model.base.CardModel;
import com.samsung.android.app.spage.cardfw.cpi.preference.PreferenceManager2;
import com.samsung.android.app.spage.cardfw.cpi.util.PackageUtils;
import com.samsung.android.app.spage.cardfw.internalcpi.cardmanifest.CardManifest2;
import com.samsung.android.app.spage.cardfw.internalcpi.datasource.calendar.ScheduleEntry;
import com.samsung.android.app.spage.cardfw.internalcpi.datasource.calendar.ScheduleSource;
import com.samsung.android.app.spage.cardfw.internalcpi.datasource.uber.UberClient;
import com.samsung.android.app.spage.cardfw.internalcpi.datasource.uber.UberSsoClient;
import com.samsung.android.app.spage.cardfw.internalcpi.datasource.uber.restapi.ApiEstimatesPriceResult;
import com.samsung.android.app.spage.cardfw.internalcpi.util.time.TimeUtils;
import com.samsung.android.app.spage.common.preference.PreferenceHelper;
import com.samsung.android.app.spage.log.AppLog2;
import com.samsung.android.app.spage.main.oobe.OobeUtils;
import com.uber.sdk.rides.client.model.Ride;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Acts as both a location listener and a schedule listener; callbacks from either one mutate the
 * fields that the card's getters read.
 */
public final class CalendarCardModel extends CardModel
        implements LocationManager.LocationListener, ScheduleSource.ScheduleListener {
    static final String LOG_TAG = "CalendarCardModel";
    private final static String UBER_PACKAGE = "com.ubercab";
    private static final String CALENDAR_PACKAGE = "com.samsung.android.calendar";
    /**
     * Six hours in milliseconds (6 × 60 × 60 × 1000 = 21,600,000). It opens the sleep window and
     * ends the extended query window.
     */
    private static final long BEFORE_BEDTIME_MILLIS = 6 * 60 * 60 * 1000L;
    /**
     * Compared against Location.distanceBetween results, which are in meters; a main event within
     * this distance counts as the current place.
     */
    private static final long NEAR_EVENT_DISTANCE = 100;
    /**
     * Minimum gap between location requests made from updateContentProviderData.
     */
    private static final long MIN_LOCATION_QUERY_DURATION = 120 * 1000; // 2 minutes
    private final ScheduleEntry calendarDataSource;

    private final ScheduleSource dataSourceManager;
    /**
     * Each event from the last scoreEvents pass paired with its score. Writes in scoreEvents and
     * the copy in getSortedEventData both synchronize on this list.
     */
    private final List<Pair<ScheduleEntry.ScheduleItem, Float>> scoredEvents = new LinkedList<>();
    /**
     * Last non-(0,0) fix from onLocationFound. It stays null until the first fix, and ride queries
     * that need it log and wait while it is null.
     */
    LatLng lastLocation;
    UberClient uberClient;
    String uberPriceText;
    /**
     * Highest-scoring event of the last scoreEvents pass, or null when that pass found no events.
     */
    ScheduleEntry.ScheduleItem mainEvent;
    boolean uberAvailable;
    private int cardType;
    /**
     * Cached manifest flag; refreshCardEnabled compares it with the live value to detect a change.
     */
    private boolean cardEnabled = CardManifest2.isEnabled(2100);
    private int eventCount;
    private boolean shouldShowOobe;
    private boolean hasUsedCalendar;
    /**
     * Registered for both agreement keys, but only the ride key changes ride state; a refresh is
     * requested for either key.
     */
    private final PreferenceHelper.PreferenceChangeListener userAgreementListener = new PreferenceHelper.PreferenceChangeListener() {
        @Override
        public void onPreferenceChanged(String key) {
            if ("user.agreed.uber".equals(key)) {
                // Revoking agreement clears both ride flags at once. Granting it restarts
                // tracking, which re-adds the ride listener.
                if (!PreferenceHelper.getBoolean("user.agreed.uber", true)) {
                    uberAvailable = false;
                    hasOngoingTrip = false;
                } else {
                    startUberTracking();
                }
            }
            requestRefresh();
        }
    };
    /**
     * Zero at start, so the first updateContentProviderData call always requests a location.
     */
    private long lastLocationQueryTime;
    private boolean isNearEvent;
    private boolean hasFarLocation;
    private boolean hasOngoingTrip;
    private UberSsoClient uberSsoClient;
    private UberSsoClient.RideListener rideListener;
    private BroadcastReceiver packageReceiver;
    UberClient.OnEstimatesPriceListener estimatesPriceListener;
    private UberClient.OnProductAvailableListener productAvailableListener;

    public CalendarCardModel(int cardId) {
        super(cardId, R.string.card_name_myschedule, 1, true, false);

        setImportance(10.0f);

        calendarDataSource = new ScheduleEntry();
        // Persisted first-use flag; updateOobeState sets it to true and stores it once events are
        // seen.
        hasUsedCalendar = PreferenceManager2.getInstance().getBoolean(201, "calendar_has_used",
                true, false);

        dataSourceManager = ScheduleSource.getInstance();

    }

    /**
     * The ride option is offered only when rides are available and the user is not already at the
     * event.
     */
    public boolean isUberAvailableAway() {
        return uberAvailable && !isNearEvent;
    }

    public boolean isFoursquareAgreed() {
        return PreferenceHelper.getBoolean("user.agreed.foursquare", true);
    }

    public boolean isOngoingTrip() {
        return hasOngoingTrip;
    }

    public String getUberPriceText() {
        return uberPriceText;
    }

    /**
     * Tracking starts only when ride agreement is true, and an unset preference counts as agreed.
     */
    @Override
    public void initialize3() {
        AppLog2.debug(LOG_TAG, "initialize()");
        super.initialize3();

        dataSourceManager.addListener(this); // add CalendarCardModel into listeners
        PreferenceHelper.addListener(userAgreementListener, "user.agreed.uber");
        PreferenceHelper.addListener(userAgreementListener, "user.agreed.foursquare");

        if (PreferenceHelper.getBoolean("user.agreed.uber",
                true)) {
            startUberTracking();
        }
    }

    /**
     * Does nothing while the card is disabled. The clients and listeners are created once, while
     * the ride listener and package receiver are registered on every call; registerPackageReceiver
     * skips the receiver if it already exists.
     */
    private void startUberTracking() {
        if (cardEnabled) {
            if (uberSsoClient == null || uberClient == null) {
                uberSsoClient = UberSsoClient.getInstance();
                uberClient = UberClient.getInstance();

                // An ongoing trip marks rides available and notifies at once. Otherwise a product
                // query is made at the last location, or deferred while no location is known.
                rideListener = new UberSsoClient.RideListener() {
                    @Override
                    public void onUpdate(boolean hasOnRide, Ride ride) {
                        hasOngoingTrip = hasOnRide;
                        if (hasOnRide) {
                            AppLog2.debug(LOG_TAG, "has ongoing trip");
                            uberAvailable = true;
                            notifyDataChanged();
                        } else {
                            if (lastLocation != null) {
                                if (PreferenceHelper.getBoolean("user.agreed.uber", true)) {
                                    uberClient.callProductApi(lastLocation, productAvailableListener);
                                } else {
                                    uberAvailable = false;
                                }
                            } else {
                                AppLog2.debug(LOG_TAG, "pend last location");
                            }
                        }

                    }

                    @Override
                    public void onError(boolean networkError) {
                        AppLog2.debug(LOG_TAG, "mUberExListener onError()", networkError);
                        if (lastLocation != null) {
                            if (PreferenceHelper.getBoolean("user.agreed.uber", true)) {
                                uberClient.callProductApi(lastLocation, productAvailableListener);
                            } else {
                                uberAvailable = false;
                            }
                        } else {
                            AppLog2.debug(LOG_TAG, "pend last location");
                        }
                    }
                };
                // Held in a field so that every callProductApi call passes the same listener
                // instance.
                productAvailableListener = this::onProductAvailable;
            }

            if (uberSsoClient != null) {
                uberSsoClient.addListener(rideListener);
                registerPackageReceiver();
            }
        }
    }

    /**
     * Stores availability. When rides are available and the main event has coordinates, it
     * requests a price from the last location to the event, and notification then comes from
     * onEstimatedPrice. If available but the event has no coordinates, nothing is notified here;
     * if unavailable or there is no main event, it notifies directly.
     */
    private void onProductAvailable(boolean available, List<?> products) {
        AppLog2.debug(LOG_TAG, "uber product available", available);
        uberAvailable = available;
        if (estimatesPriceListener == null) {
            estimatesPriceListener = this::onEstimatedPrice;
        }

        if (available && mainEvent != null) {
            AppLog2.debug(LOG_TAG, "event", mainEvent.latitude, mainEvent.longitude);
            // A coordinate pair of (0,0) means no location throughout this class.
            if (mainEvent.latitude != 0.0 || mainEvent.longitude != 0.0) {
                uberClient.callEstimatedPrice(lastLocation.latitude, lastLocation.longitude,
                        mainEvent.latitude, mainEvent.longitude, estimatesPriceListener);
            }
        } else {
            notifyDataChanged();
        }
    }

    /**
     * Rebuilds the text on every result. For example, without the app installed the text becomes
     * the card name, a space and the cheapest estimate; with it installed, only the estimate. An
     * empty or missing price list appends the no-cars message instead.
     */
    private void onEstimatedPrice(ApiEstimatesPriceResult result) {
        Context context = AppContextProvider.get();
        // the app name is only prefixed when the Uber app is not installed
        uberPriceText = PackageUtils.isPackageInstalled(context.getPackageManager(), UBER_PACKAGE) ? ""
                : context.getString(R.string.card_name_uber) + " ";

        if (result != null && result.prices != null && !result.prices.isEmpty()) {
            // Sorts the result's own list in place, so the first entry is the lowest under
            // PRICE_COMPARATOR.
            Collections.sort(result.prices, UberClient.PRICE_COMPARATOR);
            uberPriceText = uberPriceText + result.prices.get(0).estimate;
        } else {
            uberPriceText = uberPriceText + context.getString(R.string.no_cars_available);
        }

        AppLog2.debug(LOG_TAG, "uber price", uberPriceText);
        notifyDataChanged();
    }

    /**
     * The null check on packageReceiver keeps repeated startUberTracking calls from registering a
     * second receiver.
     */
    private void registerPackageReceiver() {
        AppLog2.debug(LOG_TAG, "registerPackageInstallReceiver");
        if (packageReceiver == null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_PACKAGE_ADDED);
            filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
            filter.addDataScheme("package");

            packageReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    AppLog2.debug(LOG_TAG, "on receive", action, intent.getData().getSchemeSpecificPart());

                    Uri uri = intent.getData();
                    if (uri == null) {
                        AppLog2.debug(LOG_TAG, "invalid package broadcast");
                        return;
                    }

                    String packageName = uri.getSchemeSpecificPart();
                    // Only the ride app's package matters. An install re-queries products when
                    // agreement and a location exist, and otherwise marks rides unavailable. A
                    // removal clears the price text so the next estimate rebuilds its prefix. Both
                    // cases notify.
                    if (UBER_PACKAGE.equals(packageName)) {
                        AppLog2.debug(LOG_TAG, "uber installation changed");

                        if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
                            if (PreferenceHelper.getBoolean("user.agreed.uber", true) && lastLocation != null) {
                                uberClient.callProductApi(lastLocation, productAvailableListener);
                            } else {
                                uberAvailable = false;
                            }
                        } else if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
                            uberPriceText = null;
                        }

                        notifyDataChanged();
                    }
                }
            };

            AppContextProvider.get().registerReceiver(packageReceiver, filter);
        }
    }

    /**
     * Acts only when the manifest flag has flipped. Enabling with agreement starts tracking and
     * asks for the current trip, whose answer arrives in rideListener. Disabling, or enabling
     * without agreement, clears both ride flags.
     */
    private void refreshCardEnabled() {
        if (cardEnabled != CardManifest2.isEnabled(2100)) {
            cardEnabled = CardManifest2.isEnabled(2100);
            if (cardEnabled && PreferenceHelper.getBoolean("user.agreed.uber", true)) {
                startUberTracking();
                uberSsoClient.queryCurrentTrip();
            } else {
                uberAvailable = false;
                hasOngoingTrip = false;
            }
        }
    }

    public boolean isCardEnabled() {
        refreshCardEnabled();
        return cardEnabled;
    }

    /**
     * The ride listener and receiver are torn down only if tracking ever created the client. An
     * IllegalArgumentException from unregistering is logged rather than thrown.
     */
    @Override
    public void release2() {
        AppLog2.debug(LOG_TAG, "release()");
        super.release2();
        dataSourceManager.removeListener(this);

        if (uberSsoClient != null) {
            uberSsoClient.removeListener(rideListener);
            try {
                if (packageReceiver != null) {
                    AppContextProvider.get().unregisterReceiver(packageReceiver);
                    packageReceiver = null;
                }
            } catch (IllegalArgumentException e) {
                AppLog2.error(LOG_TAG, e, "already unregistered");
            }
        }

        // Removed unconditionally, because updateContentProviderData may have requested a location
        // even when ride tracking never started.
        LocationManager.getInstance().removeListener(this);

        PreferenceHelper.removeListener(userAgreementListener);
    }

    @Override
    protected int[] getSupportedCardTypes() {
        return new int[]{0, 1, 2, 3, 5};
    }

    @Override
    protected boolean shouldHideWhenEmpty() {
        return false;
    }

    /**
     * Re-queries the window and returns the calendar message resource only when events exist and
     * the current context has a before-bedtime or wakeup place; otherwise it returns 0.
     */
    @Override
    public int getNotificationResourceId() {
        int resId = 0;
        AppLog2.debug(LOG_TAG, "getNotificationResourceIdWhenAvailable");

        queryEventsInWindow();
        List<ScheduleEntry.ScheduleItem> events = calendarDataSource.getEvents();

        if (!events.isEmpty()) {
            ContextState contextState = ContextManager.getInstance().getCurrentState();
            if (contextState.getPlace(PlaceType.BEFORE_BEDTIME) != null
                    || contextState.getPlace(PlaceType.WAKEUP) != null) {
                resId = R.string.calendar_noti_message;
            }
        }

        return resId;
    }

    @Override
    protected void refreshAndEvaluateScores(boolean refreshOnly) {
        AppLog2.debug(LOG_TAG, "refreshAndEvaluateScores");
        queryEventsInWindow();
        updateOobeState(true);
        scoreEvents(true);
        notifyDataChanged();
        updateContentProviderData();
    }

    /**
     * The window runs from now to an end that depends on whether the current time falls inside the
     * sleep window; see queryEventsBetween.
     */
    private void queryEventsInWindow() {
        long bedtime = getBedtimeMillis(true);
        long wakeupTime = getWakeupTime();
        queryEventsBetween(bedtime, wakeupTime);
    }

    /**
     * The first non-empty event list marks the calendar as used and persists that for good. The
     * first-use state shows while it is unused and OobeUtils reports fewer than 7 days passed.
     * With evaluate false, only the flag is updated and no score is posted.
     */
    private void updateOobeState(boolean evaluate) {
        if (!hasUsedCalendar && !calendarDataSource.getEvents().isEmpty()) {
            hasUsedCalendar = true;
            PreferenceManager2.getInstance().put(201, "calendar_has_used", 0L, true);
        }

        shouldShowOobe = (!hasUsedCalendar && !OobeUtils.hasDaysPassed(7))
                ? true : false;

        if (evaluate) {
            updateScore(shouldShowOobe,
                    0.01f,
                    1.0f,
                    6000,
                    (isCardVisible() ? "101_" : "501_")
                            + "oobe 7days"
            );
        }
    }

    /**
     * Scores each event by bucket. For example, at 10:00 an event already started scores 0.8, one
     * at 11:30 (within 2 h) 0.8, one at 14:00 (within 6 h) 0.6, one at 18:00 0.4, and an all-day
     * event 0.2. The strict greater-than keeps the earliest event in list order on ties. The card
     * type becomes 2 when there are no events, 1 for several and 0 for one.
     */
    private void scoreEvents(final boolean evaluate) {
        // Iterates a snapshot, so changes to the source list during this pass do not affect it.
        CopyOnWriteArrayList<ScheduleEntry.ScheduleItem> events = new CopyOnWriteArrayList<>(calendarDataSource.getEvents());
        mainEvent = null;

        // mainEvent was just cleared, so this yields true until an event is chosen below.
        isNearEvent = isNearEventLocation();

        if (events.isEmpty()) {
            AppLog2.debug(LOG_TAG, "scoreAndSetCardType : empty");
            cardType = 2;
            if (evaluate) {
                updateScore(false,
                        0.0f,
                        1.0f,
                        6000,
                        "Empty Schedule");
            }
        } else {
            long currentTime = Calendar.getInstance().getTimeInMillis();
            float maxScore = -1.0f;
            String desc = "";

            synchronized (scoredEvents) {
                scoredEvents.clear();
                for (ScheduleEntry.ScheduleItem event : events) {
                    String eventDesc;
                    float sigmoid;

                    // All-day is tested first, so an all-day event that has started still scores
                    // 0.2, not 0.8.
                    if (event.allDay) {
                        eventDesc = (isCardVisible() ? "106_" : "506_") + "all-today";
                        sigmoid = 0.2f;
                    } else if (event.startTime < currentTime) {
                        eventDesc = (isCardVisible() ? "105_" : "505_") + "in schedule";
                        sigmoid = 0.8f;
                    } else if (event.startTime < currentTime + 7200000L) {
                        eventDesc = (isCardVisible() ? "102_" : "502_") + "upcoming schedule";
                        sigmoid = 0.8f;
                    } else if (event.startTime < currentTime + 21600000L) {
                        eventDesc = (isCardVisible() ? "103_" : "503_") + "upcoming schedule";
                        sigmoid = 0.6f;
                    } else {
                        eventDesc = (isCardVisible() ? "104_" : "504_") + "upcoming schedule";
                        sigmoid = 0.4f;
                    }

                    AppLog2.debug(LOG_TAG, eventDesc, sigmoid);

                    // Recomputing nearness here keeps isNearEvent matched to whichever event ends
                    // up as mainEvent.
                    if (sigmoid > maxScore) {
                        maxScore = sigmoid;
                        mainEvent = event;
                        isNearEvent = isNearEventLocation();
                        desc = eventDesc;
                    }

                    scoredEvents.add(new Pair<>(event, sigmoid));
                }
            }

            if (events.size() > 1) {
                cardType = 1;
            } else {
                cardType = 0;
            }

            if (evaluate) {
                updateScore(true,
                        maxScore,
                        1.0f,
                        6000,
                        desc);
            }
        }
    }

    /**
     * Starts at the current minute. Inside the sleep window it reaches 6 h before the bedtime
     * after next; otherwise it reaches one hour past the next bedtime. With default times at
     * 15:00, bedtime is 23:00 today and the window is outside, so the query runs to 00:00. At
     * 20:00 it is inside, so the query runs to 23:00 tomorrow minus 6 h, which is 17:00 tomorrow.
     */
    private void queryEventsBetween(long bedTimeMillis, long wakeUpTimeMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long fromDateTime = calendar.getTimeInMillis();
        long toDateTime;
        // if between bedtime and latest wakeup time, should cover all events until "before bedtime hour"
        if (isWithinSleepWindow(bedTimeMillis, wakeUpTimeMillis)) {
            toDateTime = getBedtimeMillis(false) - BEFORE_BEDTIME_MILLIS;
        } else {
            toDateTime = bedTimeMillis + 3600000L;
        }

        AppLog2.debug(LOG_TAG, "queryEvents", TimeUtils.toDateString(fromDateTime), " ~ ", TimeUtils.toDateString(toDateTime), "/bedtime:", TimeUtils.toDateString(bedTimeMillis), "/wakeupTime:", TimeUtils.toDateString(wakeUpTimeMillis),
                fromDateTime, toDateTime);
        dataSourceManager.queryEvents(calendarDataSource, 100, fromDateTime, toDateTime);
    }

    /**
     * With next true it uses tomorrow's weekday pattern. With next false it uses the day after
     * tomorrow's pattern and shifts the result one more day. A zero bedtime is treated as missing.
     */
    private long getBedtimeMillis(boolean next) {
        long bedtime;

        Calendar cal = Calendar.getInstance();
        if (next) {
            cal.add(Calendar.DATE, 1);
        } else {
            cal.add(Calendar.DATE, 2);
        }

        SleepSchedule.SleepPattern sleepPattern = SleepPatternRepo.getInstance().getPattern(SleepPatternRepo.toWeekday(cal.get(Calendar.DAY_OF_WEEK)));
        if (sleepPattern != null && sleepPattern.bedtime != 0L) {
            // bedtime is in UTC so it needs to convert to my timezone
            bedtime = toLocalBedtime(sleepPattern.bedtime);
        } else { // use default bedtime if cannot get passable bedtime
            AppLog2.debug(LOG_TAG, "bedtime is invalid, use static time");
            bedtime = getDefaultBedtime();
        }

        if (!next) {
            bedtime += DateUtils.DAY_IN_MILLIS;
        }

        return bedtime;
    }

    /**
     * Fixed at 23:00 today, moved back a day when that is later than the default wakeup. At 03:00,
     * wakeup is 06:00 today, so bedtime becomes 23:00 yesterday; at 15:00, wakeup is 06:00
     * tomorrow, so 23:00 today stands.
     */
    private long getDefaultBedtime() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        if (calendar.getTimeInMillis() > getDefaultWakeupTime()) {
            calendar.add(Calendar.DATE, -1);
        }

        return calendar.getTimeInMillis();
    }

    /**
     * Converts the UTC pattern to local time and keeps only its time of day. It places that time
     * on today's date, or on tomorrow's if the current time has already passed it. For example, a
     * local 22:30 at 23:10 gives 22:30 tomorrow.
     */
    private long toLocalBedtime(final long sleepPattern) {
        long bedtime;

        long localTime = TimeUtils.convertTimeZone(sleepPattern, "UTC", TimeZone.getDefault().getID());
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(localTime);

        Calendar curCal = Calendar.getInstance();
        cal.set(curCal.get(Calendar.YEAR), curCal.get(Calendar.MONTH), curCal.get(Calendar.DAY_OF_MONTH));

        if (curCal.getTimeInMillis() > cal.getTimeInMillis()) {
            curCal.add(Calendar.DATE, 1);
        }

        curCal.set(Calendar.HOUR_OF_DAY, cal.get(Calendar.HOUR_OF_DAY));
        curCal.set(Calendar.MINUTE, cal.get(Calendar.MINUTE));
        curCal.set(Calendar.MILLISECOND, cal.get(Calendar.MILLISECOND));

        bedtime = curCal.getTimeInMillis();

        return bedtime;
    }

    /**
     * Wakeup follows tomorrow's weekday pattern, with a zero value treated as missing.
     */
    private long getWakeupTime() {
        long wakeupTime;

        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, 1);

        // get sleep pattern of next day
        SleepSchedule.SleepPattern sleepPattern = SleepPatternRepo.getInstance().getPattern(SleepPatternRepo.toWeekday(cal.get(Calendar.DAY_OF_WEEK)));
        if (sleepPattern != null && sleepPattern.wakeupTime != 0L) {
            // wakeup time is in UTC so it needs to convert to my timezone
            wakeupTime = toLocalWakeupTime(sleepPattern.wakeupTime);
        } else { // use default wakeup time if cannot get passable wakeup time
            AppLog2.debug(LOG_TAG, "wakeup time is invalid, use static time");
            wakeupTime = getDefaultWakeupTime();
        }

        return wakeupTime;
    }

    /**
     * Gives the next 06:00 that is not in the past; at 07:00 it returns 06:00 tomorrow.
     */
    private long getDefaultWakeupTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 6);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
            calendar.add(Calendar.DATE, 1);
        }

        return calendar.getTimeInMillis();
    }

    /**
     * Same placement as toLocalBedtime: the local time of day is put on today, or on tomorrow if
     * it has passed.
     */
    private long toLocalWakeupTime(final long sleepPattern) {
        long wakeup;

        long localTime = TimeUtils.convertTimeZone(sleepPattern, "UTC", TimeZone.getDefault().getID());
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(localTime);

        Calendar curCal = Calendar.getInstance();
        cal.set(curCal.get(Calendar.YEAR), curCal.get(Calendar.MONTH), curCal.get(Calendar.DAY_OF_MONTH));

        if (curCal.getTimeInMillis() > cal.getTimeInMillis()) {
            curCal.add(Calendar.DATE, 1);
        }

        curCal.set(Calendar.HOUR_OF_DAY, cal.get(Calendar.HOUR_OF_DAY));
        curCal.set(Calendar.MINUTE, cal.get(Calendar.MINUTE));
        curCal.set(Calendar.MILLISECOND, cal.get(Calendar.MILLISECOND));
        wakeup = curCal.getTimeInMillis();

        return wakeup;
    }

    /**
     * Copies the hour, minute and millisecond onto today's date, discarding the original date.
     */
    private long alignToToday(final long timeInMillis) {
        long today;
        Calendar cal = Calendar.getInstance();
        Calendar timeCal = Calendar.getInstance();
        timeCal.setTimeInMillis(timeInMillis);
        cal.set(Calendar.HOUR_OF_DAY, timeCal.get(Calendar.HOUR_OF_DAY));
        cal.set(Calendar.MINUTE, timeCal.get(Calendar.MINUTE));
        cal.set(Calendar.MILLISECOND, timeCal.get(Calendar.MILLISECOND));
        today = cal.getTimeInMillis();

        return today;
    }

    /**
     * The window opens 6 h before bedtime and closes at wakeup, with both placed on today's date.
     * For bedtime 23:00 and wakeup 06:00, the window opens at 17:00, which is after 06:00, so it
     * wraps. 20:00 and 03:00 are inside, 12:00 is outside. Equal ends match neither branch.
     */
    private boolean isWithinSleepWindow(final long bedtime, final long wakeup) {
        boolean bedOverWakeUp;
        long fromBedTime = bedtime - BEFORE_BEDTIME_MILLIS;

        // align with today
        fromBedTime = alignToToday(fromBedTime);
        long wakeupTime = alignToToday(wakeup);

        long currentTime = Calendar.getInstance().getTimeInMillis();

        bedOverWakeUp = (fromBedTime < wakeupTime)
                && (currentTime >= fromBedTime && currentTime <= wakeupTime);
        if (!bedOverWakeUp) {
            // the window wraps around midnight
            bedOverWakeUp = (fromBedTime > wakeupTime)
                    && (currentTime <= wakeupTime || currentTime >= fromBedTime);
        }

        return bedOverWakeUp;
    }

    /**
     * Acts only for the single-event card type with an event that has coordinates. Location is
     * requested at most once per two minutes and arrives later through onLocationFound. The far
     * flag here only reflects whether any location is known; onLocationFound refines it.
     */
    private void updateContentProviderData() {
        AppLog2.debug(LOG_TAG, "update content provider data");
        if (cardType != 0 || mainEvent == null ||
                (mainEvent.latitude == 0.0 && mainEvent.longitude == 0.0)) {
            AppLog2.debug(LOG_TAG, "not detail view OR no event location to show");
            return;
        }

        boolean uberAgreed = PreferenceHelper.getBoolean("user.agreed.uber", true);

        if (System.currentTimeMillis() > lastLocationQueryTime + MIN_LOCATION_QUERY_DURATION) {
            lastLocationQueryTime = System.currentTimeMillis();
            LocationManager.getInstance().requestLocation(this);
        }

        if (lastLocation != null) {
            hasFarLocation = true;
        } else {
            hasFarLocation = false;
        }

        if (uberAgreed && cardEnabled) {
            uberSsoClient.queryCurrentTrip();
        }
    }

    /**
     * Reads the field once so the null check and the copy see the same event. A
     * CloneNotSupportedException leaves the result null.
     */
    public CalendarEventInfo getMainEventData() {
        AppLog2.debug(LOG_TAG, "getMainEventData");
        CalendarEventInfo eventData = null;
        ScheduleEntry.ScheduleItem event = mainEvent;

        if (event == null) {
            return eventData;
        }

        AppLog2.debug(LOG_TAG, TextUtils.isEmpty(event.title) ? "no title" : event.title, TimeUtils.toDateString(event.startTime));

        try {
            eventData = new CalendarEventInfo(event);
        } catch (CloneNotSupportedException e) {
            // nothing to do
        }

        return eventData;
    }

    /**
     * Copies the scored list under its lock and records the full count. It keeps the three highest
     * scores and then orders them by start time. Collections.sort is stable, so equal scores keep
     * list order. For scores 0.8, 0.2, 0.8, 0.6, 0.4, the two 0.8 events and the 0.6 one are kept.
     */
    public List<ScheduleEntry.ScheduleItem> getSortedEventData() {
        AppLog2.debug(LOG_TAG, "getSortedEventData");

        List<Pair<ScheduleEntry.ScheduleItem, Float>> events;
        synchronized (scoredEvents) {
            events = new LinkedList<>(scoredEvents);
        }

        int eventCount = events.size();
        this.eventCount = eventCount;
        int visibleCount = (eventCount > 3 ? 3 : eventCount);
        List<ScheduleEntry.ScheduleItem> sortedData = new ArrayList<>(visibleCount);

        AppLog2.debug(LOG_TAG, "event count : ", eventCount);
        AppLog2.debug(LOG_TAG, "visible count : ", visibleCount);

        Collections.sort(events, CalendarCardModel::compareByScore);

        for (int i = 0; i < visibleCount; i++) {
            sortedData.add(events.get(i).first);
        }
        Collections.sort(sortedData, CalendarCardModel::compareByStartTime);

        return sortedData;
    }

    // higher score first
    private static int compareByScore(Pair<ScheduleEntry.ScheduleItem, Float> first,
            Pair<ScheduleEntry.ScheduleItem, Float> second) {
        return first.second > second.second ? -1
                : first.second < second.second ? 1 : 0;
    }

    // all-day events are stored in UTC, so they are converted to local time before comparing
    private static int compareByStartTime(ScheduleEntry.ScheduleItem first, ScheduleEntry.ScheduleItem second) {
        // Ties on start time put the event that ends later first; for two 9:00 events ending at
        // 10:00 and 11:00, the 11:00 one comes first.
        long firstTime;
        if (first.allDay) {
            firstTime = TimeUtils.convertTimeZone(first.startTime, "UTC", TimeZone.getDefault().getID());
        } else {
            firstTime = first.startTime;
        }

        long secondTime;
        if (second.allDay) {
            secondTime = TimeUtils.convertTimeZone(second.startTime, "UTC", TimeZone.getDefault().getID());
        } else {
            secondTime = second.startTime;
        }

        return firstTime < secondTime ? -1 : firstTime > secondTime ? 1 : Long.compare(second.endTime, first.endTime);
    }

    /**
     * Set only by getSortedEventData, so it stays at its old value until that method runs.
     */
    public int getEventCount() {
        return eventCount;
    }

    public int getCardType() {
        return cardType;
    }

    public boolean isShowingOobe() {
        return shouldShowOobe;
    }

    /**
     * Passes false to both steps, so state is refreshed without posting new scores.
     */
    @Override
    public void onDataUpdated() {
        AppLog2.debug(LOG_TAG, "onCalendarDataUpdated");
        queryEventsInWindow();
        updateOobeState(false);
        scoreEvents(false);
        updateContentProviderData();
        notifyDataChanged();
    }

    @Override
    public String getCalendarPackage() {
        return CALENDAR_PACKAGE;
    }

    @Override
    public int getPrimaryColor() {
        return R.color.calendar_app_primary_color;
    }

    /**
     * Ignores (0,0) fixes and repeats of the same position. A new position makes a product query
     * only when the card is enabled, agreement is given and the user is away from the event;
     * otherwise rides are marked unavailable.
     */
    @Override
    public void onLocationFound(double latitude, double longitude) {
        AppLog2.debug(LOG_TAG, "onLocationFound");

        if (latitude == 0.0d && longitude == 0.0d) {
            AppLog2.debug(LOG_TAG, "invalid location, returns");
            return;
        }

        LatLng latLng = new LatLng(latitude, longitude);
        boolean requestCalls = lastLocation == null || !lastLocation.equals(latLng);

        if (requestCalls) {
            AppLog2.debug(LOG_TAG, "update requests about changed location");
            lastLocation = latLng;
            isNearEvent = isNearEventLocation();
            AppLog2.debug(LOG_TAG, "current location and event location are same: " + isNearEvent);

            if (cardEnabled && PreferenceHelper.getBoolean("user.agreed.uber", true)
                    && !isNearEvent) {
                uberClient.callProductApi(lastLocation, productAvailableListener);
            } else { // near location
                uberAvailable = false;
            }

            if (!isNearEvent) {
                hasFarLocation = true;
            } else {
                hasFarLocation = false;
            }
        }
    }

    /**
     * Needs a known location that is not near the main event.
     */
    public boolean isLocationFar() {
        return hasFarLocation && !isNearEvent;
    }

    public LatLng getLastLocation() {
        return lastLocation;
    }

    /**
     * Returns true when there is no usable location or the main event lacks coordinates. Otherwise
     * it compares distance[0], the distance in meters, against the 100 m limit.
     */
    private boolean isNearEventLocation() {
        boolean result = true;

        if (lastLocation == null || (lastLocation.latitude == 0.0 && lastLocation.longitude == 0.0)) {
            return result;
        }

        if (mainEvent != null && (mainEvent.latitude != 0.0 || mainEvent.longitude != 0.0)) {
            AppLog2.debug(LOG_TAG, "last location: " + lastLocation.latitude + " " + lastLocation.longitude);
            AppLog2.debug(LOG_TAG, "event location: " + mainEvent.latitude + " " + mainEvent.longitude);

            float[] distance = new float[3];
            Location.distanceBetween(lastLocation.latitude, lastLocation.longitude,
                    mainEvent.latitude, mainEvent.longitude, distance);
            result = (distance[0] <= NEAR_EVENT_DISTANCE);
        }

        return result;
    }
}
