package com.samsung.android.app.spage.ui.menu

import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import com.samsung.android.app.spage.R

/**
 * One item of a list screen's bottom menu (shown while items are selected): it creates, prepares
 * and handles its item.
 */
interface BottomMenuHandler {

    /** Whether the menu already holds the delete item. */
    fun hasDeleteItem(menu: Menu): Boolean

    /** Inflates the bottom menu, unless the menu already holds it. */
    fun onCreateMenu(menu: Menu, inflater: MenuInflater) {
        if (!hasDeleteItem(menu)) {
            inflater.inflate(R.menu.menu_bottom, menu)
        }
    }

    /** Enables or updates the item for the current selection. */
    fun onPrepareMenu(menu: Menu)

    /** Handles a tap on an item; false when the item is not this handler's. */
    fun onMenuItemSelected(item: MenuItem): Boolean
}
