/*
 * Decides whether and how strongly to show a ride card, and gathers the trip, estimate and product
 * data it displays. refresh(false) clears the start location, listens for location and asks the
 * SSO client for the current trip. rideListener then either polls an active trip through a
 * background handler or, with no trip, scores the current context in prepareEstimatesData and
 * requests estimates once a start location exists. Estimates come from a time request chained to a
 * price request, merged, then ordered by trip history. refresh(true) reports the resulting score
 * and reason through addScore. initialize must run before refresh, because refresh uses the
 * handler it creates.
 */
package com.samsung.android.app.spage.card.uber;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.log.AppLog2;
import com.samsung.android.app.spage.cardfw.cpi.app.AppContextProvider;
import com.samsung.android.app.spage.cardfw.cpi.thread.ThreadUtils;
import com.samsung.android.app.spage.cardfw.cpi.request.RequestFactory;
import com.samsung.android.app.spage.cardfw.cpi.http.HttpRequest;
import com.samsung.android.app.spage.cardfw.cpi.http.StreamUtils;
import com.samsung.android.app.spage.cardfw.cpi.rubin.AppUsageManager;
import com.samsung.android.app.spage.cardfw.cpi.rubin.ContextManager;
import com.samsung.android.app.spage.cardfw.cpi.rubin.ContextState;
import com.samsung.android.app.spage.cardfw.cpi.rubin.PlaceResolver;
import com.samsung.android.app.spage.cardfw.cpi.rubin.PlaceType;
import com.samsung.android.app.spage.cardfw.cpi.util.MathUtils2;
import com.samsung.android.app.spage.cardfw.cpi.util.PackageUtils;
import com.samsung.android.app.spage.cardfw.cpi.location.LocationManager;
import com.samsung.android.app.spage.cardfw.cpi.model.CardAuthentication.SignInState;
import com.samsung.android.app.spage.cardfw.cpi.model.base.CardModel;
import com.samsung.android.app.spage.cardfw.internalcpi.datasource.permission.PermissionDataSource;
import com.samsung.android.app.spage.cardfw.internalcpi.datasource.uber.UberClient;
import com.samsung.android.app.spage.cardfw.internalcpi.datasource.uber.UberSsoClient;
import com.samsung.android.app.spage.cardfw.internalcpi.datasource.uber.restapi.ApiEstimatesPriceResult;
import com.samsung.android.app.spage.cardfw.internalcpi.datasource.uber.restapi.ApiEstimatesTimeResult;
import com.samsung.android.app.spage.cardfw.internalcpi.datasource.uber.restapi.ApiProductResult;
import com.samsung.android.app.spage.cardfw.internalcpi.datasource.uber.restapi.UberEstimatedData;
import com.samsung.android.app.spage.common.device.DeviceFeatures;
import com.samsung.android.app.spage.common.pref.PreferenceHelper;
import com.samsung.android.app.spage.common.internal.ActivityEventManager;
import com.samsung.android.app.spage.common.internal.ActivityEventManager.LifecycleListener;
import com.samsung.android.app.spage.main.card.CardType;
import com.uber.sdk.rides.client.model.Ride;
import com.uber.sdk.rides.client.model.UserActivity;
import com.uber.sdk.rides.client.model.UserActivityPage;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as a location listener so that onLocationFound can supply the start location that pending
 * estimate queries wait for.
 */
public final class UberCardModel extends CardModel implements LocationManager.LocationListener {

    private static final String TAG = "UberCardModel";

    /**
     * mState holds one of these four values: the two trip states come from the ride status,
     * STATE_LOGIN_REQUIRED from onError, and STATE_NONE otherwise.
     */
    private static final int STATE_NONE = 0;
    private static final int STATE_TRIP_ACCEPTED = 1;
    private static final int STATE_TRIP_IN_PROGRESS = 2;
    private static final int STATE_LOGIN_REQUIRED = 3;

    private final UberClient uberClient = UberClient.getInstance();
    private final EstimateStore estimateStore = new EstimateStore();
    private final UberSsoClient ssoClient = UberSsoClient.getInstance();

