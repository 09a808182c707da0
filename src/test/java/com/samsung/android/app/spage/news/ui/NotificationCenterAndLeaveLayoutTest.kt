package com.samsung.android.app.spage.news.ui

import android.app.Activity
import android.graphics.Rect
import android.graphics.RectF
import android.view.View
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.drawToBitmap
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.samsung.android.app.spage.R
import com.samsung.android.app.spage.start.LauncherStart
import com.samsung.android.app.spage.start.LauncherStart.Companion.tap
import com.samsung.android.app.spage.start.LauncherStart.Companion.views
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/**
 * After README's start (a shop demo device) on a 411 x 891 dp screen, the notification center and the
 * leave-service page, each opened by a finger's taps, show their toolbar and parts apart.
 */
@RunWith(LauncherStart.Runner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class NotificationCenterAndLeaveLayoutTest {
    @After
    fun stop() = stopKoin()

    private fun box(view: View) = IntArray(2).also { view.getLocationInWindow(it) }.let { RectF(it[0].toFloat(), it[1].toFloat(), it[0] + view.width.toFloat(), it[1] + view.height.toFloat()) }

    /** The texts of [activity]'s window as drawn, each with its box there: text views and Compose nodes. */
    private fun texts(activity: Activity) = texts(activity.window.decorView.also { it.drawToBitmap() })

    private fun texts(root: View): List<Pair<String, RectF>> = views(root).filter { it.isShown }.flatMap { v ->
        fun nodes(n: SemanticsNode): List<Pair<String, RectF>> =
            n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text to n.boundsInWindow.run { RectF(left, top, right, bottom) } } + n.children.flatMap { nodes(it) }
        when (v) {
            is TextView -> if (v.text.isBlank()) emptyList() else listOf(v.text.toString() to box(v))
            is ViewRootForTest -> nodes(v.semanticsOwner.unmergedRootSemanticsNode)
            else -> emptyList()
        }
    }

    /** A tap at the middle of [at] in [root]'s window. */
    private fun tap(root: View, at: RectF) = tap(root, at.centerX(), at.centerY())

    private fun tap(activity: Activity, text: String) = tap(activity.window.decorView, texts(activity).first { it.first == text }.second)

    /** The screen that [from] started, created as Android creates it. */
    private fun started(from: Activity): Activity {
        val intent = shadowOf(from).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(from.packageManager.resolveActivity(intent, 0)!!.activityInfo.let { it.targetActivity ?: it.name }) as Class<Activity>
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    @Test
    @Config(instrumentedPackages = ["com.samsung.android.app.spage.notif.center"])
    fun theNotificationCentersToolbarShowsAboveItsCardsAndItsBackArrowClosesIt() {
        LauncherStart.prepareDevice(shopDemo = true)
        val main = LauncherStart.launchAndLoad()
        tap(main, "Following")
        LauncherStart.load { texts(main).any { it.first == "Notifications" } }
        tap(main, "Notifications")
        val page = started(main)
        LauncherStart.load { texts(page).any { it.first == "Summit ends with a trade accord" } }

        // Every text of the list lies below the toolbar, whose title is the page's.
        val toolbar = views(page.window.decorView).filterIsInstance<Toolbar>().single()
        val list = texts(views(page.window.decorView).filterIsInstance<ViewRootForTest>().single() as View)
        assertTrue(list.toString(), list.isNotEmpty() && list.all { it.second.top >= box(toolbar).bottom })
        assertEquals("Notifications", toolbar.title)
        tap(views(toolbar).single { it.contentDescription == "Navigate up" })
        assertTrue(page.isFinishing)
    }

    @Test
    @Config(instrumentedPackages = ["com.samsung.android.app.spage.notif.leave"])
    fun theLeavePagesTitleDescriptionAndButtonLieApartAndTheButtonAsksToLeave() {
        LauncherStart.prepareDevice(shopDemo = true)
        val main = LauncherStart.launchAndLoad()
        tap(views(main.window.decorView).single { it.contentDescription == "More options" && it.getGlobalVisibleRect(Rect()) })
        val menu = views(shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView).filterIsInstance<ListView>().single()
        tap(views(menu).filterIsInstance<TextView>().single { it.text == "Settings" })
        LauncherStart.load(5)
        val settings = started(main)
        LauncherStart.load(20)
        tap(settings, "Leave this service")
        LauncherStart.load(5)
        val page = started(settings)
        LauncherStart.load(10)

        // The toolbar's title, the description and the button's label, none over another.
        val shown = texts(page)
        assertEquals(shown.toString(), listOf("Leave this service", "Leave this service", page.getString(R.string.settings_leave_service_description)).sorted(), shown.map { it.first }.sorted())
        assertTrue(shown.toString(), shown.indices.all { i -> shown.indices.all { j -> i >= j || !RectF.intersects(shown[i].second, shown[j].second) } })
        // The button, at the foot of the page, asks whether to leave.
        tap(page.window.decorView, shown.single { it.first == "Leave this service" && it.second.top > box(page.window.decorView).centerY() }.second)
        LauncherStart.load(10) { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertTrue(ShadowDialog.getLatestDialog()?.isShowing == true && "Leave this service?" in LauncherStart.textsOf(ShadowDialog.getLatestDialog().window!!.decorView))
    }
}
