package com.samsung.android.app.spage.news.ui.widget

import android.app.Activity
import android.app.Application
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProviderInfo
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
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
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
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
 * Save keeps the picked shape for that widget and answers OK, Cancel answers cancelled.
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
}
