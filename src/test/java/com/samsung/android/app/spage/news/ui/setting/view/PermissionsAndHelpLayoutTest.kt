package com.samsung.android.app.spage.news.ui.setting.view

import android.app.Activity
import android.graphics.Rect
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import com.samsung.android.app.spage.R
import com.samsung.android.app.spage.start.LauncherStart
import com.samsung.android.app.spage.start.LauncherStart.Companion.tap
import com.samsung.android.app.spage.start.LauncherStart.Companion.views
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** Settings' Permissions and Contact us pages after README's start (a shop demo device), each opened by a finger: More options, Settings, then its row. */
@RunWith(LauncherStart.Runner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class PermissionsAndHelpLayoutTest {
    @After
    fun stop() = stopKoin()

    private fun box(view: View) = Rect().also { view.getGlobalVisibleRect(it) }

    /** The page that a tap on Settings' row [row] starts. */
    private fun open(row: String): Activity {
        LauncherStart.prepareDevice(shopDemo = true)
        val main = LauncherStart.launchAndLoad()
        tap(views(main.window.decorView).single { it.contentDescription == "More options" && it.getGlobalVisibleRect(Rect()) })
        val menu = views(shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView).filterIsInstance<ListView>().single()
        tap(views(menu).filterIsInstance<TextView>().single { it.text == "Settings" })
        val settings = Robolectric.buildActivity(SettingsActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        LauncherStart.load(20)
        tap(views(settings.window.decorView).filterIsInstance<TextView>().single { it.text == row })
        return Robolectric.buildActivity(SettingsActivity::class.java, shadowOf(settings).nextStartedActivity).setup().get().also { LauncherStart.load(20) }
    }

    /** No two of the texts and images shown on [page] (the toolbar's title and back arrow among them) overlap. */
    private fun assertApart(page: Activity) {
        val shown = views(page.window.decorView).filter { it.isShown && (it is TextView && it.text.isNotBlank() || it is ImageView && it.drawable != null) }
            .map { ((it as? TextView)?.text ?: it.contentDescription).toString() to box(it) }
        for ((i, a) in shown.withIndex()) for (b in shown.drop(i + 1)) assertFalse("$a overlaps $b", Rect.intersects(a.second, b.second))
    }

    @Test
    @Config(instrumentedPackages = ["com.samsung.android.app.spage.perm.permissions"])
    fun thePermissionsPageShowsItsTitleAndEachRowsImageNameAndDescriptionApart() {
        val page = open("Permissions")

        val texts = LauncherStart.textsOf(page.window.decorView)
        assertTrue(texts.toString(), texts.containsAll(listOf("Notifications", "Used to send you breaking news and other notifications.")))
        assertApart(page)
    }

    @Test
    @Config(instrumentedPackages = ["com.samsung.android.app.spage.perm.help"])
    fun theContactUsPageListsItsRowsBelowItsToolbarAndAskAQuestionOpensItsForm() {
        val page = open("Contact us")
        val rows = listOf("FAQ", "Ask a question", "My questions").map { text -> views(page.window.decorView).filterIsInstance<TextView>().single { it.text == text } }

        assertApart(page)
        val toolbar = box(page.findViewById(R.id.toolbar))
        assertTrue(rows.map { box(it) }.toString(), rows.all { box(it).top >= toolbar.bottom })
        tap(rows[1])
        assertEquals("/ticket/createQuestionTicket.do", Uri.parse(shadowOf(page).nextStartedActivity.dataString).getQueryParameter("targetUrl"))
    }
}
