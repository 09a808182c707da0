/*
 * Supplies the home-widget tip card's title, message and icon IDs, and uses the widget-add string
 * as its primary action label in place of TipCard's turn-on default.
 */
package com.samsung.android.app.spage.news.ui.tipcard;

import com.samsung.android.app.spage.DrawableResources;
import com.samsung.android.app.spage.SpageStringIds;

public final class WidgetHomeTipCard extends TipCard {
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
     * Same action ID as the cover-widget card, so both cards show one label for adding.
     */
    @Override
    public int getActionRes() {
        return addRes;
    }

    public WidgetHomeTipCard() {
        super();
    }

    public final int titleRes = SpageStringIds.tip_card_widget_home_title;

    public final int messageRes = SpageStringIds.news_widget_tip_card_title;

    public final int iconRes = DrawableResources.icon_widget;

    public final int addRes = SpageStringIds.news_widget_add;
}
