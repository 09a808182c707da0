package com.samsung.android.app.spage.card.foursquare.model;

import android.content.Context;

import com.google.android.gms.maps.model.LatLng;
import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.card.foursquare.FoursquareSettings;
import com.samsung.android.app.spage.card.foursquare.data.FoursquareDataManager;
import com.samsung.android.app.spage.card.foursquare.data.FoursquareVenue;
import com.samsung.android.app.spage.cardfw.cpi.context.AppContextProvider;
import com.samsung.android.app.spage.cardfw.cpi.location.LocationManager;
import com.samsung.android.app.spage.cardfw.cpi.model.base.CardModel;
import com.samsung.android.app.spage.cardfw.cpi.util.CardActionHelper;
import com.samsung.android.app.spage.cardfw.internalcpi.cardmanifest.CardManifest2;
import com.samsung.android.app.spage.cardfw.internalcpi.datasource.permission.PermissionDataSource;
import com.samsung.android.app.spage.cardfw.internalcpi.datasource.uber.UberSsoClient;
import com.samsung.android.app.spage.common.device.DeviceFeatures;
import com.samsung.android.app.spage.common.pref.PreferenceHelper;
import com.samsung.android.app.spage.log.AppLog2;
import com.samsung.android.app.spage.main.card.CardType;
import com.uber.sdk.rides.client.model.Ride;

import java.util.Calendar;
import java.util.List;

/**
 *  Foursquare 카드 모델 <br>
 *
 */
public final class FoursquareCardModel extends CardModel implements FoursquareDataManager.VenueListener, LocationManager.LocationListener {

    /** Morning, Lunch, Dinner, Night TimeSlot 기준시간 */
    static private final int[] morningHours = new int[] {7, 10};
    /**
     * Morning excludes its end hour (7 to 9), while the others include it: lunch 11 to 14, dinner
     * 18 to 20, night 21 to 23. Hours outside these, such as 10 or 15, give slot 0.
     */
    static private final int[] lunchHours = new int[] {11, 14};
    static private final int[] dinnerHours = new int[] {18, 20};
    static private final int[] nightHours = new int[] {21, 23};

    /** 데이터 소스 */
    private PermissionDataSource tripDataSource;
    /** 업데이트를 필요 여부 */
    public boolean needsRefresh;
    /** 컨텐츠 변경여부 */
    public boolean contentChanged = true;
    /** 트립정보 */
    private boolean hasOngoingTrip = false;
    /** 현재 TimeSlot */
    private int timeSlot;
    /**
     * Set on every onVenuesLoaded call, including failed and no-connection ones, not only when
     * venues change.
     */
    private long lastUpdateTime;

    /** uber sdk 활성화 여부 */
    private final boolean uberEnabled = CardManifest2.isCardEnabled(2100);
    /** uber client */
    private UberSsoClient uberClient;
    /** uber listener callback */
    private UberSsoClient.RideListener rideListener;
    /** uber 동의 여부 */
    private boolean uberAgreed;

    private LatLng currentLocation;
    private List<FoursquareVenue> venues;

    /**
     * 생성자
     *
     * @param cardId 카드 아이디
     */
    public FoursquareCardModel(int cardId) {
        super(cardId, R.string.card_name_foursquare, 1, true, false);
        setBaseScore(5f);
        setCardKind(CardType.Kind.FOURSQUARE);

        //Disable preloading content
        if (!DeviceFeatures.supportsPreload) {
            disablePreload();
        }
        // Writes the default unit at construction, before any settings screen reads it.
        updateLocationSetting();
    }

    @Override
    public void initialize() {
        AppLog2.debug("FoursquareCardModel", "initialize()");
        super.initialize();

        //update time slot
        timeSlot = currentTimeSlot();

        tripDataSource = PermissionDataSource.getInstance();

        PreferenceHelper.registerListener(agreementListener, "user.agreed.uber");

        // A missing preference counts as agreed.
        uberAgreed = PreferenceHelper.getBoolean("user.agreed.uber", true);

        final FoursquareDataManager dataMgr = FoursquareDataManager.getInstance();
        dataMgr.addListener(this);

        if (uberAgreed) {
            startUberTracking();
        }
    }

