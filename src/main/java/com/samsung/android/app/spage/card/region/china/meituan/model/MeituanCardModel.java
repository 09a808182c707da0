/*
 * Scores a nearby-places card and fetches its content for the current position. On refresh, the
 * score is turned off when network or location is off. Otherwise it comes from learned place and
 * bedtime predictions or, without predictions, from a fixed evening meal window. Any scoring path
 * that matches requests a location. onLocationFound decides whether the new position needs a
 * download. The downloader callback parses the JSON response into the shared MeituanData slots and
 * notifies the weakly held listener. initialize must run before downloads, because that is where
 * the downloader and its callback are set up.
 */
package com.samsung.android.app.spage.card.region.china.meituan.model;

import android.app.AlarmManager;
import android.content.Context;

import com.google.android.gms.maps.model.LatLng;
import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.log.SpageLog;
import com.samsung.android.app.spage.cardfw.cpi.app.AppContext;
import com.samsung.android.app.spage.cardfw.cpi.prediction.PredictionType;
import com.samsung.android.app.spage.cardfw.cpi.prediction.PredictionData;
import com.samsung.android.app.spage.cardfw.cpi.prediction.PredictionManager;
import com.samsung.android.app.spage.cardfw.cpi.util.PackageUtil;
import com.samsung.android.app.spage.cardfw.cpi.util.ScoreUtil;
import com.samsung.android.app.spage.cardfw.cpi.location.LocationUtil;
import com.samsung.android.app.spage.cardfw.cpi.location.LocationProvider;
import com.samsung.android.app.spage.cardfw.cpi.location.LocationSettingsUtil;
import com.samsung.android.app.spage.cardfw.cpi.model.base.ScoredCardModel;
import com.samsung.android.app.spage.cardfw.internalcpi.connectivity.network.NetworkUtil;
import com.samsung.android.app.spage.cardfw.internalcpi.time.util.TimeZoneUtil;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class MeituanCardModel extends ScoredCardModel implements LocationProvider.LocationListener {
    /**
     * This is static, so it is shared by every instance. -1 means no usable data (set when network
     * or location is off, or when a response fails to parse). A value above 0 lets onLocationFound
     * skip a download for an unchanged position.
     */
    public static int itemCount = -1;
    /**
     * A single instance is reused, and each parse overwrites its slots in place. A response with
     * fewer items leaves older entries in the higher slots.
     */
    private final MeituanData data = new MeituanData();
    private Context context;
    private MeituanContentDownloader downloader;
    private long lastUpdateTime = 0;
    /**
     * A weak reference, so the model does not keep the listener alive. It starts out holding null,
     * which makes notifyListener do nothing until setListener is called.
     */
    private Reference<MeituanCardModel.DataListener> listenerRef = new WeakReference<>(null);
    /**
     * The last position that triggered a download. It is compared in onLocationFound.
     */
    private LatLng location;

    public MeituanCardModel(int cardId) {
        super(cardId, R.string.card_name_meituan, 1, true, false);
        // The card is disabled from the start when the package named here is installed.
        if (PackageUtil.isPackageInstalled(AppContext.get().getPackageManager(), "com.samsung.android.app.sreminder")) {
            disableCard();
        }
    }

    @Override
    public void initialize() {
        super.initialize();
        this.context = AppContext.get();

        // The callback is registered on the downloader here. Before initialize, and after release,
        // downloader is null, and onLocationFound then skips the request.
        downloader = MeituanContentDownloader.getInstance();
        registerDownloadCallback();
        SpageLog.info("MeituanCard.Model", "initialize");
    }

    private void registerDownloadCallback() {
        downloader.setCallback(new MeituanContentDownloader.Callback() {
            @Override
            public void onFailed() {
                SpageLog.info("MeituanCard.Model", "couldn't fetch meituan content, so disappear itself");
                MeituanCardModel.this.hideCard();
            }

            @Override
            public void onSuccess() {
                // A null response leaves the data untouched and still takes the success path. A
                // malformed body sets itemCount to -1, and this check then hides the card. An
                // empty "data" array gives itemCount 0, which passes as a success with no items.
                String url = downloader.getResponse();
                MeituanCardModel.this.parseResponse(url);
                if (url != null && itemCount < 0) {
                    onFailed();
                    return;
                }
                // lastUpdateTime advances only for responses that pass the check above.
                MeituanCardModel.this.lastUpdateTime = System.currentTimeMillis();
                notifyListener(true);
            }
        });
    }

    private void parseResponse(String response) {
        if (response != null) {
            try {
                SpageLog.info("MeituanCard.Model", " UpdataData: " + response);
                JSONObject jsonObject = new JSONObject(response);
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                // The full array length is stored even though only three items are parsed. Ten
                // items give itemCount 10 and fill slots 0 to 2.
                itemCount = jsonArray.length();

                int length = Math.min(itemCount, 3);
                // parse data
                for (int i = 0; i < length; i++) {
                    JSONObject item = jsonArray.getJSONObject(i);
                    data.title[i] = item.getString("poiTitle");
                    data.imageUrl[i] = item.getString("poiImg");
                    data.score[i] = item.getInt("score");
                    data.category[i] = item.getString("dealCategory");
                    data.cityName[i] = item.getString("cityName");
                    data.distance[i] = item.getString("distance");
                    data.wapUrl[i] = item.getString("poiWapUrl");
                    data.deepLinkUrl[i] = item.getString("poiDeepLinkUrl");
                    // Each item carries this field, so the last parsed item's value wins.
                    data.deepLinkHome = item.getString("deepLinkHome");
                }
            } catch (JSONException e) {
                // A parse error marks itemCount as unusable; slots already filled stay in place.
                itemCount = -1;
                SpageLog.error("MeituanCard.Model", e, "parseResponseBody");
            }
        }
    }

    @Override
    protected int[] getRefreshTypes() {
        return new int[]{2};
    }

    @Override
    protected boolean isRefreshNeeded() {
        return false;
    }

    private boolean isAvailable() {
        return NetworkUtil.isNetworkAvailable(AppContext.get()) && LocationSettingsUtil.isLocationEnabled(AppContext.get());
    }

    @Override
    protected void refreshAndEvaluateScores(boolean isPushUpdate) {
        SpageLog.debug("MeituanCard.Model", "refreshAndEvaluateScores ");

        // Without network or location, the score is switched off and itemCount becomes -1. This
        // forces a download on the next location, even at the same position.
        if (!isAvailable()) {
            updateScore(false, 0.0f, 1.0f, 48100, "Near by places ERROR");
            itemCount = -1;
        } else {
            PredictionData courseData = PredictionManager.getInstance().getPredictionData();
            // With predictions, both the place and the bedtime evaluations run, and each can call
            // updateScore. Otherwise only the meal window is checked.
            if (isPredictionAvailable()) {
                evaluatePlaces(courseData);
                evaluateBedtime(courseData);
            } else {
                evaluateMealtime();
            }
        }
    }

    private void evaluateMealtime() {
        long now = System.currentTimeMillis();
        long lunch = getMealtime();
        boolean isScored = false;
        float score = 0.0f;
        // test if it's mealtime, between 5pm~8pm
        if (lunch <= now && now < lunch + 10800000L) {
            isScored = true;
            score = 0.5f * ScoreUtil.decay(ScoreUtil.getMinutesSince(getMealtime()), 0.1f);
            requestLocation();
        }
        updateScore(isScored, score, 1.0f, 48100, "Near by places NO RUBIN");
    }

    private long getMealtime() {
        // Gives today at 17:00:00.000 in the default time zone. Before that time, now is below it
        // and nothing is scored.
        Calendar mealtime = Calendar.getInstance();
        mealtime.set(Calendar.HOUR_OF_DAY, 17);
        mealtime.set(Calendar.MINUTE, 0);
        mealtime.set(Calendar.SECOND, 0);
        mealtime.set(Calendar.MILLISECOND, 0);

        return mealtime.getTimeInMillis();
    }

    private void evaluatePlaces(PredictionData courseData) {
        // check frequently visited area
        PredictionData.Feature unusualPlaceFeature = courseData.getFeature(PredictionType.UNUSUAL_AREA);
        PredictionData.Feature frequentPlaceFeature = courseData.getFeature(PredictionType.FREQUENTLY_VISITED_PLACE);
        // Both features can match. Each one requests a location and calls updateScore, with the
        // frequent-place score applied after the unusual-area one. The decay rate 0.002 is much
        // smaller than the 0.1 used for meals and bedtime.
        if (unusualPlaceFeature != null) {
            SpageLog.debug("MeituanCard.Model", "Unusual Area is predictable", unusualPlaceFeature.probability);
            float score = unusualPlaceFeature.probability * ScoreUtil.decay(ScoreUtil.getMinutesSince(unusualPlaceFeature.time), 0.002f);
            requestLocation();
            updateScore(true, score, 1.0f, 48100, "Near by places UNUSUAL_AREA");
        }
        if (frequentPlaceFeature != null) {
            SpageLog.debug("MeituanCard.Model", "Frequently Place is predictable", frequentPlaceFeature.probability);
            float score = ScoreUtil.decay(ScoreUtil.getMinutesSince(frequentPlaceFeature.time), 0.002f) * frequentPlaceFeature.probability;
            requestLocation();
            updateScore(true, score, 1.0f, 48100, "Near by places FREQUENTLY_VISITED_PLACE");
        }
    }

    private void evaluateBedtime(PredictionData courseData) {
        boolean isScored = false;
        float score = 0.0f;
        // evaluate before bed time
        String message = "";
        long bedtime;
        long now = System.currentTimeMillis();
        PredictionData.Feature beforeBedtimeFeature = courseData.getFeature(PredictionType.BEFORE_BEDTIME);
        if (beforeBedtimeFeature != null) { // check learned bedtime
            SpageLog.debug("MeituanCard.Model", "Before Bedtime is predictable", beforeBedtimeFeature.probability);
            message = "Near by places " + "BEFORE_BEDTIME";
            bedtime = toTodayTime(beforeBedtimeFeature.time);
            score = beforeBedtimeFeature.probability;
        } else { //check static bedtime
            SpageLog.debug("MeituanCard.Model", "Static Bedtime is predictable");
            message = "Near by places " + "STATIC_BEFORE_BEDTIME";
            bedtime = getStaticBedtime();
            score = 0.5f;
        }
        SpageLog.debug("MeituanCard.Model", "Now : " + now + ",Bedtime : " + bedtime);

        // The window runs from 6 hours to 4 hours before bedtime, ends included, with
        // INTERVAL_HOUR being 3,600,000 ms. With the static 23:00 bedtime, this is 17:00 to 19:00.
        if (bedtime - 6 * AlarmManager.INTERVAL_HOUR <= now &&
                now <= bedtime - 4 * AlarmManager.INTERVAL_HOUR) { // 6 to 4 hours before bedtime
            // The probability, or 0.5 for the static bedtime, decays with the minutes since the
            // window opened.
            score = ScoreUtil.decay(ScoreUtil.getMinutesSince(bedtime - 6 * AlarmManager.INTERVAL_HOUR), 0.1f) * score;
            requestLocation();
            isScored = true;
        } else {
            // Outside the window, the score is reported as 0 with isScored false.
            score = 0.0f;
        }
        updateScore(isScored, score, 1.0f, 48100, message);
    }

    private long getStaticBedtime() {
        // Gives today at 23:00:00.000 in the default time zone. It is used when no learned bedtime
        // exists.
        Calendar bedtime = Calendar.getInstance();
        bedtime.set(Calendar.HOUR_OF_DAY, 23);
        bedtime.set(Calendar.MINUTE, 0);
        bedtime.set(Calendar.SECOND, 0);
        bedtime.set(Calendar.MILLISECOND, 0);

        return bedtime.getTimeInMillis();
    }

    private long toTodayTime(long oldMillis) {
        Calendar historyDate = Calendar.getInstance();
        Calendar newDate = Calendar.getInstance();

        // The learned time is read as UTC and moved to the default zone. Only its hour, minute,
        // second and millisecond are carried onto today's date.
        historyDate.setTimeInMillis(TimeZoneUtil.convert(oldMillis, "UTC", TimeZone.getDefault().getID()));

        historyDate.set(newDate.get(Calendar.YEAR), newDate.get(Calendar.MONTH), newDate.get(Calendar.DAY_OF_MONTH));
        // For example, a learned time of 23:30 becomes today at 23:30 in the default zone.
        newDate.set(Calendar.HOUR_OF_DAY, historyDate.get(Calendar.HOUR_OF_DAY));
        newDate.set(Calendar.MINUTE, historyDate.get(Calendar.MINUTE));
        newDate.set(Calendar.SECOND, historyDate.get(Calendar.SECOND));
        newDate.set(Calendar.MILLISECOND, historyDate.get(Calendar.MILLISECOND));

        return newDate.getTimeInMillis();
    }

    public void requestLocation() {
        // The result arrives asynchronously through onLocationFound.
        LocationProvider.getInstance().requestLocation(this);
    }

    public LatLng getLocation() {
        return location;
    }

    @Override
    public void onLocationFound(double latitude, double longitude) {
        // A zero latitude or longitude is treated as a failed fix. The listener is told with
        // isPushUpdate false, and nothing is stored.
        if (latitude == 0 || longitude == 0) {
            SpageLog.debug("MeituanCard.Model", "onLocationFound : FAIL");
            notifyListener(false);
            return;
        }
        // The coordinates must match exactly, and the shared itemCount must be above 0, to skip a
        // download. After a parse failure or an unavailable state, a download happens even at the
        // same position.
        if (location != null && location.latitude == latitude && location.longitude == longitude && itemCount > 0) {
            SpageLog.debug("MeituanCard.Model", "Location is same with original");
            notifyListener(false);
        } else {
            // Outside the region checked here, the card is hidden and the position is not stored.
            if (LocationUtil.isOutOfChina(latitude, longitude)) {
                SpageLog.debug("MeituanCard.Model", "You are out of China, can not use meituan");
                hideCard();
                return;
            }

            SpageLog.debug("MeituanCard.Model", "New location found: " + latitude + " " + longitude);
            // The position is stored before the download is requested. The downloader receives the
            // transformed coordinates, not the raw ones.
            location = new LatLng(latitude, longitude);

            double[] latAndLong = LocationUtil.transformCoordinates(latitude, longitude);
            if (downloader != null) {
                downloader.requestContent(latAndLong[0], latAndLong[1]);
            }
        }
    }

    public MeituanData getData() {
        return data;
    }

    /**
     * isPushUpdate is true after an accepted download and false from the location paths that skip
     * or fail.
     */
    private void notifyListener(boolean isPushUpdate) {
        MeituanCardModel.DataListener listener = listenerRef.get();
        if (listener != null) {
            SpageLog.debug("MeituanCard.Model", "updateData in listener");
            listener.onDataUpdated(isPushUpdate);
        }
    }


    @Override
    public void release() {
        SpageLog.debug("MeituanCard.Model", "release()");
        super.release();
        // The downloader is released and then set to null, so later location fixes make no
        // request.
        downloader.release();
        downloader = null;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    @Override
    public String getPackageName() {
        return "com.sankuai.meituan";
    }

    public void setListener(MeituanCardModel.DataListener listener) {
        listenerRef = new WeakReference<>(listener);
    }

    /**
     * Implemented by the presenter side to learn that new data or a skipped update is available.
     */
    public interface DataListener {
        void onDataUpdated(boolean isPushUpdate);
    }

    /**
     * Parallel arrays where index i is the i-th parsed item. They have three slots to match the
     * parse cap.
     */
    public static final class MeituanData {
        public final String[] title = new String[3];
        public final String[] category = new String[3];
        public final String[] cityName = new String[3];
        public final int[] score = new int[3];
        public final String[] imageUrl = new String[3];
        public final String[] distance = new String[3];
        public final String[] wapUrl = new String[3];
        public final String[] deepLinkUrl = new String[3];
        public String deepLinkHome = "";

        public MeituanData() {
        }
    }
}
