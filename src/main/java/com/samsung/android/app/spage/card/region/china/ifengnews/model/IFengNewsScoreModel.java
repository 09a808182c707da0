/*
 * Scores how relevant the news card is right now from app usage, commute state and time of day.
 * onRefresh reloads data when the card is not exposed to the user; when it is exposed, it runs
 * scoreAll, which adds one score without news and five otherwise. The commute, wakeup and bedtime
 * scores read values from ContextManager's state, and wakeup and bedtime fall back to fixed clock
 * times when no value exists. Subclasses supply hasNews and reloadData.
 */
package com.samsung.android.app.spage.card.region.china.ifengnews.model;

import android.text.format.DateUtils;

import com.samsung.android.app.spage.log.AppLog2;
import com.samsung.android.app.spage.cardfw.cpi.context.AppUsageManager;
import com.samsung.android.app.spage.cardfw.cpi.context.ContextManager;
import com.samsung.android.app.spage.cardfw.cpi.context.ContextState;
import com.samsung.android.app.spage.cardfw.cpi.context.PlaceType;
import com.samsung.android.app.spage.cardfw.cpi.util.MathUtils;
import com.samsung.android.app.spage.cardfw.cpi.model.base.CardModel;

import java.util.Calendar;

public abstract class IFengNewsScoreModel extends CardModel {
    /**
     * Index 2 is the multiplier for the static bedtime and wakeup fallback scores.
     */
    private final static float[] scoreWeights = new float[] {0.005f, 0.3f, 0.5f};

    IFengNewsScoreModel(int cardType, int cardNameResId, int scoreCount) {
        super(cardType, cardNameResId, scoreCount, true, false);
    }

    @Override
    protected void onRefresh(final boolean isUserExposed) {
        AppLog2.debug("IFengNewsScoreModel", "refreshAndEvaluateScores");
        if (!isUserExposed) {
            reloadData();
        } else {
            scoreAll();
        }
    }

    private void scoreAll() {
        AppLog2.debug("IFengNewsScoreModel", "scoreAll");

        if (!hasNews()) {
            // Without news, a single score with a false flag is added and no context is read.
            addScore(false, 0, 1, 0x5DC0, "Data unavilable");
        } else {
            // The context state is read once and shared by the four context-based scores.
            ContextState contextState = ContextManager.getInstance().getContextState();
            scoreUsage();
            scoreCommuteToWork(contextState);
            scoreCommuteToHome(contextState);
            scoreWakeupTime(contextState);
            scoreBedtime(contextState);
        }
    }

    private void scoreUsage() {
        // A zero usage ratio gives a false flag; otherwise the ratio itself is the score value.
        final float count = AppUsageManager.getInstance().getUsageRatio("com.ifeng.news2");
        addScore(count != 0, count, 1, 0x5DC0, "IFeng News Usage");
    }

    private void scoreCommuteToWork(ContextState state) {
        final ContextState.ContextValue commuteToWork = state.getValue(PlaceType.COMMUTING_TO_WORK);
        final boolean hasCommuteToWork = commuteToWork != null;

        final float score = 0.1f;
        // The ternary reads .time and .weight only when a commute value exists; otherwise the flag
        // is false and the score is 0. A present value is decayed twice and scaled by its own
        // weight.
        float finalScore = (hasCommuteToWork)
                ? MathUtils.decay(MathUtils.decay(MathUtils.getTimeProximity(commuteToWork.time), score), score)
                * commuteToWork.weight
                : 0;

        addScore(hasCommuteToWork, finalScore, 1, 0x5DC0, "commuting to work time");
    }

    private void scoreCommuteToHome(ContextState state) {
        final ContextState.ContextValue commuteToHome = state.getValue(PlaceType.COMMUTING_TO_HOME);
        final boolean hasCommuteToHome = commuteToHome != null;

        final float score = 0.1f;
        // Same shape as the work commute score, keyed on the home commute.
        float finalScore = (hasCommuteToHome)
                ? MathUtils.decay(MathUtils.decay(MathUtils.getTimeProximity(commuteToHome.time), score), score)
                * commuteToHome.weight
                : 0;

        addScore(hasCommuteToHome, finalScore, 1, 0x5DC0, "commuting to home time");
    }

    private void scoreBedtime(ContextState state) {
        long current = System.currentTimeMillis();
        final ContextState.ContextValue beforeBedtime = state.getValue(PlaceType.BEFORE_BEDTIME);
        if (beforeBedtime != null) {
            final float score = 0.1f;
            // A context bedtime is decayed once rather than twice as for commutes, and its flag is
            // always true.
            float finalScore = MathUtils.decay(MathUtils.getTimeProximity(beforeBedtime.time), score)
                    * beforeBedtime.weight;

            addScore(true, finalScore, 1, 0x5DC0, "Before bedtime");
        } else {
            long bedMillis = getBedtimeMillis();

            final float score = 0.1f;
            float finalScore = MathUtils.decay(MathUtils.getTimeProximity(bedMillis), score)
                    * scoreWeights[2];

            // Between six and four hours before the static bedtime
            boolean hasUsage = !(bedMillis - DateUtils.HOUR_IN_MILLIS * 6 > current)
                    && (current <= bedMillis - DateUtils.HOUR_IN_MILLIS * 4);
            // Worked example with bedtime at 23:00 today: at 18:00, 17:00 is not after now and
            // 18:00 is not after 19:00, so the flag is true; at 16:30 or 20:00 it is false, though
            // a score value is still computed.
            addScore(hasUsage, finalScore, 1, 0x5DC0, "Static bedtime");
        }
    }

    private void scoreWakeupTime(ContextState state) {
        final ContextState.ContextValue beforeWakeup = state.getValue(PlaceType.BEFORE_WAKEUP_TIME);
        long current = System.currentTimeMillis();
        if (beforeWakeup != null) {
            final float score = 0.1f;
            float finalScore = MathUtils.decay(MathUtils.getTimeProximity(beforeWakeup.time), score) * beforeWakeup.weight;
            addScore(true, finalScore, 1, 0x5DC0, "Before wakeup");
        } else {
            long wakeMillis = getWakeupMillis();

            final float score = 0.1f;
            float finalScore = MathUtils.decay(MathUtils.getTimeProximity(wakeMillis), score)
                    * scoreWeights[2];

            // Within one hour around the static wakeup time
            boolean hasUsage = !(wakeMillis - DateUtils.HOUR_IN_MILLIS > current)
                    && (current < wakeMillis + DateUtils.HOUR_IN_MILLIS);
            // With wakeup at 06:00 today, the flag is true from 05:00 up to but not including
            // 07:00, e.g. 06:30 passes and 07:00 fails.
            addScore(hasUsage, finalScore, 1, 0x5DC0, "Static wakeup time");
        }
    }

    /**
     * Returns 23:00:00.000 of the current day in the default time zone, never the next day's.
     */
    private long getBedtimeMillis() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * Returns 06:00:00.000 of the current day, built the same way as the bedtime.
     */
    private long getWakeupMillis() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 6);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * Checked before any scoring; false reduces the refresh to the single unavailable score.
     */
    protected abstract boolean hasNews();

    /**
     * Called on refreshes where the card is not exposed to the user.
     */
    protected abstract void reloadData();
}
