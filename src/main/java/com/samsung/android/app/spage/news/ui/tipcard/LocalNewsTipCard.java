/*
 * Gives the local-news tip card its title, message and icon resource IDs. It replaces the base
 * primary action label with the add-city string, while the secondary label stays TipCard's not-now
 * default.
 */
package com.samsung.android.app.spage.news.ui.tipcard;

import com.samsung.android.app.spage.DrawableResources;
import com.samsung.android.app.spage.SpageStringIds;

public final class LocalNewsTipCard extends TipCard {
    @Override
    public int getMessageRes() {
        return messageRes;
    }

    @Override
    public int getTitleRes() {
        return titleRes;
    }

    @Override
    public int getIconRes() {
        return iconRes;
    }

    /**
     * Overrides the base turn-on label, so a caller asking this card for its action through
     * TipCard gets the add-city ID.
     */
    @Override
    public int getActionRes() {
        return addCityRes;
    }

    public LocalNewsTipCard() {
        super();
    }

    public final int titleRes = SpageStringIds.tip_card_local_news_title;

    public final int messageRes = SpageStringIds.local_news_tip_card_message;

    public final int iconRes = DrawableResources.icon_local;

    public final int addCityRes = SpageStringIds.tip_card_add_city;
}
