/*
 * Greeting card model with no events that cannot be toggled; every scoring pass gives it one fixed
 * score, and initialize and release only log before calling the base card.
 */
package com.samsung.android.app.spage.card.greeting;

import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.cardfw.cpi.model.base.CardModel;
import com.samsung.android.app.spage.log.AppLog2;

public final class GreetingCardModel extends CardModel {
    public GreetingCardModel(int cardInfoId) {
        super(cardInfoId, R.string.card_name_greeting, 0, false, false);
    }

    @Override
    protected boolean isToggleable() {
        return false;
    }

    @Override
    protected void refreshAndEvaluateScores(boolean isRefresh) {
        // The score ignores isRefresh and reads no data, so every pass passes the same arguments,
        // including Integer.MAX_VALUE.
        updateScore(true, 10f, 1f, Integer.MAX_VALUE, "Greeting");
    }

    @Override
    protected int[] getEventIds() {
        return new int[0];
    }

    @Override
    public void release() {
        AppLog2.log("GreetingCardModel", "release()");
        super.release();
    }

    @Override
    public void initialize() {
        AppLog2.log("GreetingCardModel", "initialize()");
        super.initialize();
    }
}
