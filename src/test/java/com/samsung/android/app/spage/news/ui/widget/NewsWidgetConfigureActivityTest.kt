package com.samsung.android.app.spage.news.ui.widget

import android.app.Activity
import android.app.Application
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProviderInfo
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import androidx.work.testing.WorkManagerTestInitHelper
import com.samsung.android.app.spage.R
import com.samsung.android.app.spage.common.util.AppContextHolder
import com.samsung.android.app.spage.news.koin.KoinInitializer
import com.samsung.android.app.spage.news.ui.widget.common.NewsWidgetManager
import com.samsung.android.app.spage.start.LauncherStart
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.concurrent.TimeUnit

/**
 * The launcher places a card widget and starts the configure screen that its provider info names:
 * Save keeps the picked shape for that widget and answers OK, Cancel answers cancelled; so too by a
 * finger's taps, on a 411 x 891 dp screen and on an 891 x 411 dp one turned sideways.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NewsWidgetConfigureActivityTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()

    @After
    fun stop() = stopKoin()

    private fun radios(view: View): List<SemanticsNode> {
        fun nodes(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { nodes(it) }
        return if (view is ViewRootForTest) nodes(view.semanticsOwner.unmergedRootSemanticsNode).filter { it.config.getOrNull(SemanticsProperties.Role) != null }
        else (view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { radios(g.getChildAt(it)) } }.orEmpty()
    }

    /** The card widget's provider info, as the launcher reads it from the manifest, placed as widget [id]; its configure screen. */
    private fun placeCard(id: Int): Intent {
        val card = ComponentName(context, NewsWidgetReceiverCard::class.java)
        val xml = context.packageManager.getReceiverInfo(card, PackageManager.GET_META_DATA).loadXmlMetaData(context.packageManager, AppWidgetManager.META_DATA_APPWIDGET_PROVIDER)
        while (xml.name != "appwidget-provider") xml.next()
        val info = AppWidgetProviderInfo().apply {
            provider = card
            configure = xml.getAttributeValue("http://schemas.android.com/apk/res/android", "configure")?.let { ComponentName(context.packageName, it) }
        }
        shadowOf(AppWidgetManager.getInstance(context)).addBoundWidget(id, info)
        return Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).setComponent(info.configure).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)
    }

    @Test
    fun savePicksTheShapeOfTheCardAndCancelLeavesIt() {
        AppContextHolder.appContext = context
        WorkManagerTestInitHelper.initializeTestWorkManager(context)
        KoinInitializer().create(context)
        val manager = GlobalContext.get().get<NewsWidgetManager>()

        val saved = Robolectric.buildActivity(NewsWidgetConfigureActivity::class.java, placeCard(21)).setup().get()
        radios(saved.window.decorView)[2].config[SemanticsActions.OnClick].action!!.invoke()
        saved.findViewById<View>(R.id.news_widget_config_save).performClick()
        repeat(50) {
            if (runBlocking { manager.getSavedIntPreference(21) } == 2) return@repeat
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS)
            Thread.sleep(50)
        }
        assertEquals(2, runBlocking { manager.getSavedIntPreference(21) })
        assertEquals(Activity.RESULT_OK, shadowOf(saved).resultCode)
        assertEquals(21, shadowOf(saved).resultIntent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0))

        val cancelled = Robolectric.buildActivity(NewsWidgetConfigureActivity::class.java, placeCard(22)).setup().get()
        radios(cancelled.window.decorView)[3].config[SemanticsActions.OnClick].action!!.invoke()
        cancelled.findViewById<View>(R.id.news_widget_config_cancel).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled).resultCode)
        assertEquals(0, runBlocking { manager.getSavedIntPreference(22) })
    }

    /** A finger's tap at the middle of [bounds] (left, top, right, bottom in the window) of [activity]'s window. */
    private fun tap(activity: Activity, bounds: List<Float>) {
        val (x, y) = (bounds[0] + bounds[2]) / 2 to (bounds[1] + bounds[3]) / 2
        val down = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) activity.window.decorView.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0))
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun bounds(view: View) = IntArray(2).also { view.getLocationInWindow(it) }.let { listOf(it[0], it[1], it[0] + view.width, it[1] + view.height).map(Int::toFloat) }

    private fun bounds(node: SemanticsNode) = node.boundsInWindow.run { listOf(left, top, right, bottom) }

    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    fun byTouchAShapeIsPickedAndSavedAndCancelLeavesIt() = pickByTouch(23, 24)

    /** Turned sideways, the layout-land copy (NewsWidgetConfigGuidelineBinding) is drawn: the same holds. */
    @Test
    @Config(qualifiers = "w891dp-h411dp-land-xxhdpi")
    fun turnedSidewaysAShapeIsPickedAndSavedAndCancelLeavesItByTouch() = pickByTouch(25, 26)

    /** On widget [cancelId]'s screen the views lie apart and a shape and Cancel save nothing; on [saveId]'s a shape and Save keep it. */
    private fun pickByTouch(cancelId: Int, saveId: Int) {
        AppContextHolder.appContext = context
        WorkManagerTestInitHelper.initializeTestWorkManager(context)
        KoinInitializer().create(context)
        val manager = GlobalContext.get().get<NewsWidgetManager>()

        val cancelled = Robolectric.buildActivity(NewsWidgetConfigureActivity::class.java, placeCard(cancelId)).setup().get()
        val root = cancelled.window.decorView
        // The shape choices, the preview, Cancel and Save: each within the screen, none over another.
        val shown = mapOf(
            "shapes" to bounds(radios(root).first()).take(2) + bounds(radios(root).last()).drop(2),
            "preview" to bounds(cancelled.findViewById<View>(R.id.widget_config_preview_compose_view)),
            "Cancel" to bounds(cancelled.findViewById<View>(R.id.news_widget_config_cancel)),
            "Save" to bounds(cancelled.findViewById<View>(R.id.news_widget_config_save)),
        )
        for ((name, b) in shown) {
            assertTrue("$name $b", b[0] >= 0 && b[1] >= 0 && b[0] < b[2] && b[1] < b[3] && b[2] <= root.width && b[3] <= root.height)
            for ((other, o) in shown) if (other != name) assertTrue("$name $b lies over $other $o", b[2] <= o[0] || o[2] <= b[0] || b[3] <= o[1] || o[3] <= b[1])
        }
        assertEquals(listOf(context.getString(R.string.cancel), context.getString(R.string.save)), listOf(R.id.news_widget_config_cancel, R.id.news_widget_config_save).map { cancelled.findViewById<TextView>(it).text.toString() })
        tap(cancelled, bounds(radios(root)[3]))
        tap(cancelled, shown.getValue("Cancel"))
        assertTrue(cancelled.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled).resultCode)
        assertEquals(0, runBlocking { manager.getSavedIntPreference(cancelId) })

        val saved = Robolectric.buildActivity(NewsWidgetConfigureActivity::class.java, placeCard(saveId)).setup().get()
        tap(saved, bounds(radios(saved.window.decorView)[2]))
        tap(saved, bounds(saved.findViewById(R.id.news_widget_config_save)))
        LauncherStart.load { runBlocking { manager.getSavedIntPreference(saveId) } == 2 }
        assertEquals(2, runBlocking { manager.getSavedIntPreference(saveId) })
        assertEquals(Activity.RESULT_OK, shadowOf(saved).resultCode)
        assertEquals(saveId, shadowOf(saved).resultIntent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0))
    }
}
