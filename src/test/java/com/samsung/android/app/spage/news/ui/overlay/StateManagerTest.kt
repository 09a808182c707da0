package com.samsung.android.app.spage.news.ui.overlay

import android.app.Application
import android.app.Service
import android.content.Intent
import android.os.IBinder
import android.view.Choreographer
import com.samsung.android.app.spage.news.ui.overlay.layout.PageOverlayRootLayout
import com.samsung.android.app.spage.news.ui.overlay.layout.PageOverlayWindowManager
import com.samsung.android.app.spage.news.ui.overlay.util.DisplayMetricsTracker
import com.samsung.android.app.spage.news.ui.swipeout.SwipeOutManager
import com.samsung.android.app.spage.news.ui.swipeout.SwipeOutState
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StateManagerTest {
    class HostService : Service() {
        override fun onBind(intent: Intent?): IBinder? = null
    }

    /** The overlay service side: records what the states ask of it. */
    private class Overlay : SwipeOutManager.PageOverlay {
        val calls = mutableListOf<String>()
        val reported = mutableListOf<Int>()
        var animating = false

        override fun isAnimating() = animating

        override fun hide2() { calls += "open" }

        override fun dismiss() { calls += "dismiss" }

        override fun show() { calls += "show" }

        override fun reset2() { calls += "closed" }

        override fun setEnabled(b: Boolean) = Unit

        override fun update() { calls += "close" }

        override fun dispatchEvent(what: Int, arg1: Int, arg2: Int, o: Any?) {
            if (what == 9) reported += arg1
        }

        override fun notifyOverlayScrolled() { calls += "scrolled" }

        override fun isActive() = false
    }

    private val overlay = Overlay()
    private lateinit var display: DisplayMetricsTracker
    private lateinit var states: StateManager

    @Before
    fun create() {
        val service = Robolectric.setupService(HostService::class.java)
        display = DisplayMetricsTracker(service)
        // The touch slop is read on the executor.
        repeat(100) {
            if (display.touchSlop == 0) {
                ShadowLooper.idleMainLooper()
                Thread.sleep(10)
            }
        }
        PageOverlayCoordinator.setViewFactory(EmptyPage())
        val coordinator = PageOverlayCoordinator(service).apply { onUiCreated() }
        states =
            StateManager(
                PageOverlayWindowManager(service),
                coordinator,
                FlingVelocityTracker(service, display),
                display,
                coordinator.pageViewGroup,
                PageOverlayRootLayout(service),
                Choreographer.getInstance(),
                {},
                overlay,
            )
    }

    @Test
    fun aDragPastTheTouchSlopStartsShowingAndIsClampedToTheScreen() {
        val width = display.displayWidth
        states.startX = -width.toFloat()

        states.setSwipeOutOffset(display.touchSlop - 1)
        assertEquals(SwipeOutState.HIDE, states.getState())

        // While the service animates, a drag leaves the overlay hidden.
        overlay.animating = true
        states.setSwipeOutOffset(display.touchSlop + 1)
        assertEquals(SwipeOutState.HIDE, states.getState())
        overlay.animating = false

        states.setSwipeOutOffset(display.touchSlop + 1)
        assertEquals(SwipeOutState.MOVE_TO_SHOW, states.getState())
        assertEquals(listOf(SwipeOutState.MOVE_TO_SHOW.value), overlay.reported)

        // On a phone the page moves between one width off screen and 0.
        states.setSwipeOutOffset(3 * width)
        assertEquals(0f, states.offsetX)
        states.setSwipeOutOffset(-3 * width)
        assertEquals(-width.toFloat(), states.offsetX)
        assertEquals(listOf("scrolled", "scrolled"), overlay.calls)

        // A cancelled drag toward showing closes the page again.
        states.close()
        assertEquals(listOf("scrolled", "scrolled", "closed"), overlay.calls)
    }

    @Test
    fun releasingADragOpensOrClosesByHowFarThePageCame() {
        val width = display.displayWidth
        states.switchToMoveToShowState()

        states.pageView.x = -0.3f * width
        states.onSwipeStart()
        states.pageView.x = -0.9f * width
        states.onSwipeStart()

        assertEquals(listOf("open", "close"), overlay.calls)
    }
}
