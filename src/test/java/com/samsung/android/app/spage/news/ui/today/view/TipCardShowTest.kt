package com.samsung.android.app.spage.news.ui.today.view

import android.graphics.Color
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.core.view.drawToBitmap
import com.samsung.android.app.spage.R
import com.samsung.android.app.spage.start.LauncherStart
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.util.concurrent.TimeUnit

/** On the News tab of README's start (a shop demo device), the server's tip-card section shows the top tip, whose Not now dismisses it; drawn, its texts and More headlines above it read. */
@RunWith(LauncherStart.Runner::class)
@Config(instrumentedPackages = ["com.samsung.android.app.spage.news.ui.today.view.tipcard"])
class TipCardShowTest {
    @After
    fun stop() = stopKoin()

    private fun View.nodes(): List<SemanticsNode> =
        (if (this is ViewRootForTest) semanticsOwner.unmergedRootSemanticsNode.let { listOf(it) + it.all() } else emptyList()) +
            ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).nodes() } } ?: emptyList())

    private fun SemanticsNode.all(): List<SemanticsNode> = children + children.flatMap { it.all() }

    private fun SemanticsNode.text() = config.getOrNull(SemanticsProperties.Text).orEmpty().joinToString { it.text }

    private fun idle() = repeat(20) {
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS)
        Thread.sleep(50)
    }

    @Test
    fun theTopTipShowsAndNotNowDismissesIt() {
        LauncherStart.prepareDevice(shopDemo = true)
        val activity = LauncherStart.launchAndLoad()
        val title = activity.getString(R.string.tip_card_breaking_news_title)
        // The feed's list scrolled down to the section after the headlines.
        activity.window.decorView.nodes().first { it.config.getOrNull(SemanticsActions.ScrollToIndex) != null }
            .config[SemanticsActions.ScrollToIndex].action!!.invoke(1)
        idle()
        assertTrue(LauncherStart.textsOf(activity.window.decorView).toString(), title in LauncherStart.textsOf(activity.window.decorView))

        val notNow = activity.getString(R.string.tip_card_not_now)
        // The button's text node or the clickable node around it.
        val button = activity.window.decorView.nodes().first { it.text() == notNow }
        generateSequence(button) { it.parent }.first { it.config.getOrNull(SemanticsActions.OnClick) != null }
            .config[SemanticsActions.OnClick].action!!.invoke()
        idle()

        assertFalse(title in LauncherStart.textsOf(activity.window.decorView))
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(instrumentedPackages = ["com.samsung.android.app.spage.news.ui.today.view.tipcard.drawn"], qualifiers = "w411dp-h891dp-xxhdpi")
    fun theTipAndTheHeadlinesFooterAreDrawnReadable() {
        LauncherStart.prepareDevice(shopDemo = true)
        val activity = LauncherStart.launchAndLoad()
        // The headlines' footer above, the tip below.
        val list = activity.window.decorView.nodes().first { it.config.getOrNull(SemanticsActions.ScrollToIndex) != null }
        list.config[SemanticsActions.ScrollToIndex].action!!.invoke(1)
        list.config[SemanticsActions.ScrollBy].action!!.invoke(0f, -600f)
        idle()
        val screen = activity.window.decorView.drawToBitmap()
        for (id in listOf(R.string.mini_page_headline_link_text, R.string.tip_card_breaking_news_title, R.string.tip_card_not_now, R.string.tip_card_turn_on)) {
            val b = activity.window.decorView.nodes().first { it.text() == activity.getString(id) && it.boundsInWindow.width > 0 && it.boundsInWindow.right <= screen.width }.boundsInWindow
            val l = (b.left.toInt() until b.right.toInt()).flatMap { x -> (b.top.toInt() until b.bottom.toInt()).map { y -> Color.luminance(screen.getPixel(x, y)) } }
            // The text's contrast with what lies behind it.
            assertTrue(activity.getString(id), (l.max() + 0.05f) / (l.min() + 0.05f) > 4.5f)
        }
    }
}