    /**
     * UBER SDK 업데이트 시작 <br>
     * LazyStart
     */
    private void startUberTracking() {
        if (uberEnabled) {
            // The client and listener are created once. Later calls only add the same listener
            // again.
            if (uberClient == null) {
                uberClient = UberSsoClient.getInstance();
                rideListener = new UberSsoClient.RideListener() {
                    @Override
                    public void onUpdate(boolean hasOnGoingTrip, Ride currentTrip) {
                        AppLog2.debug("FoursquareCardModel", "hasOnGoingTrip:", hasOnGoingTrip);
                        // Notifies only when the trip state actually flips, so repeated updates
                        // with the same state cause no redraw.
                        if (FoursquareCardModel.this.hasOngoingTrip != hasOnGoingTrip) {
                            FoursquareCardModel.this.hasOngoingTrip = hasOnGoingTrip;
                            contentChanged = true;
                            notifyChanged();
                        }
                    }

                    @Override
                    public void onError(boolean hasUberApp) {
                    }
                };
            }
            if (uberClient != null) {
                uberClient.addListener(rideListener);
            }
        }
    }

    /**
     * Location 정보 업데이트 요청 <br>
     */
    public void refreshVenues() {
        // Without permission or network, this goes straight to onVenuesLoaded(null). That fails
        // the refresh only when the card has no content yet.
        if (isDataReady()) {
            //register LocationListener callback
            LocationManager.getInstance().requestLocation(this);
        } else {
            //No data connection
            onVenuesLoaded(null);
        }
    }

    /**
     * 거리 단위 기본값 설정 <br>
     */
    private void updateLocationSetting() {
        final Context context = AppContextProvider.getContext();
        // Only fills in a default when none is set, so a user choice is never overwritten.
        // Imperial devices default to miles.
        if (FoursquareSettings.needsDefaultUnit(context)) {
            if (DeviceFeatures.usesImperialUnits) {
                FoursquareSettings.setDefaultKilometer(context, false);
            } else {
                FoursquareSettings.setDefaultKilometer(context, true);
            }
        }
    }

    /**
     * 현재 트립중 여부 정보 반환
     *
     * @return 트립중 여부(true 트립중)
     */
    public boolean hasOngoingTrip() {
        return hasOngoingTrip;
    }

    /**
     * 우버 동의 여부 정보 반환
     *
     * @return 우버 동의여부(true 동의함)
     */
    public boolean isUberAgreed() {
        return uberAgreed;
    }

    /**
     * 마지막 장소 업데이트 시간 <br>
     *
     * @return lastUpdateTime
     */
    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    /**
     * 배치 카드 타입을 가져옴
     *
     * @return 배치카드 종류
     */
    @Override
    protected int[] getPlacements() {
        return new int[] {2};
    }

    @Override
    protected boolean isDefaultCard() {
        return false;
    }

    @Override
    public int getPrimaryColor() {
        return R.color.foursquare_primary_color;
    }

    @Override
    protected void refreshAndEvaluateScores(boolean behaviorChanged) {
        AppLog2.debug("FoursquareCardModel", "refreshAndEvaluateScores", behaviorChanged, getCardState());

        // Without a rule, rules are reloaded instead of refreshing. A behavior change only
        // re-scores and never fetches venues.
        if (getCardManifest().getRule().isRuleExist()) {
            if (behaviorChanged) {
                evaluateScores();
            } else if (isRefreshNeeded()) {
                refreshVenues();
            } else {
                evaluateScores();
            }
        } else {
            CardActionHelper.reloadRules();
        }
    }

    /**
     * 데이터 연결 준비 여부 <br>
     *
     * @return 데이터 유효성(유효함(true))
     */
    private boolean isDataReady() {
        // Needs permission plus either Wi-Fi or mobile data.
        return (tripDataSource.isGranted() && (tripDataSource.isWifiAvailable() || tripDataSource.isMobileDataAvailable()));
    }

    @Override
    public void release() {
        AppLog2.debug("FoursquareCardModel", "initialize()");
        super.release();

        //Remove FoursquareDataManager listener
        final FoursquareDataManager dataMgr = FoursquareDataManager.getInstance();
        dataMgr.removeListener(this);

        //Remove Uber SDK's Callback
        if (uberClient != null) {
            // uberClient is set once startUberTracking ran, either in initialize or when
            // agreement was given, and its listener stays registered until removed here.
            uberClient.removeListener(rideListener);
        }
        AppLog2.debug("FoursquareCardModel", "removeListenerUber");
        PreferenceHelper.unregisterListener(agreementListener);
    }

    /**
     * 장소 데이터 반환 <br>
     * ref, FoursquareDataManager <br>
     *
     * @return venues
     */
    public List<FoursquareVenue> getVenues() {
        return venues;
    }

    /**
     * 현재 위치 데이터 백업 <br>
     * ref, LocationManager <br>
     *
     * @return currentLocation
     */
    public LatLng getCurrentLocation() {
        return currentLocation;
    }

