/*
 * Backs a card of Naver TV cast items. initialize wires a NaverTvCastDataSource whose load
 * callback runs onDataLoaded. On a network failure while not idle, the same path runs when cached
 * items exist. A custom CardDataProvider reports whether the card has data. requestData picks
 * between a source load and an async request by the freshness of lastFetchTime, and getTvCastData2
 * returns fresh or cached items while updating that stamp.
 */
package com.samsung.android.app.spage.card.webcontents.model;

import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.log.AppLog2;
import com.samsung.android.app.spage.card.webcontents.data.DataFreshness;
import com.samsung.android.app.spage.card.webcontents.data.NaverTvCastDataSource;
import com.samsung.android.app.spage.cardfw.cpi.thread.ThreadUtils;
import com.samsung.android.app.spage.cardfw.cpi.helper.CardActionHelper;
import com.samsung.android.app.spage.cardfw.cpi.model.base.CardModel;
import com.samsung.android.app.spage.cardfw.impl.provider.CardDataProvider;
import com.samsung.android.app.spage.cardfw.internalcpi.cardmanifest.CardManifest;

import java.util.List;

/**
 * Card for TV cast items. Cached items stand in when a load fails or no fresh list exists.
 */
public class NaverTvCastCardModel extends CardModel {

    private NaverTvCastDataSource dataSource;
    /**
     * Written only by getTvCastData2: the current time with fresh items, 0 after a cache fallback;
     * read by requestData.
     */
    private long lastFetchTime;

    public NaverTvCastCardModel(int uniqueId) {
        super(uniqueId, R.string.card_name_tvcast, 1, true, false);
        setBaseScore(5.0f);
        applyDefaults();
    }

    @Override
    protected int[] getSubscribedEvents() {
        return new int[0];
    }

    @Override
    protected boolean isEventBased() {
        return false;
    }

    @Override
    public void initialize() {
        AppLog2.debug("WebC.Naver.TvCast.Model", "initialize()");
        super.initialize();
        this.dataSource = new NaverTvCastDataSource(new NaverTvCastDataSource.DataCallback() {
            @Override
            public void onTvCastDataLoaded() {
                NaverTvCastCardModel.this.onDataLoaded();
            }

            @Override
            public void onNetworkFailure() {
                boolean atIdleDeviceState = NaverTvCastCardModel.this.isAtIdleDeviceState();
                AppLog2.warn("WebC.Naver.TvCast.Model", "onNetworkFailure", atIdleDeviceState);
                // Example: offline, not idle, with three cached items, onDataLoaded runs and the
                // card shows them; with a null or empty cache, notifyLoadFailure runs instead.
                if (!atIdleDeviceState) {
                    List<NaverTvCastDataSource.TvCastItem> data = NaverTvCastCardModel.this.dataSource.getCachedTvCastData();
                    if (data == null || data.isEmpty()) {
                        NaverTvCastCardModel.this.notifyLoadFailure();
                    } else {
                        AppLog2.warn("WebC.Naver.TvCast.Model", "onNetworkFailure", "Cached data is loaded");
                        NaverTvCastCardModel.this.onDataLoaded();
                    }
                }
            }
        });
    }

    @Override
    public void release() {
        AppLog2.debug("WebC.Naver.TvCast.Model", "release()");
        super.release();
        if (this.dataSource != null) {
            this.dataSource.release();
            this.dataSource = null;
        }
    }

    @Override
    protected CardDataProvider createDataProvider() {
        return new CardDataProvider() {
            @Override
            public CardManifest.Card getCard() {
                return NaverTvCastCardModel.this.getManifestCard();
            }

            // True needs a data source plus either an idle device state or a non-null fresh list;
            // an empty fresh list still counts, and at idle the list is not checked.
            @Override
            public boolean hasData() {
                return NaverTvCastCardModel.this.dataSource != null && (NaverTvCastCardModel.this.isAtIdleDeviceState() || NaverTvCastCardModel.this.dataSource.getTvCastData() != null);
            }
        };
    }

    @Override
    protected void refreshAndEvaluateScores(boolean forceImmediateEvaluationIfZeroScore) {
        AppLog2.debug("WebC.Naver.TvCast.Model", "refreshAndEvaluateScores()", Boolean.valueOf(forceImmediateEvaluationIfZeroScore));
        // False starts a load; true evaluates configured rules if present, otherwise requests an
        // evaluation through the helper.
        if (!forceImmediateEvaluationIfZeroScore) {
            requestData();
        } else if (getCardConfig().getRuleInfo().isRuleExist()) {
            evaluateRules();
        } else {
            CardActionHelper.requestEvaluation();
        }
    }

    public void requestData() {
        boolean useOldData = DataFreshness.isExpired(this.lastFetchTime);
        AppLog2.debug("WebC.Naver.TvCast.Model", "requestLoadTvCastData()", Boolean.valueOf(useOldData));
        // If isExpired is true for the stamp, the source loads TV cast data; otherwise a request
        // from TvCastRequestFactory for this model runs via ThreadUtils.runAsync.
        if (useOldData) {
            this.dataSource.loadTvCastData();
        } else {
            ThreadUtils.runAsync(TvCastRequestFactory.create(this));
        }
    }

    /**
     * Shared by the load callback and the cached-data failure path, so both refresh the card the
     * same way.
     */
    final void onDataLoaded() {
        AppLog2.debug("WebC.Naver.TvCast.Model", "onTvCastDataLoaded()");
        markDataReady();
        notifyDataChanged();
    }

    /**
     * Returns null with no data source, and null too when both fresh and cached lists are null;
     * size -1 is logged then.
     */
    public List<NaverTvCastDataSource.TvCastItem> getTvCastData2() {
        List<NaverTvCastDataSource.TvCastItem> tvCastData = null;
        if (this.dataSource == null) {
            return null;
        }
        // Freshly loaded items take precedence over cached ones.
        List<NaverTvCastDataSource.TvCastItem> returnedList = this.dataSource.getTvCastData();
        if (returnedList != null && !returnedList.isEmpty()) {
            tvCastData = returnedList;
            // Stamped only when freshly loaded items are present.
            this.lastFetchTime = DataFreshness.currentTime();
        } else {
            AppLog2.debug("WebC.Naver.TvCast.Model", "getTvCastData() try to get last seen");
            tvCastData = this.dataSource.getCachedTvCastData();
            // Zeroing the stamp makes cached items count as not fresh at the next requestData.
            this.lastFetchTime = 0;
        }
        AppLog2.debug("WebC.Naver.TvCast.Model", "getTvCastData()", tvCastData == null ? -1 : Integer.valueOf(tvCastData.size()));
        return tvCastData;
    }
}
