package com.samsung.dienlee.logmonitor

import android.app.Application
import android.content.ComponentName
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.facebook.rebound.common.LogMonitorSingletons
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowWindowManagerImpl

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LogMonitorServiceTest {
    private val app: Application = ApplicationProvider.getApplicationContext()

    @Test
    fun theStartedMonitorShowsTheLogOverOtherAppsUntilItsDeleteButtonStopsIt() {
        val component = ComponentName(app, LogMonitorService::class.java)
        val controller = Robolectric.buildService(LogMonitorService::class.java).create()
        val service = controller.get()
        shadowOf(app).setComponentNameAndServiceForBindService(component, service.onBind(null))
        val manager = LogMonitorManager.get(app)

        ShadowSettings.setCanDrawOverlays(true)
        manager.start()
        assertEquals(component, shadowOf(app).nextStartedService.component)
        controller.startCommand(0, 1)
        shadowOf(Looper.getMainLooper()).idle()

        // In the foreground, with its overlay (the bubble and the toasts beside it) on the screen.
        assertEquals("Log Monitor", shadowOf(service).lastForegroundNotification.extras.getString("android.title"))
        val windowManager = Shadow.extract<ShadowWindowManagerImpl>(service.getSystemService(WindowManager::class.java))
        val overlay = service.floatingScreen!!
        assertTrue(overlay in windowManager.views)

        manager.log("Net", "feed", "GET /feed")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, overlay.findViewById<RecyclerView>(ResourceIds.message_list).adapter!!.itemCount)

        overlay.findViewById<View>(ResourceIds.delete).performClick()
        assertEquals(component, shadowOf(app).nextStoppedService.component)
        controller.destroy()
        assertTrue(overlay !in windowManager.views)
        assertEquals(0, LogMonitorSingletons.INSTANCE.getRepository().messages.value.size)
    }

    @Test
    fun aTapOnTheBubbleThatShiftsByAPixelOpensTheLog() {
        val overlay = Robolectric.buildService(LogMonitorService::class.java).create().get().floatingScreen!!
        val bubble = (0 until overlay.childCount).map(overlay::getChildAt)
            .first { ((it as? ViewGroup)?.getChildAt(0) as? TextView)?.text == "LOG" }
        val log = generateSequence(overlay.findViewById<View>(ResourceIds.message_list)) { it.parent as? View }
            .first { it.parent === overlay }

        // A finger's tap moves it by a pixel or so before it lifts.
        listOf(MotionEvent.ACTION_DOWN to 100f, MotionEvent.ACTION_MOVE to 101f, MotionEvent.ACTION_UP to 101f).forEach { (action, x) ->
            bubble.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 300f, 0))
        }
        assertEquals(View.VISIBLE, log.visibility)
    }
}
