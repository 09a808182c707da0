package com.samsung.android.app.spage.news.ui.common.base

import android.util.Log
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.Observer
import com.samsung.android.app.spage.common.ktx.lifecycle.whenCreated
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.debug.LogUtils2
import com.samsung.android.app.spage.common.util.ext.popAllBackStack
import com.samsung.android.app.spage.news.domain.config.entity.TabType
import com.samsung.android.app.spage.news.ui.common.viewmodel.MainTabViewModel
import com.samsung.android.app.spage.news.ui.swipeout.SwipeOutItem
import kotlinx.coroutines.launch

/**
 * Controls back stack behavior for main tab fragments, including:
 * - Back stack count tracking
 * - Current tab observation and child fragment management when switching tabs
 * - OnBackPressedCallback integrated with FragmentManager
 *
 * On tab switch: [mainTabViewModel.currentTabLiveData] observer calls `popAllBackStack` on the
 * child [FragmentManager] for fragments whose [myTab] is not the selected tab, then enables the
 * back callback via [TabBackPressCallback.isEnabled] only for the selected tab.
 *
 * On back: when backstack count > 0 the callback pops the child stack; when this tab is not
 * [homeTab], requests [MainTabViewModel.moveToDefaultTab]. When on [homeTab] with empty stack, the
 * callback disables itself via [TabBackPressCallback.isEnabled] while forwarding the back press to the
 * activity's dispatcher.
 *
 * @param fragment The tab fragment that owns the child fragment manager
 * @param myTab The tab type associated with this fragment
 * @param homeTab The tab to which other tabs return on back with an empty stack
 * @param mainTabViewModel The view model used to observe and change tabs
 * @param backPressCallback Callback invoked with the back stack count seen when back was pressed
 * @param backStackChanged Callback invoked after back stack changes are handled
 * @param updateTabVisibilityByBackStack Callback invoked with the back stack count on start and on back stack changes
 */
class MainTabBackStackController(
    val fragment: Fragment,
    val myTab: TabType,
    val homeTab: TabType = TabType.defaultTab(),
    val mainTabViewModel: MainTabViewModel,
    backPressCallback: (Int) -> Unit = {},
    backStackChanged: (Int) -> Unit = {},
    private val updateTabVisibilityByBackStack: (Int) -> Unit = {},
) : DefaultLifecycleObserver {
    private val logger by lazy { DebugLog("$myTab-BackStackManager") }
    val tabBackPressCallback by lazy { TabBackPressCallback(backPressCallback) }

    val backStackCount: Int
        get() = fragment.childFragmentManager.backStackEntryCount

    private val tabObserver by lazy {
        Observer<TabType?> { currentTab ->
            val isMyTab = currentTab == (myTab)
            if (!isMyTab) {
                // Clearing on leave means coming back to this tab starts from its root.
                fragment.childFragmentManager.popAllBackStack()
                Log.d(
                    logger.tag,
                    logger.prefix + LogUtils2.formatMessage("[FM:${myTab}] currentTab:${currentTab}, popAll child fragments", 0),
                )
            }
            // Runs on every tab change, including this tab's own, so the callback state always
            // follows the current selection.
            tabBackPressCallback.isEnabled = isMyTab
        }
    }

    // Kept in a field so that the same instance added on create can be removed on destroy.
    private val backStackListener =
        FragmentManager.OnBackStackChangedListener {
            onBackStackChanged(backStackChanged)
        }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        fragment
            .requireActivity()
            .onBackPressedDispatcher
            .addCallback(owner, tabBackPressCallback)

        // Observation starts only once the owner has reached created.
        owner.whenCreated {
            launch {
                mainTabViewModel.currentTabLiveData.observe(
                    owner,
                    tabObserver,
                )
            }
        }

        registerBackStackListener()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        Log.d(logger.tag, logger.prefix + LogUtils2.formatMessage("onDestroy", 0))
        // Paired with the registration in onCreate.
        tabBackPressCallback.remove()
        unregisterBackStackListener()
        super.onDestroy(owner)
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)

        updateTabVisibilityByBackStack(backStackCount)
    }

    private fun registerBackStackListener() {
        fragment.childFragmentManager.addOnBackStackChangedListener(backStackListener)
    }

    private fun unregisterBackStackListener() {
        fragment.childFragmentManager.removeOnBackStackChangedListener(backStackListener)
    }

    fun updateSwipeOutByBackStack() {
        // Swipe-out is allowed only with an empty stack; nothing happens if the activity is not a
        // SwipeOutItem.
        val enabled = backStackCount == 0
        (fragment.activity as? SwipeOutItem)?.setSwipeOutEnabled(enabled)
        Log.d(logger.tag, logger.prefix + LogUtils2.formatMessage("updateSwipeOutByBackStack [$enabled]", 0))
    }

    private fun onBackStackChanged(backStackChanged: (Int) -> Unit) {
        // The external callback runs last, so it sees swipe-out and visibility already updated.
        updateSwipeOutByBackStack()
        updateTabVisibilityByBackStack(backStackCount)
        backStackChanged(backStackCount)
    }

    fun selectHomeTab() {
        // Tied to the fragment's lifecycleScope, so the request is cancelled if the fragment is
        // destroyed first.
        fragment.lifecycleScope.launch {
            mainTabViewModel.moveToDefaultTab()
        }
    }

    /**
     * When the child stack is empty and this tab is [homeTab], the callback disables itself while
     * forwarding the back press to the activity's dispatcher, then re-enables itself. Tabs other
     * than [homeTab] with an empty stack use [selectHomeTab] here.
     */
    inner class TabBackPressCallback(
        private val onBackPress: (Int) -> Unit,
    ) : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            // Read once before any branch runs, so line 159 reports the count seen at the press,
            // not the one left after the change below.
            val backStackCount = backStackCount
            Log.d(
                logger.tag,
                logger.prefix + LogUtils2.formatMessage("[FM:$myTab] handleOnBackPressed backStackCount:$backStackCount", 0),
            )
            // A non-empty child stack takes precedence, so a tab other than homeTab unwinds its
            // own stack before any tab switch.
            if (backStackCount > 0) {
                fragment.childFragmentManager.popBackStack()
            } else if (myTab != homeTab) {
                selectHomeTab()
            } else {
                // This callback is registered on this same dispatcher in onCreate, so forwarding
                // while it is still active could route the press back into it instead of past it.
                isEnabled = false
                fragment.requireActivity().onBackPressedDispatcher.onBackPressed()
                isEnabled = true
            }
            // Runs in all three branches; the tab-switch and forward branches always report 0.
            onBackPress(backStackCount)
        }
    }
}
