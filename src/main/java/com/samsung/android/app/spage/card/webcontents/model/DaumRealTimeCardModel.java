/*
 * Backs a card of Daum real-time items, using the same DaumBoonDataSource type as the boon card
 * but acting only on its real-time callback. A real-time load marks data ready and notifies
 * observers, and a network failure reports a load failure only when the device is not idle. Unlike
 * the boon card, requestData always asks the source to load, with no freshness stamp, and
 * getRealTimeData only reads what the source holds.
 */
package com.samsung.android.app.spage.card.webcontents.model;

import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.log.AppLog2;
import com.samsung.android.app.spage.card.webcontents.data.DaumBoonDataSource;
import com.samsung.android.app.spage.card.webcontents.data.DaumContents;
import com.samsung.android.app.spage.cardfw.cpi.helper.CardActionHelper;
import com.samsung.android.app.spage.cardfw.cpi.model.base.CardModel;

import java.util.List;

public class DaumRealTimeCardModel extends CardModel {

    private DaumBoonDataSource dataSource;

    public DaumRealTimeCardModel(int uniqueId) {
        super(uniqueId, R.string.card_name_realtime, 1, true, false);
        setBaseScore(5.0f);
        applyDefaults();
    }

    @Override
    public void initialize() {
        AppLog2.debug("WebC.Daum.RealTime.Model", "initialize()");
        super.initialize();
        this.dataSource = new DaumBoonDataSource(new DaumBoonDataSource.DataCallback() {
            // Boon loads are ignored by this card.
            @Override
            public void onOneBoonDataLoaded() {

            }

            @Override
            public void onRealTimeDataLoaded() {
                DaumRealTimeCardModel.this.markDataReady();
                DaumRealTimeCardModel.this.notifyDataChanged();
            }

            @Override
            public void onNetworkFailure() {
                boolean atIdleDeviceState = DaumRealTimeCardModel.this.isAtIdleDeviceState();
                AppLog2.warn("WebC.Daum.RealTime.Model", "onNetworkFailure", atIdleDeviceState);
                if (!atIdleDeviceState) {
                    DaumRealTimeCardModel.this.notifyLoadFailure();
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
        AppLog2.debug("WebC.Daum.RealTime.Model", "refreshAndEvaluateScores()", Boolean.valueOf(forceImmediateEvaluationIfZeroScore));
        // False starts a load; true evaluates the config's rules if any exist, else requests an
        // evaluation from the helper.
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
        AppLog2.debug("WebC.Daum.RealTime.Model", "release()");
        super.release();
        // Null check lets release repeat safely; getRealTimeData then returns null.
        if (this.dataSource != null) {
            this.dataSource.release();
            this.dataSource = null;
        }
    }

    public void requestData() {
        AppLog2.debug("WebC.Daum.RealTime.Model", "requestLoadRealTimeData()");
        this.dataSource.loadRealTimeData();
    }

    /**
     * Returns null before initialize or after release, or whatever the source holds, possibly
     * null, logged as size -1.
     */
    public List<DaumContents.RealTimeItem> getRealTimeData() {
        List<DaumContents.RealTimeItem> tvCastData = null;
        if (this.dataSource == null) {
            return null;
        }
        tvCastData = this.dataSource.getRealTimeData();
        AppLog2.debug("WebC.Daum.RealTime.Model", "getTvCastData()", tvCastData == null ? -1 : Integer.valueOf(tvCastData.size()));
        return tvCastData;
    }
}
