package com.samsung.android.app.spage.news.main.maintab

import android.content.Intent
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.test.platform.app.InstrumentationRegistry
import androidx.viewpager2.widget.ViewPager2
import com.samsung.android.app.spage.R
import com.samsung.android.app.spage.news.ui.today.view.BaseNewsFragment
import com.samsung.android.app.spage.start.LauncherStart
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.annotation.Config

/**
 * After README's start (a shop demo device): the News feed reaches down to the tab bar, which lies
 * over the pager's bottom; the feed's hide action for the tab bar (what its auto scroll runs) slides
 * the bar down by its height and takes the pager's bottom padding away, and a layout of the pager at
 * that moment leaves both so. A sandbox of its own: App Startup starts Koin once a process.
 */
@RunWith(LauncherStart.Runner::class)
@Config(instrumentedPackages = ["com.samsung.android.app.spage.maintabbar"])
class MainTabBarTest {
    @After
    fun stop() = stopKoin()

    @Test
    fun theFeedReachesTheTabBarAndItsHideActionHidesTheBarThroughAPagerLayout() {
        LauncherStart.prepareDevice(shopDemo = true)
        val main = LauncherStart.launchAndLoad() as FragmentActivity
        fun all(list: List<Fragment>): List<Fragment> = list.flatMap { listOf(it) + all(it.childFragmentManager.fragments) }
        val news = all(main.supportFragmentManager.fragments).filterIsInstance<BaseNewsFragment>().first { it.isResumed }
        val tab = main.findViewById<View>(R.id.tab)
        val pager = main.findViewById<ViewPager2>(R.id.viewPager)
        fun top(view: View) = IntArray(2).also { view.getLocationInWindow(it) }[1]
        assertEquals(top(tab), top(news.requireView()) + news.requireView().height)

        news.collapseAppBar()
        // The pager lays out before the tab bar's move runs, as on a frame that a feed's reload asks for.
        pager.forceLayout()
        pager.measure(View.MeasureSpec.makeMeasureSpec(pager.width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(pager.height, View.MeasureSpec.EXACTLY))
        pager.layout(pager.left, pager.top, pager.right, pager.bottom)
        LauncherStart.load(10)

        assertEquals(tab.height.toFloat(), tab.translationY)
        assertEquals(0, pager.paddingBottom)
        assertEquals(top(tab), top(news.requireView()) + news.requireView().height)
    }

    /** A sandbox of its own, as above. */
    @Test
    @Config(instrumentedPackages = ["com.samsung.android.app.spage.maintabchangetab"])
    fun aTabThatTheMainTabsLackLeavesTheMainScreenOpen() {
        LauncherStart.prepareDevice(shopDemo = true)
        val main = LauncherStart.launchAndLoad() as FragmentActivity
        // The podcast player's open action asks the main screen for its tab by name.
        val intent = Intent(main, main.javaClass).putExtra("change_tab", "POD")
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(main, intent)
        LauncherStart.load(10)

        assertNull(intent.getStringExtra("change_tab"))
        assertFalse(main.isFinishing)
    }
}
