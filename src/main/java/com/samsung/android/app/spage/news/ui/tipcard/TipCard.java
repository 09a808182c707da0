/*
 * Base for tip cards: each subclass must supply title, message and icon resource IDs, while both
 * action labels have overridable defaults held in final fields.
 */
package com.samsung.android.app.spage.news.ui.tipcard;

import com.samsung.android.app.spage.SpageStringIds;

public abstract class TipCard {
    public abstract int getMessageRes();

    /**
     * Overridden by the local-news and both widget cards; none of them overrides the secondary
     * label below.
     */
    public int getActionRes() {
        return turnOnRes;
    }

    public int getSecondaryActionRes() {
        return notNowRes;
    }

    public abstract int getTitleRes();

    public abstract int getIconRes();

    public final int turnOnRes = SpageStringIds.tip_card_turn_on;

    public final int notNowRes = SpageStringIds.tip_card_not_now;
}
