/*
 * Backs a card that lists Daum boon items. initialize builds a DaumBoonDataSource whose callback
 * marks data ready and notifies observers after a load, or reports a load failure when the device
 * is not idle. refreshAndEvaluateScores starts loads through requestData. getOneBoonData2 reads
 * the items back and sets lastFetchTime, which the next requestData checks with DataFreshness.
 */
package com.samsung.android.app.spage.card.webcontents.model;

import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.log.AppLog2;
import com.samsung.android.app.spage.card.webcontents.data.DaumBoonDataSource;
import com.samsung.android.app.spage.card.webcontents.data.DaumContents;
import com.samsung.android.app.spage.card.webcontents.data.DataFreshness;
import com.samsung.android.app.spage.cardfw.cpi.thread.ThreadUtils;
import com.samsung.android.app.spage.cardfw.cpi.helper.CardActionHelper;
import com.samsung.android.app.spage.cardfw.cpi.model.base.CardModel;

import java.util.List;

public class Daum1BoonCardModel extends CardModel {

    private DaumBoonDataSource dataSource;
    /**
     * Set only by getOneBoonData2: the current time when the source returned fresh items, 0 when
     * it fell back to last seen ones.
     */
    private long lastFetchTime;

    public Daum1BoonCardModel(int uniqueId) {
        super(uniqueId, R.string.card_name_1boon, 1, true, false);
        setBaseScore(5.0f);
        applyDefaults();
    }

    @Override
    public void initialize() {
        AppLog2.debug("WebC.Daum.1Boon.Model", "initialize()");
        super.initialize();
        // Only the one-boon callback is acted on; real-time loads are ignored by this card.
        this.dataSource = new DaumBoonDataSource(new DaumBoonDataSource.DataCallback() {
            @Override
            public void onOneBoonDataLoaded() {
                Daum1BoonCardModel.this.onDataLoaded();
            }

            @Override
            public void onRealTimeDataLoaded() {
            }

            @Override
            public void onNetworkFailure() {
                boolean atIdleDeviceState = Daum1BoonCardModel.this.isAtIdleDeviceState();
                AppLog2.warn("WebC.Daum.1Boon.Model", "onNetworkFailure", atIdleDeviceState);
                // At an idle device state the failure is only logged, so the card gets no failure
                // notice.
                if (!atIdleDeviceState) {
                    Daum1BoonCardModel.this.notifyLoadFailure();
                }
            }
        });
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
    protected void refreshAndEvaluateScores(boolean forceImmediateEvaluationIfZeroScore) {
        AppLog2.debug("WebC.Daum.1Boon.Model", "refreshAndEvaluateScores()", Boolean.valueOf(forceImmediateEvaluationIfZeroScore));
        // False starts a data load; true skips loading and evaluates the card's own rules if its
        // config has any, else asks the helper for an evaluation.
        if (!forceImmediateEvaluationIfZeroScore) {
            requestData();
        } else if (getCardConfig().getRuleInfo().isRuleExist()) {
            evaluateRules();
        } else {
            CardActionHelper.requestEvaluation();
        }
    }

    @Override
    public void release() {
        AppLog2.debug("WebC.Daum.1Boon.Model", "release()");
        super.release();
        // The null check lets release run twice or before initialize; afterwards getOneBoonData2
        // returns null.
        if (this.dataSource != null) {
            this.dataSource.release();
            this.dataSource = null;
        }
    }

    public void requestData() {
        boolean useOldData = DataFreshness.isExpired(this.lastFetchTime);
        AppLog2.debug("WebC.Daum.1Boon.Model", "requestLoadOneBoonData()", Boolean.valueOf(useOldData));
        // If isExpired is true for the stamp, the source loads again; otherwise a request built by
        // ModelRequestFactory for this model runs via ThreadUtils.runAsync.
        if (useOldData) {
            this.dataSource.loadOneBoonData();
        } else {
            ThreadUtils.runAsync(ModelRequestFactory.create(this));
        }
    }

    final void onDataLoaded() {
        AppLog2.debug("WebC.Daum.1Boon.Model", "onOneBoonDataLoaded()");
        markDataReady();
        notifyDataChanged();
    }

    /**
     * Returns null with no data source; if last seen items are also missing it can still return
     * null, logged as size -1.
     */
    public List<DaumContents.BoonItem> getOneBoonData2() {
        List<DaumContents.BoonItem> boonData = null;
        if (this.dataSource == null) {
            return null;
        }
        boonData = this.dataSource.getOneBoonData();
        // Falls back to the last seen items when no fresh data is available.
        if (boonData == null || boonData.isEmpty()) {
            AppLog2.debug("WebC.Daum.1Boon.Model", "getOneBoonData() try to get last seen");
            boonData = this.dataSource.getLastSeenOneBoonData();
            // Zeroing the stamp keeps fallback items from counting as fresh at the next
            // requestData.
            this.lastFetchTime = 0;
        } else {
            this.lastFetchTime = DataFreshness.currentTime();
        }
        AppLog2.debug("WebC.Daum.1Boon.Model", "getOneBoonData()", boonData == null ? -1 : Integer.valueOf(boonData.size()));
        return boonData;
    }
}
