/*
 * Builds the main tab options menu, shows "new" badges on its settings and notice items, and sends
 * item clicks to analytics and settings destinations. As a DefaultLifecycleObserver, it registers
 * a network callback in onStart and removes it in onStop. That callback sets menuVisible and
 * invalidates the menu. onCreate collects the notice use-case flow into BadgeManager, and onResume
 * invalidates the menu and asks for update and notice refreshes. inflateMenu installs a
 * BadgeManager listener that redraws badges on the inflated menu, and onDestroy removes it. Badge
 * counts come from the BadgeManager instance and NewFeatureBadgeManager; this class only reads
 * them and applies them to menu items.
 */
package com.samsung.android.app.spage.news.main.maintab

import android.net.Network
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import androidx.appcompat.view.menu.MenuItemImpl
import androidx.appcompat.view.menu.seslSetBadgeText
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.samsung.android.app.spage.MenuResources
import com.samsung.android.app.spage.SpageStringIds
import com.samsung.android.app.spage.ViewIdResources
import com.samsung.android.app.spage.common.ktx.lifecycle.launchWhenCreated
import com.samsung.android.app.spage.common.network.NetworkCallbackWrapper
import com.samsung.android.app.spage.common.network.NetworkUtil
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.news.common.intent.IntentUtil
import com.samsung.android.app.spage.news.domain.config.entity.TabType
import com.samsung.android.app.spage.news.main.manager.BadgeManager
import com.samsung.android.app.spage.news.ui.common.badge.BadgeLocation
import com.samsung.android.app.spage.news.ui.common.badge.NewFeatureBadgeManager
import com.samsung.android.app.spage.news.ui.common.base.FragmentMenuProvider
import com.samsung.android.app.spage.news.ui.notice.NoticeViewModel
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * [MainTabMenuController] manages the menu to control options in a main tab.
 */
