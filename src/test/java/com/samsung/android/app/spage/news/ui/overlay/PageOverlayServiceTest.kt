package com.samsung.android.app.spage.news.ui.overlay

import android.app.Application
import android.content.Intent
import android.os.Binder
import android.view.KeyEvent
import androidx.test.core.app.ApplicationProvider
import com.samsung.android.app.spage.common.util.AppContextHolder
import com.samsung.android.app.spage.news.ui.swipeout.SwipeOutState
import com.samsung.android.app.spage.service.PageOverlay
import com.samsung.android.app.spage.service.PageOverlayCallback
import androidx.work.testing.WorkManagerTestInitHelper
import com.samsung.android.app.spage.news.koin.KoinInitializer
import com.samsung.android.app.spage.news.main.MainActivity
import com.samsung.android.app.spage.news.ui.overlay.view.DefaultViewFactory
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.koin.core.context.stopKoin
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PageOverlayServiceTest {
    /** The launcher's side of the binder: records the page states the overlay reports. */
    private class Launcher : PageOverlayCallback.PageOverlayCallbackStub() {
        val changed = mutableListOf<Int>()

        override fun onPageChanged(state: Int) {
            changed += state
        }

        override fun onPageScrolled(offset: Int) = Unit

        override fun asBinder() = this
    }

    @Test
    fun theLauncherBindsShowsAndHidesThePage() {
        // The application keeps its context and sets the page's factory before any overlay is built.
        AppContextHolder.appContext = ApplicationProvider.getApplicationContext()
        PageOverlayCoordinator.setViewFactory(EmptyPage())
        val service = Robolectric.setupService(PageOverlayService::class.java)
        val overlay = service.onBind(Intent()) as PageOverlay
        val impl = service.pageOverlay!!
        val launcher = Launcher()

        overlay.registerCallback(Binder(), launcher)
        ShadowLooper.idleMainLooper()
        overlay.setScrollOffset(3)
        ShadowLooper.idleMainLooper()
        assertTrue(impl.stateManager.isShowState())

        overlay.setPageIndex(3)
        ShadowLooper.idleMainLooper()
        assertTrue(impl.stateManager.isHideState())
        shadowOf(impl.callbackThread.looper).idle()
        assertEquals(listOf(SwipeOutState.SHOW.value, SwipeOutState.MOVE_TO_HIDE.value, SwipeOutState.HIDE.value), launcher.changed)
    }

    @After
    fun stop() = stopKoin()

    @Test
    fun theAppsPageShowsTheFeedOnScrollAndHidesOnPageChange() {
        // The application's page (SPageApplication sets DefaultViewFactory) with the app's Koin modules.
        val context = ApplicationProvider.getApplicationContext<Application>()
        AppContextHolder.appContext = context
        WorkManagerTestInitHelper.initializeTestWorkManager(context)
        KoinInitializer().create(context)
        PageOverlayCoordinator.setViewFactory(DefaultViewFactory())
        val service = Robolectric.setupService(PageOverlayService::class.java)
        val overlay = service.onBind(Intent()) as PageOverlay
        val impl = service.pageOverlay!!

        overlay.registerCallback(Binder(), Launcher())
        ShadowLooper.idleMainLooper()
        overlay.setScrollOffset(3)
        ShadowLooper.idleMainLooper()
        assertTrue(impl.stateManager.isShowState())
        // The page shows the feed: the main screen, opened from the swipe.
        val started = shadowOf(context).nextStartedActivity
        assertEquals(MainActivity::class.java.name, context.packageManager.resolveActivity(started, 0)?.activityInfo?.name)
        assertTrue(started.getBooleanExtra("launch_from_swipe", false))
        // It opens, and once its enter animation is over its home tap swipes it out to home (SwipeOutActivityHelper).
        val main = Robolectric.buildActivity(MainActivity::class.java, started).setup().get()
        main.onEnterAnimationComplete()
        main.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HOME))
        main.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HOME))
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS)
        assertEquals(setOf(Intent.CATEGORY_HOME), shadowOf(main).nextStartedActivity.categories)

        overlay.setPageIndex(3)
        ShadowLooper.idleMainLooper()
        assertTrue(impl.stateManager.isHideState())
    }
}
