package com.samsung.android.app.spage.news.ui.today.view

import android.graphics.Color
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.TextLayoutResult
import androidx.core.view.drawToBitmap
import com.samsung.android.app.spage.start.LauncherStart
import com.samsung.android.app.spage.start.LauncherStart.Companion.tap
import com.samsung.android.app.spage.start.LauncherStart.Companion.touch
import com.samsung.android.app.spage.start.LauncherStart.Companion.views
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The News tab of README's start (a shop demo device) drawn on a 411 x 891 dp xxhdpi screen, used by a finger: touches
 * sent through the window. The local server serves each card's image as a solid square in its category's colour.
 */
@RunWith(LauncherStart.Runner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class NewsFeedCardsTest {
    @After
    fun stop() = stopKoin()

    private fun View.nodes(): List<SemanticsNode> =
        (if (this is ViewRootForTest) semanticsOwner.unmergedRootSemanticsNode.let { listOf(it) + it.all() } else emptyList()) +
            ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).nodes() } } ?: emptyList())

    private fun SemanticsNode.all(): List<SemanticsNode> = children + children.flatMap { it.all() }

    private fun SemanticsNode.text() = config.getOrNull(SemanticsProperties.Text).orEmpty().joinToString { it.text }

    private fun SemanticsNode.description() = config.getOrNull(SemanticsProperties.ContentDescription).orEmpty().joinToString()

    private fun tap(root: View, at: Rect) = tap(root, at.center.x, at.center.y)

    /** The card whose description begins with [title], once the feed shows it. */
    private fun card(root: View, title: String): Rect {
        LauncherStart.load { root.nodes().any { it.description().startsWith(title) } }
        return root.nodes().first { it.description().startsWith(title) }.boundsInWindow
    }

    @Test
    @Config(instrumentedPackages = ["com.samsung.android.app.spage.news.ui.today.view.images"])
    fun theFirstCardShowsItsImageFromTheServer() {
        LauncherStart.prepareDevice(shopDemo = true)
        val root = LauncherStart.launchAndLoad().window.decorView
        val card = card(root, "Summit ends with a trade accord")
        // The image fills the card's top; the story is in World, whose colour is #3366CC.
        fun shown() = root.drawToBitmap().getPixel(card.center.x.toInt(), card.top.toInt() + 100)
        LauncherStart.load { shown() == Color.parseColor("#3366CC") }
        assertEquals(Integer.toHexString(Color.parseColor("#3366CC")), Integer.toHexString(shown()))
    }

    @Test
    @Config(instrumentedPackages = ["com.samsung.android.app.spage.news.ui.today.view.list"])
    fun aTopStoriesListCardShowsItsPartsAndATapOnMoreOptionsOpensItsMenu() {
        LauncherStart.prepareDevice(shopDemo = true)
        val root = LauncherStart.launchAndLoad().window.decorView
        val card = card(root, "Markets close higher on rate hopes")
        fun inCard(node: SemanticsNode) = card.intersect(node.boundsInWindow) == node.boundsInWindow && !node.boundsInWindow.isEmpty
        val nodes = root.nodes().filter { inCard(it) }

        val title = nodes.single { it.text() == "Markets close higher on rate hopes" }
        val layout = mutableListOf<TextLayoutResult>().also { title.config[SemanticsActions.GetTextLayoutResult].action!!(it) }.single()
        assertFalse("the title is whole", layout.hasVisualOverflow)
        assertTrue(nodes.any { it.text() == "25 minutes ago" })
        val like = nodes.first { it.description() == "Like, Off" }.boundsInWindow
        val more = nodes.first { it.description() == "More options" }.boundsInWindow
        // Each at least 24 dp across.
        assertTrue("$like $more", like.width >= 72 && more.width >= 72 && like.right <= more.left)

        // Beside the title, the story's image (Business, #2E7D32) is a square of the thumbnail's size, 80 dp.
        val y = title.boundsInWindow.center.y.toInt()
        fun image() = root.drawToBitmap().let { s -> (0 until s.width).filter { s.getPixel(it, y) == Color.parseColor("#2E7D32") } }
        LauncherStart.load { image().isNotEmpty() }
        assertEquals(240, image().size)
        assertTrue(image().first() > title.boundsInWindow.right)

        tap(root, more)
        LauncherStart.load(10)
        val menu = views(shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView).filterIsInstance<TextView>().map { it.text.toString() }
        assertTrue(menu.toString(), "Hide Metro Courier" in menu)
    }

    @Test
    @Config(instrumentedPackages = ["com.samsung.android.app.spage.news.ui.today.view.top"])
    fun aDragUpShowsARoundGoToTopButtonWhoseTapBringsTheFeedBack() {
        LauncherStart.prepareDevice(shopDemo = true)
        val root = LauncherStart.launchAndLoad().window.decorView
        card(root, "Summit ends with a trade accord")
        fun feed() = root.nodes().first { it.config.getOrNull(SemanticsActions.ScrollToIndex) != null }
        val x = feed().boundsInWindow.center.x
        val from = feed().boundsInWindow.bottom - 200f
        val down = SystemClock.uptimeMillis()
        touch(root, MotionEvent.ACTION_DOWN, x, from, down)
        for (step in 1..20) touch(root, MotionEvent.ACTION_MOVE, x, from - step * 50f, down)
        touch(root, MotionEvent.ACTION_UP, x, from - 1000f, down)
        assertTrue(feed().config[SemanticsProperties.VerticalScrollAxisRange].value() > 0f)

        // The button: a bare one, with no label or children, and no long press (the cards' icon buttons show a tooltip on one).
        val button = root.nodes().single {
            it.config.getOrNull(SemanticsProperties.Role) == Role.Button && it.description().isEmpty() && it.children.isEmpty() && !it.config.contains(SemanticsActions.OnLongClick)
        }.boundsInWindow
        // 40 dp across, in the middle of the screen.
        assertEquals("$button", 120f, button.width)
        assertEquals("$button", 120f, button.height)
        assertEquals(root.width / 2f, button.center.x, 1f)

        tap(root, button)
        LauncherStart.load(20) { feed().config[SemanticsProperties.VerticalScrollAxisRange].value() == 0f }
        assertEquals(0f, feed().config[SemanticsProperties.VerticalScrollAxisRange].value())
    }
}
