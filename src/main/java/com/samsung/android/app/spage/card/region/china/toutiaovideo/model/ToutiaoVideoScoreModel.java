/*
 * Decides how relevant the video card is by adding score entries to the card framework. On the
 * first evaluation, an empty data set yields a single false entry; otherwise entries come either
 * from the app's usage history and commute times or, without history, from fixed time windows and
 * a small baseline, followed in both cases by install-recency and Bluetooth audio entries. Later
 * evaluations only call stopLoading. Each addScore call here passes 1.0 and the id 47100.
 */
package com.samsung.android.app.spage.card.region.china.toutiaovideo.model;

import com.samsung.android.app.spage.log.AppLog2;
import com.samsung.android.app.spage.cardfw.cpi.app.AppContextProvider;
import com.samsung.android.app.spage.cardfw.cpi.install.InstallUtils;
import com.samsung.android.app.spage.cardfw.cpi.usage.AppUsageManager;
import com.samsung.android.app.spage.cardfw.cpi.usage.ContextManager;
import com.samsung.android.app.spage.cardfw.cpi.usage.ContextState;
import com.samsung.android.app.spage.cardfw.cpi.usage.PlaceType;
import com.samsung.android.app.spage.cardfw.cpi.util.MathUtils;
import com.samsung.android.app.spage.cardfw.cpi.model.base.CardModel;
import com.samsung.android.app.spage.cardfw.internalcpi.connectivity.bluetooth.BluetoothAudioDeviceUtil;
import com.samsung.android.app.spage.cardfw.internalcpi.time.util.TimeUtils;

public abstract class ToutiaoVideoScoreModel extends CardModel {
    /**
     * Index 0 (0.005) weights install recency and the random baseline, index 1 (0.4) the morning
     * and evening windows, and index 2 (0.58) the audio-device entry.
     */
    private static final float[] scoreWeights = new float[]{0.005F, 0.4F, 0.58F};

    ToutiaoVideoScoreModel(int locationId, int labelId, int contentSize) {
        super(locationId, labelId, contentSize, true, false);
    }

    @Override
    protected void evaluate(boolean isFirstUpdate) {
        AppLog2.debug("ToutiaoVideoScoreCard.Model", "refreshAndEvaluateScores");
        // Only the first update scores; every later one asks the subclass to refresh via
        // stopLoading.
        if (!isFirstUpdate) {
            stopLoading();
        } else {
            evaluateScores();
        }
    }

    private void evaluateScores() {
        if (!this.hasNewsData()) {
            this.addScore(false, 0.0F, 1.0F, 47100, "Data unavilable");
        } else {
            ContextState contextState = ContextManager.getInstance().getCurrentState();
            // Usage-history and no-history paths are exclusive; the two entries after this branch
            // are added either way.
            if (this.hasUsageHistory()) {
                this.scoreFrequentUsedTime();
                this.scoreFrequentUsedPlace();
                this.scoreBeforeCommutingToWork(contextState);
                this.scoreBeforeCommutingToHome(contextState);
            } else {
                this.scoreMorningTime();
                this.scoreEveningTime();
                this.scoreRandomAppearance();
            }

            this.scoreInstalledSevenDays();
            this.scoreAudioDeviceConnected();
        }

    }

    private void scoreFrequentUsedTime() {
        // Only whether the time score is nonzero matters; a match contributes a fixed 0.5.
        boolean aux = AppUsageManager.getInstance().getTimeScore("com.ss.android.article.news") != 0.0F;
        this.addScore(aux, 0.5F, 1.0F, 47100, "frequently used time");
    }

    private void scoreFrequentUsedPlace() {
        // Unlike the time entry, the place score itself is used as the value.
        float placeScore = AppUsageManager.getInstance().getPlaceScore("com.ss.android.article.news");
        this.addScore(placeScore != 0.0F, placeScore, 1.0F, 47100, "frequently used place");
    }

