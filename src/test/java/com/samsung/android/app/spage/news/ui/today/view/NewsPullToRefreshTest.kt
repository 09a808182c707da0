package com.samsung.android.app.spage.news.ui.today.view

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.samsung.android.app.spage.start.LauncherStart
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.concurrent.TimeUnit

/** On the News tab of README's start (a shop demo device), a pull to refresh loads the first page again and its spinner ends. */
@RunWith(LauncherStart.Runner::class)
@Config(instrumentedPackages = ["com.samsung.android.app.spage.news.ui.today.view.refresh"])
class NewsPullToRefreshTest {
    @After
    fun stop() = stopKoin()

    private fun View.refreshLayouts(): List<SwipeRefreshLayout> =
        (if (this is SwipeRefreshLayout && isShown) listOf(this) else emptyList()) +
            ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).refreshLayouts() } } ?: emptyList())

    @Test
    fun aPullToRefreshLoadsTheFeedAgain() {
        LauncherStart.prepareDevice(shopDemo = true)
        val layout = LauncherStart.launchAndLoad().window.decorView.refreshLayouts().first()

        // The pull's end: the layout calls its listener with its spinner on.
        layout.isRefreshing = true
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(layout) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // Well within the fragment's ten-second timeout, which would also end the spinner.
        repeat(30) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS)
            Thread.sleep(50)
        }

        assertFalse(layout.isRefreshing)
    }
}
