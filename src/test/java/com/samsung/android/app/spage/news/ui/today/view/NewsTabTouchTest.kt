package com.samsung.android.app.spage.news.ui.today.view

import android.graphics.Rect
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.ListView
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.samsung.android.app.spage.ViewIdResources
import com.samsung.android.app.spage.start.LauncherStart
import com.samsung.android.app.spage.start.LauncherStart.Companion.tap
import com.samsung.android.app.spage.start.LauncherStart.Companion.touch
import com.samsung.android.app.spage.start.LauncherStart.Companion.views
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The News tab of README's start (a shop demo device), used by a finger: touches sent through the window at the controls' places. */
@RunWith(LauncherStart.Runner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class NewsTabTouchTest {
    @After
    fun stop() = stopKoin()

    @Test
    @Config(instrumentedPackages = ["com.samsung.android.app.spage.news.ui.today.view.menu"])
    fun aTapOnTheToolbarsMoreOptionsOpensItsMenuAndNoticesFromIt() {
        LauncherStart.prepareDevice(shopDemo = true)
        val main = LauncherStart.launchAndLoad()

        tap(views(main.window.decorView).single { it.contentDescription == "More options" && it.getGlobalVisibleRect(Rect()) })
        val menu = views(shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView).filterIsInstance<ListView>().single()
        tap(views(menu).filterIsInstance<TextView>().single { it.text == "Notices" })
        LauncherStart.load(20)

        val notices = shadowOf(main).nextStartedActivity
        assertEquals("com.samsung.android.app.spage.action.SETTING", notices.action)
        assertEquals(ViewIdResources.notice_fragment_dest, notices.getIntExtra("fragment", 0))
    }

    @Test
    @Config(instrumentedPackages = ["com.samsung.android.app.spage.news.ui.today.view.refresh"])
    fun aPullDownAtTheTopOfTheFeedLoadsItAgain() {
        LauncherStart.prepareDevice(shopDemo = true)
        val root = LauncherStart.launchAndLoad().window.decorView
        val layout = views(root).filterIsInstance<SwipeRefreshLayout>().single { it.isShown && it.getGlobalVisibleRect(Rect()) }
        val at = IntArray(2).also { layout.getLocationInWindow(it) }
        val x = at[0] + layout.width / 2f
        val top = at[1] + 100f

        val down = SystemClock.uptimeMillis()
        touch(root, MotionEvent.ACTION_DOWN, x, top, down)
        for (step in 1..20) touch(root, MotionEvent.ACTION_MOVE, x, top + step * 40f, down)
        touch(root, MotionEvent.ACTION_UP, x, top + 800f, down)

        assertTrue("the pull starts a reload", layout.isRefreshing)
        // The spinner's move to its place ends: Robolectric runs a view's animation without the drawing that
        // reports its end to the view, at which the layout calls its listener.
        View::class.java.getDeclaredMethod("onAnimationEnd").apply { isAccessible = true }.invoke(views(layout).single { it.javaClass.simpleName == "CircleImageView" })
        // Well within the fragment's ten-second timeout, which would also end the spinner.
        LauncherStart.load(30)
        assertFalse(layout.isRefreshing)
    }
}
