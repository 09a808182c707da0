/*
 * Card model for a search card showing trending keywords: it scores when the card should appear
 * and loads keyword data through a data source. Each refresh first requires a network. A forced
 * refresh scores context signals such as commute, wakeup, bedtime and app usage when the context
 * service is available, or app usage and fixed hour ranges otherwise; an unforced refresh only
 * asks the data source for data. On a successful load the JSON body is parsed into the shared
 * result, content is refreshed and a weakly held listener is told, while a load or parse failure
 * dismisses the card. initialize must run before refreshes, fetchData or release, since it creates
 * the data source.
 */
package com.samsung.android.app.spage.card.region.china.baidusearch.model;

import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.card.region.china.baidusearch.data.SearchCardData;
import com.samsung.android.app.spage.cardfw.cpi.app.AppContextProvider;
import com.samsung.android.app.spage.cardfw.cpi.context.ContextManager;
import com.samsung.android.app.spage.cardfw.cpi.context.ContextState;
import com.samsung.android.app.spage.cardfw.cpi.context.PlaceType;
import com.samsung.android.app.spage.cardfw.cpi.context.SleepPatternRepo;
import com.samsung.android.app.spage.cardfw.cpi.context.SleepSchedule;
import com.samsung.android.app.spage.cardfw.cpi.model.base.CardModel;
import com.samsung.android.app.spage.cardfw.cpi.usage.PackageUtils;
import com.samsung.android.app.spage.cardfw.internalcpi.connectivity.util.NetworkUtils;
import com.samsung.android.app.spage.cardfw.internalcpi.utils.time.TimeUtils;
import com.samsung.android.app.spage.log.AppLog2;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaiduSearchCardModel extends CardModel {
    private static final String TAG = "BaiduSearchCardModel";
    /**
     * One shared empty array, returned on every call, so no new allocation is made.
     */
    private static final int[] emptyIds = new int[0];
    private BaiduSearchDataSource dataSource;
    /**
     * Reused across loads; each parse writes its code, message and keywords into this same object,
     * so holders of getResult see new data in place.
     */
    private final SearchCardData.BaiduSearchResult result = new SearchCardData.BaiduSearchResult();
    /**
     * Starts as an empty weak reference, so notifyDataLoaded does nothing until setListener is
     * called.
     */
    private Reference<BaiduSearchCardListener> listenerRef = new WeakReference<>(null);

    public interface BaiduSearchCardListener {
        void onDataLoaded();
    }

    public BaiduSearchCardModel(int cardId) {
        super(cardId, R.string.card_name_baidu_search, 1, true, false);
        AppLog2.debug(TAG, "BaiduSearchCardModel");
    }

    @Override
    protected int[] getDependencyIds() {
        return emptyIds;
    }

    @Override
    protected boolean needsNetwork() {
        return false;
    }

    @Override
    public String getTargetPackage() {
        return "com.baidu.searchbox";
    }

    @Override
    public void initialize() {
        AppLog2.debug(TAG, "initialize");
        super.initialize();
        this.dataSource = new BaiduSearchDataSource();
        this.dataSource.setListener(new BaiduSearchDataSource.BaiduSearchDataListener() {
            @Override
            public void onLoadFailed() {
                AppLog2.info(BaiduSearchCardModel.TAG, "couldn't fetch Baidu search content, so disappear itself");
                BaiduSearchCardModel.this.dismissCard();
            }

            @Override
            public void onLoaded() {
                AppLog2.info(BaiduSearchCardModel.TAG, "onDataLoaded");
                String response = BaiduSearchCardModel.this.dataSource.getResponse();
                // A null body or malformed JSON makes parseResponseBody return false, and the card
                // is dismissed instead of the listener being told.
                if (BaiduSearchCardModel.this.parseResponseBody(response)) {
                    BaiduSearchCardModel.this.refreshContent();
                    BaiduSearchCardModel.this.notifyDataLoaded();
                    AppLog2.info(BaiduSearchCardModel.TAG, "onDataLoaded done");
                    return;
                }
                BaiduSearchCardModel.this.dismissCard();
            }
        });
        AppLog2.debug(TAG, "initialize");
    }

    @Override
    public void release() {
        super.release();
        // Releases and drops the data source; initialize must run again before any further fetch.
        this.dataSource.release();
        this.dataSource = null;
    }

    @Override
    protected void refreshAndEvaluateScores(boolean force) {
        AppLog2.debug(TAG, "refreshAndEvaluateScores");
        // Without a network the card is scored false under the "No network" tag and nothing else
        // runs.
        if (!NetworkUtils.isNetworkAvailable(AppContextProvider.getContext())) {
            updateScore(false, 0.0f, 1.0f, 21100, "No network");
        } else if (force) {
            // Each scorer calls updateScore with its own tag; the early return means the fixed
            // hour-range scorers run only when the context service is unavailable.
            if (isContextServiceAvailable()) {
                ContextState contextState = ContextManager.getInstance().getCurrentState();
                scoreBeforeWorkCommute(contextState);
                scoreBeforeHomeCommute(contextState);
                scoreCommuteToWork(contextState);
                scoreCommuteToHome(contextState);
                scoreBeforeWakeup(contextState);
                scoreBeforeBedtime(contextState);
                scoreAppUsage();
                return;
            }
            scoreAppUsage();
            scoreEarlyMorning();
            scoreMorning();
            scoreLateNight();
            scoreEvening();
        } else {
            // An unforced refresh reports no score; the outcome arrives later through the listener
            // set in initialize.
            this.dataSource.requestData();
        }
    }

    private void scoreAppUsage() {
        // Recent use of one fixed package is the condition, at weight 0.005; the tag prefix, 101_
        // or 501_, follows the same context-service check that chose the branch.
        boolean threshold = PackageUtils.isPackageUsedRecently("com.mygalaxy");
        StringBuilder tag = new StringBuilder();
        tag.append(isContextServiceAvailable() ? "101_" : "501_").append("BaiduSearch - scoreSevenDaysFromAppIn");
        updateScore(threshold, 0.005f, 1.0f, 21100, tag.toString());
    }

    private void scoreLateNight() {
        // Each fixed hour-range scorer gives 0.6 when the current time falls within the range
        // named in its tag.
        updateScore(TimeUtils.isCurrentTimeBetween(22, 0, 23, 59), 0.6f, 1.0f, 21100, "502_BaiduSearch - score from 10.00 PM to 11.59 PM");
    }

    private void scoreEvening() {
        updateScore(TimeUtils.isCurrentTimeBetween(18, 0, 19, 59), 0.6f, 1.0f, 21100, "505_BaiduSearch - score from 6.00 PM to 7.59 PM");
    }

    private void scoreEarlyMorning() {
        updateScore(TimeUtils.isCurrentTimeBetween(5, 0, 6, 59), 0.6f, 1.0f, 21100, "503_BaiduSearch - score from 5.00 AM to 6.59 AM");
    }

    private void scoreMorning() {
        updateScore(TimeUtils.isCurrentTimeBetween(7, 0, 8, 59), 0.6f, 1.0f, 21100, "504_BaiduSearch - score from 7.00 AM to 8.59 AM");
    }

    private void scoreBeforeWorkCommute(ContextState state) {
        // Context scorers use the score carried by the context value, or report false with 0 when
        // the state has no value for that place type.
        ContextState.ContextValue contextValue = state.getValue(PlaceType.BEFORE_COMMUTING_TO_WORK_TIME);
        updateScore(contextValue != null, contextValue != null ? contextValue.score : 0.0f, 1.0f, 21100, "105_BaiduSearch - before commuting to work time");
    }

    private void scoreBeforeHomeCommute(ContextState state) {
        ContextState.ContextValue contextValue = state.getValue(PlaceType.BEFORE_COMMUTING_TO_HOME_TIME);
        updateScore(contextValue != null, contextValue != null ? contextValue.score : 0.0f, 1.0f, 21100, "106_BaiduSearch - before commuting to home time");
    }

    private void scoreCommuteToWork(ContextState state) {
        ContextState.ContextValue contextValue = state.getValue(PlaceType.COMMUTING_TO_WORK);
        updateScore(contextValue != null, contextValue != null ? contextValue.score : 0.0f, 1.0f, 21100, "109_BaiduSearch - commuting to work time");
    }

    private void scoreCommuteToHome(ContextState state) {
        ContextState.ContextValue contextValue = state.getValue(PlaceType.COMMUTING_TO_HOME);
        updateScore(contextValue != null, contextValue != null ? contextValue.score : 0.0f, 1.0f, 21100, "110_BaiduSearch - commuting to home time");
    }

    private void scoreBeforeBedtime(ContextState state) {
        float bedTimeProb = 0.5f;
        // With a pattern from getPattern(0), its bedtime probability becomes the score and its
        // bedtime sets the window; without one, 22:00–23:59 is used with the default 0.5.
        SleepSchedule.SleepPattern todaySleepPattern = SleepPatternRepo.getInstance().getPattern(0);
        boolean isBetweenBedTime = false;
        if (todaySleepPattern != null) {
            bedTimeProb = todaySleepPattern.bedTimeProbability;
            isBetweenBedTime = isInBedtimeWindow(todaySleepPattern);
        } else if (TimeUtils.isCurrentTimeBetween(22, 0, 23, 59)) {
            isBetweenBedTime = true;
        }
        updateScore(isBetweenBedTime, bedTimeProb, 1.0f, 21100, "104_BaiduSearch - Before Bedtime");
    }

    // True during the three hours before the usual bedtime.
    private boolean isInBedtimeWindow(SleepSchedule.SleepPattern todaySleepPattern) {
        boolean z = false;
        if (todaySleepPattern != null) {
            Calendar currentCal = Calendar.getInstance();
            // Fields 11 and 12 are Calendar.HOUR_OF_DAY and Calendar.MINUTE; the current time is
            // read in the default zone.
            int hour = currentCal.get(11);
            int minute = currentCal.get(12);
            // The stored bedtime's hour and minute are read in UTC.
            Calendar bedTimeCal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            bedTimeCal.setTimeInMillis(todaySleepPattern.bedTime);
            int bedHour = bedTimeCal.get(11);
            int bedMinute = bedTimeCal.get(12);
            // Times become fractional hours: a 23:30 bedtime is 23.5, so 20:30 (20.5) through
            // 23:30 pass. The range does not wrap past midnight, so for a 01:00 bedtime the lower
            // bound is -2.0 and only 00:00 to 01:00 pass.
            float currentTime = ((float) hour) + (((float) minute) / 60.0f);
            float bedTime = ((float) bedHour) + (((float) bedMinute) / 60.0f);
            if (currentTime >= bedTime - 3.0f && currentTime <= bedTime) {
                z = true;
            }
            return z;
        }
        return false;
    }

    private void scoreBeforeWakeup(ContextState state) {
        ContextState.ContextValue contextValue = state.getValue(PlaceType.BEFORE_WAKEUP_TIME);
        updateScore(contextValue != null, contextValue != null ? contextValue.score : 0.0f, 1.0f, 21100, "103_Baidusearch - Before wakeup time");
    }

    public SearchCardData.BaiduSearchResult getResult() {
        return this.result;
    }

    public void fetchData() {
        this.dataSource.requestData();
    }

    public void setListener(BaiduSearchCardListener listener) {
        // Replaces any earlier listener and keeps only a weak reference, so the caller must hold
        // the listener itself for callbacks to arrive.
        this.listenerRef = new WeakReference<>(listener);
    }

    private void notifyDataLoaded() {
        AppLog2.debug(TAG, "notifyDataLoaded called");
        // Null when no listener was set or it has been collected; then no one is notified.
        BaiduSearchCardListener listener = this.listenerRef.get();
        if (listener != null) {
            AppLog2.debug(TAG, "notifyDdtaLoaded");
            listener.onDataLoaded();
        }
    }

    /**
     * Requires resultCode, resultMessage and a keywords array whose entries each have keyword,
     * changeRate, trend and eventId; a missing or mistyped field throws JSONException, which is
     * logged, and false is returned.
     */
    private boolean parseResponseBody(String body) {
        boolean success = false;
        if (body != null) {
            try {
                AppLog2.debug(TAG, "parseResponseBody: " + body);
                JSONObject json = new JSONObject(body);
                this.result.setResultCode(json.getInt("resultCode"));
                this.result.setResultMessage(json.getString("resultMessage"));
                JSONArray keywords = json.getJSONArray("keywords");
                // At most six keywords are kept: a 10-entry array yields 6, a 3-entry array yields
                // 3, and an empty one gives an empty array.
                int nrEntries = Math.min(keywords.length(), 6);
                SearchCardData.BaiduSearchKeyword[] entries = new SearchCardData.BaiduSearchKeyword[nrEntries];
                for (int i = 0; i < nrEntries; i++) {
                    JSONObject keyword = keywords.getJSONObject(i);
                    SearchCardData.BaiduSearchKeyword entry = new SearchCardData.BaiduSearchKeyword();
                    entry.setKeyword(keyword.getString("keyword"));
                    entry.setChangeRate(keyword.getInt("changeRate"));
                    entry.setTrend(keyword.getString("trend"));
                    entry.setEventId(keyword.getString("eventId"));
                    entries[i] = entry;
                }
                this.result.setKeywords(entries);
                AppLog2.debug(TAG, "parseResponseBody: " + this.result);
                success = true;
            } catch (JSONException e) {
                AppLog2.error(TAG, e, "parseResponseBody");
            }
        }
        return success;
    }
}