    private void scoreBeforeCommutingToWork(ContextState contextState) {
        ContextState.ContextValue value = contextState.getValue(PlaceType.BEFORE_COMMUTING_TO_WORK_TIME);
        boolean aux = value != null;
        float scoreValue = 0.0F;
        if (aux) {
            // A null value means no such commute window in the context state, giving a false entry
            // scored 0; otherwise the confidence scales the twice-decayed normalized time.
            scoreValue = value.confidence * MathUtils.decay(MathUtils.decay(MathUtils.normalizeTime(value.time), 0.1F), 0.1F);
        }

        this.addScore(aux, scoreValue, 1.0F, 47100, "Before commuting to work time");
    }

    private void scoreBeforeCommutingToHome(ContextState contextState) {
        ContextState.ContextValue value = contextState.getValue(PlaceType.BEFORE_COMMUTING_TO_HOME_TIME);
        boolean aux = value != null;
        float scoreValue = 0.0F;
        if (aux) {
            // Same computation as the work commute entry, read from the home commute window.
            scoreValue = value.confidence * MathUtils.decay(MathUtils.decay(MathUtils.normalizeTime(value.time), 0.1F), 0.1F);
        }

        this.addScore(aux, scoreValue, 1.0F, 47100, "Before commuting to home time");
    }

    private void scoreMorningTime() {
        float score;
        // Inside 7:00 to 8:59 the entry is true and scored 0.4, outside it false and scored 0.
        if (!TimeUtils.isNowBetween(7, 0, 8, 59)) {
            score = 0.0F;
            this.addScore(false, score, 1.0F, 47100, "From AM 7:00to AM 8:59");
        } else {
            score = scoreWeights[1];
            this.addScore(true, score, 1.0F, 47100, "From AM 7:00to AM 8:59");
        }

    }

    private void scoreEveningTime() {
        float score;
        // Inside 18:00 to 19:59 the entry is true and scored 0.4, outside it false and scored 0.
        if (!TimeUtils.isNowBetween(18, 0, 19, 59)) {
            score = 0.0F;
            this.addScore(false, score, 1.0F, 47100, "From PM 6:00to PM 7:59");
        } else {
            score = scoreWeights[1];
            this.addScore(true, score, 1.0F, 47100, "From PM 6:00to PM 7:59");
        }

    }

    private void scoreInstalledSevenDays() {
        // A recent install adds 0.005 to the entry.
        this.addScore(InstallUtils.isRecentlyInstalled("com.ss.android.article.news"), scoreWeights[0], 1.0F, 47100, "scoreSevenDaysFromAppInstall");
    }

    private void scoreRandomAppearance() {
        // The score is the constant 0.005, so this entry is true on every call and gives users
        // without history a small baseline.
        float score = 1.0F * scoreWeights[0];
        this.addScore(score > 0.0F, score, 1.0F, 47100, "scoreRandomAppearance");
    }

    private void scoreAudioDeviceConnected() {
        boolean connected = BluetoothAudioDeviceUtil.isConnected(AppContextProvider.getContext());
        float score = 0.0F;
        if (connected) {
            // Connection time is logged and then normalized and decayed with factor 0.01 before
            // scaling by 0.58; when no audio device is connected the entry is false and scored 0.
            long connectionTime = BluetoothAudioDeviceUtil.getConnectionTime(AppContextProvider.getContext());
            AppLog2.debug("ToutiaoVideoScoreCard.Model", new Object[]{"scoreDeviceConnected connection time ", connectionTime});
            score = scoreWeights[2] * MathUtils.decay(MathUtils.normalizeTime(connectionTime), 0.01F);
        }

        this.addScore(connected, score, 1.0F, 47100, "audio device connected");
    }

    /**
     * Checked on the first evaluation; false records the single "Data unavilable" entry and skips
     * all others.
     */
    protected abstract boolean hasNewsData();

    /**
     * Called on every evaluation after the first, in place of scoring.
     */
    protected abstract void stopLoading();
}
