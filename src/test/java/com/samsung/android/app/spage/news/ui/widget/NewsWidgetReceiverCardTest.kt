package com.samsung.android.app.spage.news.ui.widget

import android.app.Application
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProviderInfo
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.test.core.app.ApplicationProvider
import androidx.work.testing.WorkManagerTestInitHelper
import com.samsung.android.app.spage.SpageStringIds
import com.samsung.android.app.spage.common.util.AppContextHolder
import com.samsung.android.app.spage.news.koin.KoinInitializer
import com.samsung.android.app.spage.start.LauncherStart
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.concurrent.TimeUnit

/**
 * A card widget (the Glance receiver of the manifest) placed 2x4 on the home screen (the tall card, which
 * has prev and next), updated as the launcher updates it, shows the news of the local server; its next
 * button turns to the next news.
 */
@RunWith(LauncherStart.Runner::class)
@Config(application = Application::class)
class NewsWidgetReceiverCardTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val widgets = AppWidgetManager.getInstance(context)

    @After
    fun stop() = stopKoin()

    private fun shown(id: Int): List<String> = shadowOf(widgets).getViewFor(id)?.let { LauncherStart.textsOf(it) }.orEmpty()

    private fun load(done: () -> Boolean) {
        repeat(100) {
            if (done()) return
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS)
            Thread.sleep(50)
        }
    }

    /** The card's Next button: the clickable view around the image that the card describes as Next. */
    private fun next(view: View?): View? =
        if (view?.contentDescription == context.getString(SpageStringIds.option_next)) generateSequence(view) { it.parent as? View }.first { it.hasOnClickListeners() }
        else (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { next(g.getChildAt(it)) } }

    @Test
    fun aCardShowsTheNewsAndTurnsToTheNext() {
        AppContextHolder.appContext = context
        WorkManagerTestInitHelper.initializeTestWorkManager(context)
        LauncherStart.prepareDevice(shopDemo = false)
        KoinInitializer().create(context)
        // the provider info as the launcher has it (the receiver with its meta-data), placed 2x4
        val card = ComponentName(context, NewsWidgetReceiverCard::class.java)
        val info = AppWidgetProviderInfo().apply { provider = card }
        AppWidgetProviderInfo::class.java.getField("providerInfo").set(info, context.packageManager.getReceiverInfo(card, PackageManager.GET_META_DATA))
        shadowOf(widgets).addBoundWidget(31, info)
        widgets.updateAppWidgetOptions(31, Bundle().apply { putInt("semAppWidgetColumnSpan", 2); putInt("semAppWidgetRowSpan", 4) })

        context.sendBroadcast(Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(card).putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(31)))
        load { next(shadowOf(widgets).getViewFor(31)) != null }
        val first = shown(31)
        assertTrue(first.toString(), "Summit ends with a trade accord" in first)

        next(shadowOf(widgets).getViewFor(31))!!.performClick()
        load { shown(31) != first }
        assertTrue(shown(31).toString(), "Markets close higher on rate hopes" in shown(31))
    }
}
