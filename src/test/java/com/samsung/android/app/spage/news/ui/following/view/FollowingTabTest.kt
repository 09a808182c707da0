package com.samsung.android.app.spage.news.ui.following.view

import android.app.Activity
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.widget.ViewPager2
import com.samsung.android.app.spage.R
import com.samsung.android.app.spage.news.common.intent.IntentUtil
import com.samsung.android.app.spage.start.LauncherStart
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.concurrent.TimeUnit

/**
 * The Following tab after README's start (a shop demo device on the local server), used as a new
 * user would: its recommendations, following from them, the names of its rows and headers, edit
 * mode's drag, and the publisher search that its header opens. A sandbox of its own: App Startup
 * starts Koin once a process.
 */
@RunWith(LauncherStart.Runner::class)
@Config(instrumentedPackages = ["com.samsung.android.app.spage.followingtab"])
class FollowingTabTest {
    @After
    fun stop() = stopKoin()

    private fun <T : View> views(view: View, type: Class<T>): List<T> = buildList {
        if (type.isInstance(view)) add(type.cast(view)!!)
        if (view is ViewGroup) (0 until view.childCount).forEach { addAll(views(view.getChildAt(it), type)) }
    }

    private fun load(done: () -> Boolean) {
        repeat(60) {
            if (done()) return
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS)
            Thread.sleep(50)
        }
    }

    private fun fragments(activity: FragmentActivity): List<Fragment> {
        fun all(list: List<Fragment>): List<Fragment> = list.flatMap { listOf(it) + all(it.childFragmentManager.fragments) }
        return all(activity.supportFragmentManager.fragments)
    }

    /** The rows on screen, each as its title. */
    private fun rows(tab: FollowingMainFragment): List<View> = (0 until tab.listView.childCount).map { tab.listView.getChildAt(it) }
    private fun titles(tab: FollowingMainFragment) = rows(tab).map { it.findViewById<TextView>(android.R.id.title)?.text?.toString() }

    /** The row's view laid out with every row on screen: the list is as tall as its rows. */
    private fun layOut(tab: FollowingMainFragment) {
        val list = tab.listView
        list.measure(View.MeasureSpec.makeMeasureSpec(list.width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.AT_MOST))
        list.layout(list.left, list.top, list.right, list.top + 5000)
    }

    private fun touch(view: View, action: Int, y: Float) {
        val now = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10f, y, 0))
    }

    @Test
    fun followingTabJobs() {
        LauncherStart.prepareDevice(shopDemo = true)
        val main = LauncherStart.launchAndLoad() as AppCompatActivity
        views(main.window.decorView, ViewPager2::class.java).single().setCurrentItem(2, false)
        val tab = fragments(main).filterIsInstance<FollowingMainFragment>().single()
        load { tab.isResumed }

        // Recommendations load for a device that follows nothing, under their headers, and each
        // follows from its button: two publishers and a category.
        val publisherHeader = main.getString(R.string.pref_title_following_publisher)
        load { layOut(tab); "Metro Courier" in titles(tab) && "The Daily Ledger" in titles(tab) }
        for (name in listOf("The Daily Ledger", "Metro Courier", "World")) {
            layOut(tab)
            assertTrue(titles(tab).toString(), name in titles(tab))
            rows(tab).first { it.findViewById<TextView>(android.R.id.title)?.text == name }.findViewById<View>(R.id.follow_recommend_button).performClick()
            load { layOut(tab); titles(tab).let { t -> t.indexOf(name) > t.indexOf(if (name == "World") main.getString(R.string.pref_title_following_category) else publisherHeader) && rows(tab).none { r -> r.findViewById<TextView>(android.R.id.title)?.text == name && r.findViewById<View>(R.id.follow_recommend_button) != null } } }
        }
        // The followed rows and the headers show their names.
        layOut(tab)
        val shown = titles(tab)
        assertTrue(shown.toString(), shown.containsAll(listOf(publisherHeader, main.getString(R.string.pref_title_following_category), main.getString(R.string.pref_title_following_local_news), "The Daily Ledger", "Metro Courier", "World")))

        // Edit sits on the tab's toolbar; in edit mode the first publisher's handle drags it below
        // the second, and the list keeps the new order.
        val toolbar = views(tab.requireView(), Toolbar::class.java).single()
        load { toolbar.menu.findItem(R.id.edit_menu_item)?.isVisible == true }
        toolbar.menu.performIdentifierAction(R.id.edit_menu_item, 0)
        load { layOut(tab); rows(tab).any { it.findViewById<View>(R.id.dragHandle) != null } }
        layOut(tab)
        val first = rows(tab).first { it.findViewById<TextView>(android.R.id.title)?.text == "The Daily Ledger" }
        val second = rows(tab).first { it.findViewById<TextView>(android.R.id.title)?.text == "Metro Courier" }
        // A press on the row's handle starts the drag.
        touch(tab.listView, MotionEvent.ACTION_DOWN, first.top + 5f)
        for (step in 1..10) {
            touch(tab.listView, MotionEvent.ACTION_MOVE, first.top + 5f + (second.bottom - first.top) * step / 10f)
            shadowOf(Looper.getMainLooper()).idle()
        }
        touch(tab.listView, MotionEvent.ACTION_UP, second.bottom.toFloat())
        toolbar.menu.performIdentifierAction(R.id.edit_menu_item, 0)
        load { layOut(tab); titles(tab).let { t -> t.indexOf("Metro Courier") in 0 until t.indexOf("The Daily Ledger") } }
        assertTrue(titles(tab).toString(), titles(tab).let { t -> t.indexOf("Metro Courier") in 0 until t.indexOf("The Daily Ledger") })

        // The publisher search (Manage news sources) says when nothing matches.
        IntentUtil.openPublisher(main)
        val opened = shadowOf(main).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        val screen = Class.forName(main.packageManager.resolveActivity(opened, 0)!!.activityInfo.let { it.targetActivity ?: it.name }) as Class<Activity>
        val sources = Robolectric.buildActivity(screen, opened).setup().get()
        load { "Metro Courier" in LauncherStart.textsOf(sources.window.decorView) }
        views(sources.window.decorView, SearchView::class.java).single().setQuery("zzz", true)
        val noResult = sources.getString(R.string.news_search_no_result_found)
        load { noResult in LauncherStart.textsOf(sources.window.decorView) }
        assertEquals(noResult, LauncherStart.textsOf(sources.window.decorView).firstOrNull { it == noResult })
    }
}
