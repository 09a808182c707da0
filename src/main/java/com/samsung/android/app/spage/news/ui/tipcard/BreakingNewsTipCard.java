/*
 * Describes the breaking-news tip card by returning fixed string and drawable resource IDs for its
 * title, message and icon. It keeps TipCard's default turn-on and not-now action labels.
 */
package com.samsung.android.app.spage.news.ui.tipcard;

import com.samsung.android.app.spage.DrawableResources;
import com.samsung.android.app.spage.SpageStringIds;

public final class BreakingNewsTipCard extends TipCard {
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

    public BreakingNewsTipCard() {
        super();
    }

    public final int titleRes = SpageStringIds.tip_card_breaking_news_title;

    public final int messageRes = SpageStringIds.breaking_news_tip_message;

    public final int iconRes = DrawableResources.icon_notifications;
}
