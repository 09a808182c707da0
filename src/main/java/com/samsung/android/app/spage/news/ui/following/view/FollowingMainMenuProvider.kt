/*
 * Supplies the options menu for the following tab. It inflates the tab's menu layout and, each
 * time the menu is prepared, shows or hides the edit entry from the view model's isFirstLoad flag.
 * A tap on that entry goes to onEditClick, which emits a Refresh event to the view model and
 * records the click.
 */
package com.samsung.android.app.spage.news.ui.following.view

import android.util.Log
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import androidx.core.view.MenuProvider
import com.samsung.android.app.spage.MenuResources
import com.samsung.android.app.spage.ViewIdResources
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.debug.LogUtils2
import com.samsung.android.app.spage.news.ui.following.view.common.FollowingTabLogger
import com.samsung.android.app.spage.news.ui.following.viewmodel.FollowingEvent
import com.samsung.android.app.spage.news.ui.following.viewmodel.FollowingViewModel

/**
 * Class to handle the main menu for this fragment.
 */
class FollowingMainMenuProvider(private val viewModel: FollowingViewModel) : MenuProvider {
    override fun onCreateMenu(
        menu: Menu,
        menuInflater: MenuInflater
    ) {
        val log = logger
        Log.d(log.tag, log.prefix + LogUtils2.indent("onCreateMenu", 0))
        menuInflater.inflate(MenuResources.following_tab_menu, menu)
    }

    override fun onPrepareMenu(menu: Menu) {
        val log = logger
        Log.d(log.tag, log.prefix + LogUtils2.indent("onPrepareMenu ${viewModel.isFirstLoad}", 0))
        // The safe call leaves a menu without the edit item unchanged. When the item exists, it is
        // visible only while isFirstLoad is true.
        menu.findItem(ViewIdResources.edit_menu_item)?.isVisible = viewModel.isFirstLoad
    }

    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        val log = logger
        Log.d(log.tag, log.prefix + LogUtils2.indent("onMenuItemSelected : ${menuItem.itemId}", 0))
        // Returning true marks the edit item as consumed. False lets the host or other providers
        // handle any other item id.
        return when (menuItem.itemId) {
            ViewIdResources.edit_menu_item -> {
                onEditClick()
                true
            }

            else -> false
        }
    }

    fun onEditClick() {
        viewModel.emitEvent(FollowingEvent.Refresh)
        FollowingTabLogger.onEditClick()
    }

    /**
     * Built on first use and reused after that, so every log line from this provider carries the
     * same tag.
     */
    private val logger: DebugLog by lazy {
        DebugLog().apply {
            tag = "FollowingMainMenuProvider"
        }
    }
}