internal class MainTabMenuController(ownerFragment: Fragment) : FragmentMenuProvider(ownerFragment),
    DefaultLifecycleObserver {
    /**
     * Notice view model resolved through Koin for the owner fragment.
     */
    private val noticeViewModel: NoticeViewModel by ownerFragment.viewModel()

    /**
     * The shared [BadgeManager].
     */
    private val mainManager: BadgeManager by lazy { createMainManager() }
    private val logger: DebugLog by lazy { createLogger() }
    /**
     * Both callbacks only store the connectivity flag and invalidate the menu, and prepareMenu
     * then acts on the flag. The callbacks fire only while registered, between onStart and onStop.
     */
    private val networkCallback: NetworkCallbackWrapper = object : NetworkCallbackWrapper() {
        override fun onNetworkAvailable(network: Network) {
            super.onNetworkAvailable(network)
            menuVisible = true
            invalidateOptionsMenu()
        }

        override fun onNetworkLost(network: Network) {
            super.onNetworkLost(network)
            menuVisible = false
            invalidateOptionsMenu()
        }
    }
    /**
     * Starts true, so the group shows until a network-lost callback arrives, and onStop leaves the
     * last value in place.
     */
    private var menuVisible = true

    override fun onStart(owner: LifecycleOwner) {
        logger.d { "onStart" }
        NetworkUtil.registerNetworkCallback(networkCallback)
    }

    override fun onStop(owner: LifecycleOwner) {
        logger.d { "onStop" }
        NetworkUtil.unregisterNetworkCallback(networkCallback)
    }

    override fun onCreate(owner: LifecycleOwner) {
        logger.d { "onViewCreated" }
        // Collection runs in a coroutine launched from the owner, and each emitted list goes
        // unchanged to BadgeManager.updateNoticeCount.
        owner.launchWhenCreated {
            launch { noticeViewModel.useCaseFlow.collect { updateTabs(it) } }
        }
    }

    private fun updateTabs(list: List<*>) {
        mainManager.updateNoticeCount(list)
    }

    override fun inflateMenu(menu: Menu, menuInflater: MenuInflater) {
        logger.d { "onCreateMenu" }
        menuInflater.inflate(MenuResources.main_tab_menu, menu)
        // Badges are applied once right after inflation, and the listener below keeps this
        // captured menu current after that.
        updateBadges(menu)

        // The listener holds this specific menu instance, and a later inflate replaces it.
        // onDestroy sets it to null so badge changes stop reaching a destroyed menu.
        mainManager.setListener(object : BadgeManager.BadgeListener {
            override fun onBadgeChanged() {
                updateBadges(menu)
            }
        })
    }

    override fun prepareMenu(menu: Menu) {
        logger.d { "onPrepareMenu" }
        // While offline the whole common group is hidden, so badge updates are skipped.
        menu.setGroupVisible(ViewIdResources.common_menu_group, menuVisible)

        if (menuVisible) {
            updateBadges(menu)
        }
    }

    override fun onMenuVisible() {
        logger.i { "onOpenedMoreOption" }
        // Opening the overflow counts as a More click and reports whichever tab selectTab last
        // stored.
        MainTabAnalytics.trackMoreClicked()
    }

    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        when (menuItem.itemId) {
            ViewIdResources.setting_menu_item -> {
                logger.i { "common_settings" }
                MainTabAnalytics.trackSettingsClicked()
                navigateTo(ViewIdResources.common_settings_fragment_dest)
                // MORE_OPTIONS is the same location counted in updateSettingItem, so this call
                // relates to the settings badge.
                NewFeatureBadgeManager.showForUiType(BadgeLocation.MORE_OPTIONS)
                return true
            }

            ViewIdResources.notice_menu_item -> {
                logger.i { "notice_menu_item" }
                MainTabAnalytics.trackNoticesClicked()
                navigateTo(ViewIdResources.notice_fragment_dest)
                return true
            }
            else -> {
                // Returning false marks the item as not handled here.
                return false
            }
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        // Invalidating makes prepareMenu apply badges again when the screen returns. The next two
        // calls then ask for fresh update and notice state.
        invalidateOptionsMenu()
        mainManager.requestAppUpdateCheck()
        noticeViewModel.updateSetting()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        logger.d { "onDestroyView" }
        mainManager.setListener(null)
    }

    // region Private method
    private fun updateBadges(menu: Menu) {
        logger.d { "updateBadge" }

        // findItem returns null for an id missing from the inflated menu, and such items are
        // skipped.
        menu.findItem(ViewIdResources.setting_menu_item)?.let { item ->
            updateSettingItem(item)
        }

        menu.findItem(ViewIdResources.notice_menu_item)?.let { item ->
            updateNoticeItem(item)
        }
    }

    private fun updateSettingItem(item: MenuItem) {
        // A pending app update counts as one badge and is added to the visible feature badges. For
        // example, an update plus two features gives 3, so the badge shows with the plural
        // description.
        val hasAppUpdate = if (mainManager.hasAppUpdateBadge()) 1 else 0
        val featureBadges = NewFeatureBadgeManager.countVisibleFeatures(BadgeLocation.MORE_OPTIONS)
        val badgeCount = hasAppUpdate + featureBadges

        val hasNew = badgeCount != 0
        item.setNewBadge(hasNew)
        if (hasNew) {
            item.updateContentDescription(badgeCount > 1)
        }
    }

    private fun updateNoticeItem(item: MenuItem) {
        // The notice badge depends only on BadgeManager; the plural wording is chosen by
        // hasMultipleNewNotices, not by a count here.
        val hasNewNotices = mainManager.hasNewNotices()
        item.setNewBadge(hasNewNotices)
        if (hasNewNotices) {
            item.updateContentDescription(mainManager.hasMultipleNewNotices())
        }
    }

    /**
     * Only items of type MenuItemImpl are touched; other items are ignored. A null label is passed when the
     * item is not new or when ownerActivity is null.
     */
    private fun MenuItem.setNewBadge(isNew: Boolean) {
        (this as? MenuItemImpl)?.seslSetBadgeText(if (isNew) ownerActivity?.getString(SpageStringIds.main_ab_new) else null)
    }

    /**
     * Builds the accessibility text as the title, a comma, then the singular or plural
     * notification string.
     */
    private fun MenuItem.updateContentDescription(isMultiple: Boolean) {
        val text = title.toString() + ", " +
                ownerActivity?.getString(if (isMultiple) SpageStringIds.notice_notifications else SpageStringIds.notice_notification)

        contentDescription = text
    }

    private fun createMainManager(): BadgeManager = BadgeManager.getInstance()
    private fun createLogger(): DebugLog = DebugLog().apply { this.tag = "MainTabMenu" }
    /**
     * Does nothing without an owner activity. Otherwise, both the settings and notice destinations
     * open through IntentUtil.startSettings.
     */
    private fun navigateTo(destination: Int) {
        ownerActivity?.let { IntentUtil.startSettings(it, destination) }
    }
    // endregion
}
