package com.samsung.android.app.spage.news.ui.minipage.view

import android.app.Activity
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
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
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog

/**
 * After README's start (a shop demo device on the local server), New York followed from the Following tab and its
 * page opened by a finger's taps: a pull down on the page reloads it from the server. Touches are sent through the
 * window at the controls' places.
 */
@RunWith(LauncherStart.Runner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", instrumentedPackages = ["com.samsung.android.app.spage.minipage.pull"])
class MiniPagePullTest {
    @After
    fun stop() = stopKoin()

    /** A tap at the middle of the first view on screen that [matches]. */
    private fun tap(activity: Activity, matches: (View) -> Boolean) {
        tap(views(activity.window.decorView).first { it.isShown && matches(it) })
    }

    /** The local server's answers to the page's requests for its first stories, as the app's HTTP log tells them. */
    private fun pagesServed() = ShadowLog.getLogsForTag("OkHttp-News").count { "[news-svc, v1, section, news] Response[code:200" in it.msg && "&sid=0&" in it.msg }

    @Test
    fun aPullDownOnAFollowedLocationsPageLoadsItAgain() {
        LauncherStart.prepareDevice(shopDemo = true)
        val main = LauncherStart.launchAndLoad()
        fun find(node: SemanticsNode): SemanticsNode? =
            node.takeIf { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == "Following" } } ?: node.children.firstNotNullOfOrNull { find(it) }
        val tab = views(main.window.decorView).filterIsInstance<ViewRootForTest>().firstNotNullOf { find(it.semanticsOwner.unmergedRootSemanticsNode) }.boundsInWindow
        tap(main.window.decorView, tab.center.x, tab.center.y)
        LauncherStart.load(10)
        tap(main) { it.contentDescription == "Follow New York" }
        LauncherStart.load(20)
        tap(main) { it is TextView && it.text == "New York" }
        LauncherStart.load(5)
        val intent = shadowOf(main).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(main.packageManager.resolveActivity(intent, 0)!!.activityInfo.let { it.targetActivity ?: it.name }) as Class<Activity>
        val page = Robolectric.buildActivity(type, intent).setup().get()
        val root = page.window.decorView
        LauncherStart.load { "City opens new subway line" in LauncherStart.textsOf(root) }
        // The page loads again once it has read its follow state.
        LauncherStart.load(20)
        val served = pagesServed()

        val down = SystemClock.uptimeMillis()
        touch(root, MotionEvent.ACTION_DOWN, 600f, 700f, down)
        for (step in 1..20) touch(root, MotionEvent.ACTION_MOVE, 600f, 700f + step * 40f, down)
        touch(root, MotionEvent.ACTION_UP, 600f, 1500f, down)

        val layout = views(root).filterIsInstance<SwipeRefreshLayout>().single()
        assertTrue("the pull starts a reload", layout.isRefreshing)
        // The spinner's move to its place ends: Robolectric runs a view's animation without the drawing that
        // reports its end to the view, at which the layout calls its listener.
        View::class.java.getDeclaredMethod("onAnimationEnd").apply { isAccessible = true }.invoke(views(layout).single { it.javaClass.simpleName == "CircleImageView" })
        LauncherStart.load { pagesServed() > served && !layout.isRefreshing }
        assertEquals(served + 1, pagesServed())
        assertFalse(layout.isRefreshing)
        assertTrue(LauncherStart.textsOf(root).toString(), "City opens new subway line" in LauncherStart.textsOf(root))
    }
}
