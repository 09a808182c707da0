package com.samsung.android.app.spage.cardfw.cpi.widget;

import android.content.Context;
import android.view.View;
import android.widget.PopupMenu;

/** A card's more menu: a popup menu at the given gravity of its anchor, in the given style. */
public class CardPopupMenu extends PopupMenu {

    public CardPopupMenu(Context context, View anchor, int gravity, int popupStyleRes) {
        super(context, anchor, gravity, 0, popupStyleRes);
    }
}
