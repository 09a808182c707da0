/*
 * Supplies the editor-pick tip card's title, message and icon as constant resource IDs, and takes
 * both action labels unchanged from TipCard's defaults.
 */
package com.samsung.android.app.spage.news.ui.tipcard;

import com.samsung.android.app.spage.DrawableResources;
import com.samsung.android.app.spage.SpageStringIds;

public final class EditorPickTipCard extends TipCard {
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

    public EditorPickTipCard() {
        super();
    }

    /**
     * These fields are assigned in declaration order right after super() returns and before the
     * constructor body runs, so each getter returns its constant once the object exists.
     */
    public final int titleRes = SpageStringIds.tip_card_editor_pick_title;

    public final int messageRes = SpageStringIds.editor_pick_tip_message;

    public final int iconRes = DrawableResources.icon_editor_pick;
}
