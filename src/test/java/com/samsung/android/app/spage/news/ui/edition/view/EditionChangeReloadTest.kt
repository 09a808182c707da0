package com.samsung.android.app.spage.news.ui.edition.view

import android.app.Activity
import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView
import com.samsung.android.app.spage.R
import com.samsung.android.app.spage.news.common.intent.IntentUtil
import com.samsung.android.app.spage.start.LauncherStart
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * After README's start (a shop demo device on the local server, US edition): choosing English (United Kingdom)
 * in Language and region reloads the News feed, which then shows the local server's GB articles. A sandbox of
 * its own: App Startup starts Koin once a process.
 */
@RunWith(LauncherStart.Runner::class)
@Config(instrumentedPackages = ["com.samsung.android.app.spage.editionreload"])
class EditionChangeReloadTest {
    @After
    fun stop() = stopKoin()

    private fun texts(activity: Activity) = LauncherStart.textsOf(activity.window.decorView)

    private fun <T : View> views(view: View, type: Class<T>): List<T> = buildList {
        if (type.isInstance(view)) add(type.cast(view)!!)
        if (view is ViewGroup) (0 until view.childCount).forEach { addAll(views(view.getChildAt(it), type)) }
    }

    @Test
    fun choosingAnotherEditionReloadsTheNewsFeed() {
        LauncherStart.prepareDevice(shopDemo = true)
        val main = LauncherStart.launchAndLoad()
        LauncherStart.load { "Markets close higher on rate hopes" in texts(main) }

        IntentUtil.openEdition(main)
        val intent: Intent = shadowOf(main).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(main.packageManager.resolveActivity(intent, 0)!!.activityInfo.let { it.targetActivity ?: it.name }) as Class<Activity>
        val screen = Robolectric.buildActivity(type, intent).setup()
        LauncherStart.load { "English (United Kingdom)" in texts(screen.get()) }
        val row = views(screen.get().window.decorView, TextView::class.java).first { it.text == "English (United Kingdom)" }.parent as View
        val now = SystemClock.uptimeMillis()
        row.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        row.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10f, 10f, 0))
        fun checked() = views(screen.get().window.decorView, RadioButton::class.java).filter { it.isChecked }
            .map { (it.parent as View).findViewById<TextView>(R.id.title).text.toString() }
        LauncherStart.load { checked() == listOf("English (United Kingdom)") }
        // Back to the main screen, as the app leaves the edition screen.
        screen.pause().stop().destroy()

        LauncherStart.load { "Pound steadies after rate decision" in texts(main) }
        assertTrue(texts(main).toString(), "Pound steadies after rate decision" in texts(main))
    }
}
