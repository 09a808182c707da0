package com.samsung.android.app.spage.news.ui.today.view

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.samsung.android.app.spage.start.LauncherStart
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.annotation.Config

/**
 * README's start (a shop demo device): scrolled through, the News tab shows the local server's special sections (spotlight, live
 * news, the election banner, the election's countdown, summary and calendar, the games' countdown, medal table and schedule), and
 * the For you tab its following shortcuts, each through the app's converter and template of its type.
 */
@RunWith(LauncherStart.Runner::class)
@Config(instrumentedPackages = ["com.samsung.android.app.spage.news.ui.today.view.special"])
class SpecialSectionsShowTest {
    @After
    fun stop() = stopKoin()

    private fun View.nodes(): List<SemanticsNode> =
        (if (this is ViewRootForTest) semanticsOwner.unmergedRootSemanticsNode.let { listOf(it) + it.all() } else emptyList()) +
            ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).nodes() } } ?: emptyList())

    private fun SemanticsNode.all(): List<SemanticsNode> = children + children.flatMap { it.all() }

    private fun SemanticsNode.text() = config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }

    @Test
    fun eachSpecialSectionShows() {
        LauncherStart.prepareDevice(shopDemo = true)
        val activity = LauncherStart.launchAndLoad()
        val root = activity.window.decorView
        val shown = mutableSetOf<String>()
        // Down the tab's list (the News tab's, then the For you tab's), section by section, as far as its pages go.
        fun scrollDown(firstSection: String, sections: Int) {
            val scroll = root.nodes().first { n -> n.config.getOrNull(SemanticsActions.ScrollToIndex) != null && n.all().any { firstSection in it.text() } }
            for (i in 0 until sections) {
                if (runCatching { scroll.config[SemanticsActions.ScrollToIndex].action!!.invoke(i) }.isFailure) break
                LauncherStart.load(20)
                shown += LauncherStart.textsOf(root)
                shown += root.nodes().flatMap { it.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() }
            }
        }
        scrollDown("Top stories", 12)
        LauncherStart.click(activity, "For you")
        LauncherStart.load(20)
        scrollDown("Your briefing", 4)

        val expected = listOf(
            "City marathon", "News One, Morning headlines", "Candidates, dates and the latest news",
            "Election day", "Voters choose a new governor.", "Final debate",
            "Closing ceremony", "KEN", "100 m final", "Shortcuts",
        )
        assertTrue("missing ${expected - shown}", shown.containsAll(expected))
    }
}
