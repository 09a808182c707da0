/*
 * Supplies the cover-widget tip card's title, message and icon IDs, and swaps the primary action
 * label for the widget-add string. It shares that label and its icon with WidgetHomeTipCard and
 * differs from it only in title and message.
 */
package com.samsung.android.app.spage.news.ui.tipcard;

import com.samsung.android.app.spage.DrawableResources;
import com.samsung.android.app.spage.SpageStringIds;

public final class WidgetCoverTipCard extends TipCard {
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

    @Override
    public int getActionRes() {
        return addRes;
    }

    public WidgetCoverTipCard() {
        super();
    }

    public final int titleRes = SpageStringIds.tip_card_widget_cover_title;

    public final int messageRes = SpageStringIds.news_cover_widget_tip_card_title;

    public final int iconRes = DrawableResources.icon_widget;

    public final int addRes = SpageStringIds.news_widget_add;
}