    /**
     * Location 업데이트 Callback <br>
     * Lat or Lon == 0 이면 실패 처리 <br>
     */
    @Override
    public void onLocationFound(double currentLat, double currentLon) {
        AppLog2.debug("FoursquareCardModel", "onLocationFound");
        // An exact 0.0 in either coordinate is treated as no fix. Existing content is kept and
        // only redrawn; with no content the refresh fails.
        if (currentLat == 0.0 || currentLon == 0.0) {
            //One or both of currentLat or currentLon are 0
            AppLog2.debug("FoursquareCardModel", "onLocationFound : FAIL");
            if (!hasContent()) {
                onRefreshFailed();
            } else {
                needsRefresh = false;
                notifyChanged();
            }
            return;
        }

        // Skips a new request only when the coordinates are exactly equal, venues exist and are
        // non-empty, the data is valid and the time slot is unchanged. The refresh still finishes.
        if (currentLocation != null && currentLocation.latitude == currentLat && currentLocation.longitude == currentLon && venues != null && !venues.isEmpty() && isDataValid() && timeSlot == currentTimeSlot()) {
            //Found location is equivalent to mCurrentLocation
            AppLog2.debug("FoursquareCardModel", "Found location is equivalent to mCurrentLocation", currentLat, currentLon);
            needsRefresh = false;
            notifyChanged();
            onRefreshFinished();
            return;
        }

        //Update TimeSlot
        timeSlot = currentTimeSlot();

        //Location changed
        currentLocation = new LatLng(currentLat, currentLon);
        requestVenues();
    }

    /**
     * 장소 리스트 업데이트 후 Callback <br>
     */
    @Override
    public void onVenuesLoaded(List<FoursquareVenue> venueList) {
        lastUpdateTime = System.currentTimeMillis();
        // Fails only when nothing is shown yet. With existing content, a null list (no data
        // connection) keeps the venues shown; an empty list is still stored.
        if ((venueList == null || venueList.isEmpty()) && !hasContent()) {
            onRefreshFailed();
        } else {
            if (venueList != null) {
                venues = venueList;
            }
            onRefreshFinished();
            // True after each load. It is cleared when the location fails or is unchanged.
            needsRefresh = true;
            if (uberEnabled && uberAgreed) {
                // Asks for the current trip after each load, so rideListener.onUpdate can refresh
                // the ongoing-trip state.
                uberClient.queryCurrentTrip();
            }
            notifyChanged();
        }
    }

    /**
     * 현재 시간대를 타임 슬롯으로 반환 <br>
     *
     * @return Morning, Lunch, Dinner, Night 순서대로 Id 반환, Else 0
     */
    public int currentTimeSlot() {
        final Calendar cal = Calendar.getInstance();
        final int currentHour = cal.get(Calendar.HOUR_OF_DAY);
        int currentSlotId = 0;
        // Slot ids are checked in order and only the first match applies. Ranges do not overlap.
        if (morningHours[0] <= currentHour && currentHour < morningHours[1]) {
            currentSlotId = 8;
        } else if (lunchHours[0] <= currentHour && currentHour <= lunchHours[1]) {
            currentSlotId = 9;
        } else if (dinnerHours[0] <= currentHour && currentHour <= dinnerHours[1]) {
            currentSlotId = 10;
        } else if (nightHours[0] <= currentHour && currentHour <= nightHours[1]) {
            currentSlotId = 5;
        }

        return currentSlotId;
    }

    /**
     * 장소 정보 요청 <br>
     * 현재 타임슬롯에 따라 장소 데이터 요청 <br>
     */
    private void requestVenues() {
        // Guards calls made before any valid fix has been stored.
        if (currentLocation == null) {
            AppLog2.debug("FoursquareCardModel", "Current Location is null");
            return;
        }
        final FoursquareDataManager venueDataMgr = FoursquareDataManager.getInstance();
        venueDataMgr.requestVenues(currentLocation, timeSlot, 15);
    }

    @Override
    public String getAppPackageName() {
        return "com.joelapenna.foursquared";
    }

    public String getFoursquareUrl() {
        return "https://foursquare.com/";
    }

    /**
     * uber 동의여부 변경 Callback <br>
     */
    private final PreferenceHelper.PreferenceChangeListener agreementListener = new PreferenceHelper.PreferenceChangeListener() {
        @Override
        public void onChanged(String key) {
            // Other keys are ignored. Withdrawing agreement does not stop tracking, but the
            // content is still marked changed and redrawn.
            if ("user.agreed.uber".equals(key)) {
                uberAgreed = PreferenceHelper.getBoolean("user.agreed.uber", true);
                AppLog2.debug("FoursquareCardModel", "OnChangeUberAgreement", uberAgreed);

                if (uberAgreed) {
                    startUberTracking();
                }

                contentChanged = true;
                notifyChanged();
            }
        }
    };

}
