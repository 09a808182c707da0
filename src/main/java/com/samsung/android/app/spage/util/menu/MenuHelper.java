package com.samsung.android.app.spage.util.menu;

import android.view.Menu;

/**
 * Menu look-ups of the tabbed version's list screens.
 */
public final class MenuHelper {

    private MenuHelper() {
    }

    /** Whether the menu (or one of its sub-menus) holds the item with this id. */
    public static boolean hasItem(Menu menu, int itemId) {
        return menu.findItem(itemId) != null;
    }
}