    /**
     * Handles every message on the updater thread. It re-queries the current trip only when the
     * UBER_SSO_KEY preference is true (default true); the resulting rideListener update may
     * schedule the next message, which forms the trip polling loop.
     */
    private final Handler.Callback handlerCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            AppLog2.debug(TAG, "time to retry");
            if (PreferenceHelper.getBoolean(UBER_SSO_KEY,true)) {
                ssoClient.queryCurrentTrip();
            }
            return true;
        }
    };
    /**
     * Forwards only results with request code 2100 to onLoginResult, posting the work through
     * ThreadUtils; all other activity results are ignored.
     */
    private final LifecycleListener activityResultListener = new LifecycleListener() {
        @Override
        public void onActivityResult(final int requestCode, final int resultCode,
         final Intent data) {
            ThreadUtils.post(new Runnable() {
                @Override
                public void run() {
                    if (requestCode == 2100) {
                        onLoginResult(resultCode, data);
                    }
                }
            });
        }
    };
    /**
     * Map from product id to number of past trips, cleared and rebuilt on each history sort.
     */
    private final HashMap<String, Integer> productTripCounts = new HashMap<>();
    /**
     * Stores the history page even when the sort is skipped because no estimates exist yet; a
     * later successful price response sorts again using this stored page.
     */
    private final UberSsoClient.HistoryListener historyListener
     = new UberSsoClient.HistoryListener() {
        @Override
        public void onResult(UserActivityPage historyPage) {
            mHistoryPage = historyPage;
            sortEstimatesByHistory();
            notifyChanged();
        }
    };
    private final UberSsoClient.RideListener rideListener = new UberSsoClient.RideListener() {
        @Override
        public void onUpdate(boolean hasTrip, Ride ride) {
            // No current trip: a card that was showing a trip is dismissed unless pinned, then the
            // model falls back to history, scoring and estimates.
            if (!hasTrip) {
                AppLog2.debug(TAG, "no trip current");
                mRide = null;
                if ((mState == STATE_TRIP_ACCEPTED || mState == STATE_TRIP_IN_PROGRESS)
                 && !isPinned()) {
                    dismiss();
                }
                mState = STATE_NONE;
                ssoClient.queryHistory(historyListener);
                // prepareEstimatesData must run first, because checkToQueryEstimates reads the
                // mRcExtra, mStaticReason and mDestination values it sets.
                prepareEstimatesData();
                checkToQueryEstimates();
            } else {
                AppLog2.debug(TAG, "has trip current", ride.getStatus());
                mRide = ride;
                Ride.Status status = ride.getStatus();
                // mRide is already updated, but this return skips notifyChanged.
                if (status == null) {
                    AppLog2.error(TAG, "error status");
                    return;
                }
                // Poll delays: 5000 ms while processing, accepted or arriving, and 10000 ms in
                // progress. Any other status sets STATE_NONE and schedules nothing, so polling
                // stops.
                switch (status) {
                    case PROCESSING:
                    case ACCEPTED:
                    case ARRIVING:
                        mState = STATE_TRIP_ACCEPTED;
                        mUpdaterHandler.sendEmptyMessageDelayed(0, 5000);
                        break;
                    case IN_PROGRESS:
                        mState = STATE_TRIP_IN_PROGRESS;
                        mUpdaterHandler.sendEmptyMessageDelayed(0, 10000);
                        break;
                    default:
                        mState = STATE_NONE;
                        break;
                }
                // Raises mHighestRc to at least 0.95 with reason "101_On Trip", then requests a
                // refresh so refresh(true) can report the score.
                computeTripStatusScore();
                selfRefresh();
            }
            notifyChanged();
        }

        @Override
        public void onError(boolean requireLogin) {
            AppLog2.error(TAG, "error on using uber sdk", requireLogin);
            // When the state manager says to ignore errors, the error is handled like the no-trip
            // case, but without dismissing or querying history.
            if (mUberStateManager.shouldIgnoreError()) {
                mState = STATE_NONE;
                prepareEstimatesData();
                checkToQueryEstimates();
                notifyChanged();
            } else if (requireLogin) {
                mState = STATE_LOGIN_REQUIRED;
                prepareEstimatesData();
                selfRefresh();
            } else {
                AppLog2.warn(TAG, "got error, ignore.s");
            }
        }
    };
    /**
     * Preference read with default true; it gates both the initial and the polled current-trip
     * queries.
     */
    private static final String UBER_SSO_KEY = "user.agreed.uber";
    private static final LatLng seattleCenter = new LatLng(47.616278, -122.352327);
    private static final LatLng bellevueCenter = new LatLng(47.607135, -122.153715);
    private int mState = STATE_NONE;
    private HandlerThread mUpdaterThread;
    private Handler mUpdaterHandler;
    private ApiEstimatesTimeResult mTimeResult;
    private ApiEstimatesPriceResult mPriceResult;
    private Ride mRide;
    /**
     * Replaced in updateEstimateResult2, cleared on a 422 price failure and sorted in place by
     * history; getEstimates returns this same list.
     */
    private List<UberEstimatedData> mEstimates = new ArrayList<>();
    private UserActivityPage mHistoryPage;
    /**
     * Null until a non-zero location fix arrives; refresh(false) resets it so that each cycle
     * waits for a new fix.
     */
    private LatLng mStartLocation;
    /**
     * Set when an estimate check finds no start location, so the next location fix resumes the
     * query; cleared once estimates are merged.
     */
    private boolean mWantEstimates = false;
    /**
     * Destination chosen by scoring, or null; it is copied to mDestinationLocation only when an
     * estimate query is actually issued.
     */
    private LatLng mDestination;
    private LatLng homeLocation;
    private LatLng workLocation;
    private ContextState.ContextValue homePlace;
    private ContextState.ContextValue workPlace;
    private ContextState.ContextValue beforeHomeTime;
    private ContextState.ContextValue beforeWorkTime;
    private ContextState.ContextValue commutingToHome;
    private ContextState.ContextValue commutingToWork;
    private ContextState.ContextValue beforeBedtime;
    private ContextState.ContextValue unusualPlace;
    private ContextState.ContextValue frequentPlace;
    private UberStateManager mUberStateManager;
    private LatLng mDestinationLocation;
    /**
     * Best score so far. Each compute step overwrites it only with a higher value, and on a win it
     * sets mRcExtra and mDestination along with it.
     */
    private float mHighestRc;
    private String mRcExtra;
    /**
     * Set on both branches of prepareEstimatesData and always reported with the constant score
     * 0.005.
     */
    private String mStaticReason;
    private boolean mPriceUnavailable;

    public UberCardModel(int id) {
        super(id, R.string.card_name_uber, 1, true, false);
        setCardType(CardType.Type.UBER);
        // applyDefaultCondition is skipped only when the device is both a tablet and a folder.
        if (!DeviceFeatures.isTablet || !DeviceFeatures.isFolder) {
            applyDefaultCondition();
        }
    }

    /**
     * Defines the primary color using card model.
     */
    @Override
    public int getPrimaryColor() {
        return R.color.uber_app_primary_color;
    }

    /**
     * Counts trips per product id, then sorts with HistoryComparator; for example, history entries
     * for products A, A and B give the counts {A: 2, B: 1}. It does nothing while estimates are
     * empty or no history page has arrived.
     */
    private void sortEstimatesByHistory() {
        if (mEstimates.isEmpty() || mHistoryPage == null) {
            AppLog2.debug(TAG, "ignore history sort");
            return;
        }
        productTripCounts.clear();
        for (UserActivity activity : mHistoryPage.getUserActivities()) {
            Integer count = productTripCounts.get(activity.getProductId());
            productTripCounts.put(
                    activity.getProductId(), count == null ? 1 : count.intValue() + 1);
        }
        AppLog2.debug(TAG, "sort estimates", mHistoryPage.getCount());
        Collections.sort(
                mEstimates, new UberEstimatedData.HistoryComparator(productTripCounts));
    }

    /**
     * Creates the state manager, the updater thread and handler, and the listener registrations
     * that release undoes. rideListener and refresh(false) both use mUpdaterHandler, so this must
     * run first.
     */
    @Override
    public void initialize() {
        super.initialize();
        AppLog2.debug(TAG, "initialize()");
        Context context = AppContextProvider.getContext();
        mUberStateManager = new UberStateManager(context);

        mUpdaterThread = new HandlerThread("UberRideUpdater");
        mUpdaterThread.start();
        mUpdaterHandler = new Handler(mUpdaterThread.getLooper(), handlerCallback);
        ssoClient.addListener(rideListener);
        ActivityEventManager.getInstance().addListener(activityResultListener);
    }

    /**
     * Takes a snapshot of context values; a null value means the signal is absent, and the compute
     * methods test for exactly that.
     */
    private void updateRubinData() {
        AppLog2.debug(TAG, "update rubin data");
        ContextState state = ContextManager.getInstance().getCurrentState();
        homePlace = state.getValue(PlaceType.HOME);
        workPlace = state.getValue(PlaceType.WORK);
        beforeHomeTime = state.getValue(PlaceType.BEFORE_COMMUTING_TO_HOME_TIME);
        beforeWorkTime = state.getValue(PlaceType.BEFORE_COMMUTING_TO_WORK_TIME);
        beforeBedtime = state.getValue(PlaceType.BEFORE_BEDTIME);
        commutingToHome = state.getValue(PlaceType.COMMUTING_TO_HOME);
        commutingToWork = state.getValue(PlaceType.COMMUTING_TO_WORK);
        unusualPlace = state.getValue(PlaceType.UNUSUAL_AREA);
        frequentPlace = state.getValue(PlaceType.FREQUENTLY_VISITED_PLACE);

        AppLog2.debug(TAG, "tpo", "m" + "NowAtHome", homePlace, "m" + "NowAtWork", workPlace,
                "m" + "BeforeTimeToHome", beforeHomeTime,
                "m" + "BeforeTimeToWork", beforeWorkTime,
                "m" + "BeforeBedTime", beforeBedtime,
                "m" + "CommutingToHome", commutingToHome,
                "m" + "CommutingToWork", commutingToWork,
                "m" + "Unusual", unusualPlace,
                "m" + "FrequentlyVisit", frequentPlace);

        PlaceResolver pr = PlaceResolver.getInstance();
        homeLocation = pr.getHomeLocation();
        AppLog2.debug(TAG, "home", homeLocation);
        workLocation = pr.getWorkLocation();
        AppLog2.debug(TAG, "work", workLocation);

    }

    /**
     * Resets the score, reason and destination, then scores from context when rubin is active or
     * from the clock when it is not. computeAuthScore runs last so that it can replace whichever
     * reason won. For example, with rubin off at 08:15, the result is score 0.3, reason
     * "501_static before commuting to work" and no destination.
     */
    private void prepareEstimatesData() {
        AppLog2.debug(TAG, "prepareEstimatesData");

        mHighestRc = 0;
        mRcExtra = null;
        mDestination = null;

        boolean rubinOk = isRubinActivated();
        AppLog2.debug(TAG, "rubin activated", rubinOk);

        if (rubinOk) {
            mStaticReason = "110_Always";
            updateRubinData();
            computeUsageScore();
            computeCommuteScore();
        } else {
            mStaticReason = "504_Always";
            computeStaticScore();
        }
        computeAuthScore();

        // "Pinned" is used only when no scoring step set a reason.
        if (TextUtils.isEmpty(mRcExtra) && isPinned()) {
            mRcExtra = "Pinned";
        }
    }

    @Override
    protected int[] getSupportedTypes() {
        return new int[] { 2, 3 };
    }

    @Override
    protected boolean isCacheable() {
        return false;
    }

    /**
     * Returns NOT_APPLICABLE when the package is not installed, AUTH_COMPLETE when the SSO client
     * reports authentication, and SIGNED_IN otherwise.
     */
    @Override
    public SignInState getSignInState() {
        Context context = AppContextProvider.getContext();
        PackageManager pm = context.getPackageManager();
        boolean isInstalled = PackageUtils.isInstalled(pm, getPackageName());
        if (isInstalled) {
            UberSsoClient client = UberSsoClient.getInstance();
            boolean isUserLogin = client.getIsAuthenticated();
            return isUserLogin ? SignInState.AUTH_COMPLETE : SignInState.SIGNED_IN;
        } else {
            return SignInState.NOT_APPLICABLE;
        }
    }

    @Override
    public void requestAuthentication(Context context) {
        if (context instanceof Activity) {
            startLogin((Activity) context);
        } else {
            AppLog2.error(TAG, "requestAuthentication : return : context is not of Activity");
        }
    }

    /**
     * The true path reports scores from the stored state; the false path starts a new data cycle
     * whose callbacks later call requestRefresh.
     */
    @Override
    protected void refresh(boolean restoreFromCache) {
        AppLog2.debug(TAG, "refresh", restoreFromCache);
        if (restoreFromCache) {
            // A scored reason counts only with estimates to show; for example, "103_Before go
            // home" with an empty estimate list gives false.
            boolean showRc = !TextUtils.isEmpty(mRcExtra) && !mEstimates.isEmpty();
            AppLog2.debug(TAG, "add score", mRcExtra, mRide != null, showRc, "highest rc", mHighestRc,
                "importance factor", 1.0f, "priority", 25000);
            // The first argument is true when a ride exists, a reason has estimates, or login is
            // needed; otherwise the mHighestRc score is still passed, but with false.
            addScore(mRide != null || showRc || TextUtils.equals("Need Auth", mRcExtra), mHighestRc, 1.0f,
                    25000, mRcExtra);
            // The static reason is always added with the fixed score 0.005.
            addScore(true, 0.005f, 1.0f, 25000, mStaticReason);
            notifyChanged();
        } else {
            mStartLocation = null;
            LocationManager.getInstance().addListener(this);
            // Cancels any pending poll so that the new trip query does not run alongside an old
            // scheduled one.
            mUpdaterHandler.removeMessages(0);

            if (PreferenceHelper.getBoolean(UBER_SSO_KEY,true)) {
                ssoClient.queryCurrentTrip();
            }
        }
    }

    /**
     * A usage score of zero never wins. A winning usage score clears the destination, because
     * usage does not imply where to go.
     */
    private void computeUsageScore() {
        AppLog2.debug(TAG, "compute usage score");
        float usageScore = MathUtils2.usageToScore(AppUsageManager.getInstance().getUsageTime(getPackageName()));
        if (usageScore != 0f && mHighestRc < usageScore) {
            AppLog2.debug(TAG, "usage time is higher");
            mHighestRc = usageScore;
            mRcExtra = "101_Usage Time";
            mDestination = null;
        }
    }

    /**
     * The checks run in a fixed order and use a strict comparison, so on equal scores the earlier
     * reason keeps its place. The home and work checks require not being at that place now and a
     * known location for it. For example, if toScore gives 0.4 for beforeHomeTime, none of the
     * later fixed 0.2 signals can replace it.
     */
    private void computeCommuteScore() {
        AppLog2.debug(TAG, "compute commute score");
        float rc;
        if (homePlace == null && beforeHomeTime != null && homeLocation != null) {
            rc = MathUtils2.toScore(beforeHomeTime.value);
            if (mHighestRc < rc) {
                AppLog2.debug(TAG, "before go home is higher");
                mHighestRc = rc;
                mDestination = homeLocation;
                mRcExtra = "103_Before go home";
            }
        }
        if (workPlace == null && beforeWorkTime != null && workLocation != null) {
            rc = MathUtils2.toScore(beforeWorkTime.value);
            if (mHighestRc < rc) {
                AppLog2.debug(TAG, "before go work is higher");
                mHighestRc = rc;
                mDestination = workLocation;
                mRcExtra = "102_Before go work";
            }
        }
        if (homePlace == null && commutingToHome != null && homeLocation != null) {
            if (mHighestRc < 0.2f) {
                AppLog2.debug(TAG, "commuting to home is higher");
                mHighestRc = 0.2f;
                mDestination = homeLocation;
                mRcExtra = "105_Commuting to home";
            }
        }
        if (workPlace == null && commutingToWork != null && workLocation != null) {
            if (mHighestRc < 0.2f) {
                AppLog2.debug(TAG, "commuting to work is higher");
                mHighestRc = 0.2f;
                mDestination = workLocation;
                mRcExtra = "104_Commuting to work";
            }
        }
        if (homePlace == null && beforeBedtime != null && homeLocation != null) {
            rc = MathUtils2.toScore(beforeBedtime.value);
            if (mHighestRc < rc) {
                AppLog2.debug(TAG, "bedtime to go home is higher");
                mHighestRc = rc;
                mDestination = homeLocation;
                mRcExtra = "106_Before bedtime to home";
            }
        }
        // Unlike the checks above, the unusual and frequent place checks do not test homePlace or
        // homeLocation. The destination can therefore be null, and then queryUberEstimates skips
        // the price request.
        if (unusualPlace != null) {
            if (mHighestRc < 0.2f) {
                AppLog2.debug(TAG, "unusual is higher");
                mHighestRc = 0.2f;
                mDestination = homeLocation;
                mRcExtra = "107_Unusual place";
            }
        }
        if (frequentPlace != null) {
            if (mHighestRc < 0.2f) {
                AppLog2.debug(TAG, "frequently visited place is higher");
                mHighestRc = 0.2f;
                mDestination = homeLocation;
                mRcExtra = "108_Frequently visited place";
            }
        }

        // isWeekendNight covers Friday and Saturday from 18:00 through 23:59.
        if (homePlace == null && homeLocation != null && isWeekendNight()) {
            if (mHighestRc < 0.2f) {
                AppLog2.debug(TAG, "weekend night is higher");
                mHighestRc = 0.2f;
                mDestination = homeLocation;
                mRcExtra = "109_Weekend night";
            }
        }
    }

    /**
     * Uses fixed windows: 07:00–08:59 for commuting, 18:00–20:59 for before going home, and Friday
     * or Saturday 21:00–22:59 for before bed. For example, Friday 22:10 yields reason "503_static
     * before bedtime to home" with score 0.3. The comparison is <=, so a score equal to 0.3 is
     * also replaced.
     */
    private void computeStaticScore() {
        AppLog2.debug(TAG, "compute static score");
        Calendar now = Calendar.getInstance();
        int hourOfDay = now.get(Calendar.HOUR_OF_DAY);
        int dayOfWeek = now.get(Calendar.DAY_OF_WEEK);
        boolean commute = 7 <= hourOfDay && hourOfDay < 9;
        boolean beforeCommute = 18 <= hourOfDay && hourOfDay < 21;
        boolean beforeBed = (dayOfWeek == Calendar.FRIDAY || dayOfWeek == Calendar.SATURDAY)
                && 21 <= hourOfDay && hourOfDay < 23;
        if (commute || beforeCommute || beforeBed) {
            String reason;
            if (commute) {
                now.set(Calendar.HOUR_OF_DAY, 8);
                reason = "501_static before commuting to work";
            } else if (beforeBed) {
                now.set(Calendar.HOUR_OF_DAY, 23);
                reason = "503_static before bedtime to home";
            } else {
                now.set(Calendar.HOUR_OF_DAY, 19);
                reason = "502_static before commuting to home";
            }
            now.set(Calendar.MINUTE, 0);
            now.set(Calendar.SECOND, 0);
            if (mHighestRc <= 0.3f) {
                AppLog2.debug(TAG, "no rubin, no destination");
                mHighestRc = 0.3f;
                mDestination = null;
                mRcExtra = reason;
            }
        } else {
            AppLog2.debug(TAG, "not static time");
        }
    }

    public boolean isDataSourceReady() {
        return PermissionDataSource.getInstance().isReady();
    }

    /**
     * Applies only when a ride exists; a winning trip score clears the destination.
     */
    private void computeTripStatusScore() {
        AppLog2.debug(TAG, "compute uber status score");
        if (mRide != null) {
            AppLog2.debug(TAG, "add current status score");
            if (mHighestRc < 0.95f) {
                mHighestRc = 0.95f;
                mDestination = null;
                mRcExtra = "101_On Trip";
            }
        }
    }

    /**
     * Only renames a reason that already exists while login is required; an empty reason stays
     * empty.
     */
    private void computeAuthScore() {
        if (!TextUtils.isEmpty(mRcExtra) && mState == STATE_LOGIN_REQUIRED) {
            AppLog2.debug(TAG, "compute auth score with before", mRcExtra);
            mRcExtra = "Need Auth";
        }
    }

    private boolean isWeekendNight() {
        Calendar now = Calendar.getInstance();
        int dayOfWeek = now.get(Calendar.DAY_OF_WEEK);
        int hourOfDay = now.get(Calendar.HOUR_OF_DAY);
        return (dayOfWeek == Calendar.FRIDAY || dayOfWeek == Calendar.SATURDAY)
            && 18 <= hourOfDay && hourOfDay <= 23;
    }

    @Override
    public String getPackageName() {
        return "com.ubercab";
    }

    public int getState() {
        return mState;
    }

    /**
     * Queries products and estimates once the start location is known.
     */
    private void checkToQueryEstimates() {
        AppLog2.debug(TAG, "check to query uber estimates");
        // The query is deferred; onLocationFound calls back here when mWantEstimates is set.
        if (mStartLocation == null) {
            AppLog2.debug(TAG, "pend estimation request that is not found yet");
            mWantEstimates = true;
            return; // to continue query or estimation when mStartLocation is found.
        }
        // prepareEstimatesData sets mStaticReason on both branches, so this passes whenever it ran
        // earlier.
        if (!TextUtils.isEmpty(mRcExtra) || !TextUtils.isEmpty(mStaticReason)) {
            updateProductsData();
            queryUberEstimates(mStartLocation, mDestination);
        }
    }

    /**
     * Runs independently of the estimate requests, and stores the product list whether or not
     * success is reported.
     */
    private void updateProductsData() {
        uberClient.callProductApi(mStartLocation, new UberClient.OnProductAvailableListener() {
            @Override
            public void onAvailable(boolean success, List<ApiProductResult.Product> products) {
                AppLog2.debug(TAG, "product available?", success);
                estimateStore.setProducts(products);
                notifyChanged();
            }
        });
    }

    /**
     * Looks up the product entry that estimateStore holds for the given id.
     */
    EstimateStore.Item getProductEstimate(String productId) {
        return estimateStore.getItem(productId);
    }

    /**
     * Requests a refresh and notifies observers.
     */
    private void selfRefresh() {
        AppLog2.debug(TAG, "self refresh()");
        requestRefresh();
        notifyChanged();
    }

    LatLng getStartLocation() {
        return mStartLocation;
    }

    LatLng getDestinationLocation() {
        return mDestinationLocation;
    }

    boolean isPriceUnavailable() {
        return mPriceUnavailable;
    }

    /**
     * Chains two requests: the time estimate first, then the price estimate only when times came
     * back. Both paths end in selfRefresh so that refresh(true) reports the new data.
     */
    private void queryUberEstimates(final LatLng start, final LatLng dest) {
        AppLog2.debug(TAG, "queryUberEstimates", start, dest);
        if (start == null) {
            AppLog2.debug(TAG, "start location should be");
            return;
        }
        // Records the destination actually queried, which the view reads through
        // getDestinationLocation.
        mDestinationLocation = dest;

        Uri timeUri = UberUrlBuilder.buildTimeEstimateUri(start.latitude, start.longitude);
        AppLog2.debug(TAG, "call estimated time, do get", timeUri.toString());
        HttpRequest timeRequest = RequestFactory.create(timeUri, false);

        timeRequest.execute(new HttpRequest.ImageLoadListener() {
            @Override
            public void onSuccess(String url, int sizeAfterEncode, InputStream is)
                    throws IOException {
                AppLog2.debug(TAG, "estimated time request success");
                String body = StreamUtils.readString(is);
                mTimeResult = new Gson()
                        .fromJson(body, ApiEstimatesTimeResult.class);
                // The price needs a destination, so with no destination, or with no times, the
                // estimates are merged from times alone.
                if (mTimeResult != null && mTimeResult.times != null
                        && !mTimeResult.times.isEmpty() && dest != null) {
                    Uri priceUri = UberUrlBuilder.buildPriceEstimateUri(
                            start.latitude, start.longitude, dest.latitude, dest.longitude);
                    HttpRequest priceRequest = RequestFactory.create(priceUri, false);
                    AppLog2.debug(TAG, "call estimated price, do get", priceUri.toString());
                    priceRequest.execute(new HttpRequest.ImageLoadListener() {
                        @Override
                        public void onSuccess(String url, int sizeAfterEncode, InputStream is)
                                throws IOException {
                            AppLog2.debug(TAG, "estimated price request success");
                            // Each successful price response clears a previous 422 unavailability
                            // flag.
                            mPriceUnavailable = false;
                            String body = StreamUtils.readString(is);
                            mPriceResult = new Gson()
                                    .fromJson(body, ApiEstimatesPriceResult.class);
                            updateEstimateResult2();
                            sortEstimatesByHistory();
                            selfRefresh();
                        }

                        @Override
                        public void onFail(int resultCode, InputStream is) throws IOException {
                            AppLog2.debug(TAG, "estimated price request fail",
                                    resultCode, is == null ? null : StreamUtils.readString(is));
                            // Only status 422 clears the estimates and marks the price
                            // unavailable; other failures keep the previous estimates.
                            if (resultCode == 422) {
                                mEstimates.clear();
                                mPriceUnavailable = true;
                            }
                            selfRefresh();
                        }
                    });
                } else {
                    mPriceResult = null;
                    updateEstimateResult2();
                    selfRefresh();
                }
            }

            @Override
            public void onFail(int resultCode, InputStream is) throws IOException {
                // On a time failure, estimates and mWantEstimates stay unchanged.
                AppLog2.debug(TAG, "estimated time request fail", resultCode);
                selfRefresh();
            }
        });
    }

    private void updateEstimateResult2() {
        // Rebuilds the list from the latest time and price results; a non-empty result also moves
        // the state off STATE_LOGIN_REQUIRED.
        mEstimates = UberEstimatedData.mergeAndSortAsCheapest(mTimeResult, mPriceResult);
        AppLog2.debug(TAG, "updateEstimateResult()", mEstimates.size());
        if (!mEstimates.isEmpty()) {
            mState = STATE_NONE;
        }
        // Cleared so that later location fixes do not re-run the query.
        mWantEstimates = false;
    }

    @Override
    public void release() {
        AppLog2.debug(TAG, "release()");
        super.release();
        ActivityEventManager.getInstance().removeListener(activityResultListener);
        LocationManager.getInstance().removeListener(this);
        ssoClient.removeListener(rideListener);
        mUpdaterThread.quit();
    }

    private void onLoginResult(int resultCode, Intent intent) {
        AppLog2.debug(TAG, "resultCode", resultCode);
        // Passes the activity result to the SSO client, which completes the login started by
        // startLogin.
        ssoClient.setLoginResult(resultCode, intent);
    }

    List<UberEstimatedData> getEstimates() {
        return mEstimates;
    }

    Ride getCurrentRide() {
        return mRide;
    }

    /** Callback of {@link LocationManager.LocationListener} to receive location found. */
    @Override
    public void onLocationFound(double latitude, double longitude) {
        AppLog2.debug(TAG, "onLocationFound");
        // (0, 0) is treated as no fix, leaving the start location unchanged.
        if (latitude == 0 && longitude == 0) {
            AppLog2.debug(TAG, "invalid location, can't proceed");
        } else {
            // Every valid fix replaces the start location, but a query runs only when one is
            // pending.
            mStartLocation = new LatLng(latitude, longitude);
            if (mWantEstimates) {
                checkToQueryEstimates();
            }
        }
    }

    /**
     * Reached through requestAuthentication when it receives an Activity; the result returns
     * through activityResultListener.
     */
    public void startLogin(Activity activity) {
        ssoClient.login(activity);
    }

}
