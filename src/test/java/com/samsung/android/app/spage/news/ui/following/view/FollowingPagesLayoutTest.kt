package com.samsung.android.app.spage.news.ui.following.view

import android.app.Activity
import android.graphics.Color
import android.graphics.Rect
import android.view.View
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.core.view.drawToBitmap
import androidx.recyclerview.widget.RecyclerView
import com.samsung.android.app.spage.R
import com.samsung.android.app.spage.news.ui.common.widget.PhotoCheckBox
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * After README's start (a shop demo device), the Following tab and the pages that its section
 * headers open, Manage locations, Manage news topics and Manage news sources, reached by a finger's
 * taps and drawn: the tab's section titles lie under no divider band, the pages' toolbar, search
 * field, count and rows lie apart, the list's rounded corners cut no row's name, and a tapped topic
 * or source shows a mark.
 */
@RunWith(LauncherStart.Runner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class FollowingPagesLayoutTest {
    @After
    fun stop() = stopKoin()

    /** The texts (or hints) on [activity]'s screen, each with its box in the window. */
    private fun texts(activity: Activity): List<Pair<String, Rect>> = views(activity.window.decorView).filterIsInstance<TextView>().mapNotNull { v ->
        val text = v.text.ifBlank { v.hint ?: "" }.toString()
        Rect().takeIf { text.isNotBlank() && v.isShown && v.getGlobalVisibleRect(it) }?.let { text to it }
    }

    /** The Following tab, opened by a tap on its tab, with its recommendations loaded. */
    private fun followingTab(): Activity {
        LauncherStart.prepareDevice(shopDemo = true)
        val main = LauncherStart.launchAndLoad()
        // The tab bar is drawn by Compose: the tap goes to the middle of its Following label.
        fun find(node: SemanticsNode): SemanticsNode? = node.takeIf { "Following" in node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } } ?: node.children.firstNotNullOfOrNull { find(it) }
        val label = views(main.window.decorView).filterIsInstance<ViewRootForTest>().firstNotNullOf { find(it.semanticsOwner.unmergedRootSemanticsNode) }
        tap(main.window.decorView, label.boundsInWindow.center.x, label.boundsInWindow.center.y)
        LauncherStart.load { texts(main).any { it.first == "Suggested sources" } }
        return main
    }

    /** The page that a tap on the [section] header of [main]'s Following tab opens, with its list loaded. */
    private fun manage(section: String, row: String, main: Activity = followingTab()): Activity {
        tap(views(main.window.decorView).first { it.id == R.id.follow_header_container && views(it).any { t -> t is TextView && t.text == section } })
        LauncherStart.load(5)
        val intent = shadowOf(main).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(main.packageManager.resolveActivity(intent, 0)!!.activityInfo.let { it.targetActivity ?: it.name }) as Class<Activity>
        return Robolectric.buildActivity(type, intent).setup().get().also { page -> LauncherStart.load { texts(page).any { it.first == row } } }
    }

    /** [title] shows and no two texts on [page] overlap; after a tap on Search and [query] typed, [found] is listed below the field, and still none overlap. */
    private fun noTextOverAnother(page: Activity, title: String, query: String, found: String) {
        fun overlaps() = texts(page).let { all -> all.flatMap { a -> all.filter { b -> a !== b && Rect.intersects(a.second, b.second) }.map { b -> "${a.first} over ${b.first}" } } }
        assertTrue(texts(page).toString(), texts(page).any { it.first == title })
        assertEquals(emptyList<String>(), overlaps())
        tap(views(page.window.decorView).single { it.id == R.id.menu_search })
        views(page.window.decorView).filterIsInstance<TextView>().single { it.id == androidx.appcompat.R.id.search_src_text }.setText(query)
        LauncherStart.load { texts(page).any { it.first == found } }
        val (field, row) = listOf(query, found).map { t -> texts(page).first { it.first == t }.second }
        assertTrue("$field above $row", field.bottom <= row.top)
        assertEquals(emptyList<String>(), overlaps())
    }

    /** [page]'s list rows with their boxes in the window. */
    private fun rows(page: Activity): List<Pair<View, Rect>> = views(page.window.decorView).filterIsInstance<RecyclerView>().first().let { list ->
        (0 until list.childCount).map { list.getChildAt(it) }.mapNotNull { row -> Rect().takeIf { row.isShown && row.getGlobalVisibleRect(it) }?.let { row to it } }
    }

    /** The names on [page]'s list rows, each with its box in the window. */
    private fun names(page: Activity): List<Pair<String, Rect>> = rows(page).flatMap { views(it.first) }.filterIsInstance<TextView>().mapNotNull { t ->
        Rect().takeIf { t.text.isNotBlank() && t.isShown && t.getGlobalVisibleRect(it) }?.let { t.text.toString() to it }
    }

    /** The pixels that [name]'s row's check mark draws on [page]'s screen: those in its check box's box unlike the list beside them. */
    private fun mark(page: Activity, name: String): Int {
        val screen = page.window.decorView.drawToBitmap()
        val row = rows(page).single { (row, _) -> views(row).any { it is TextView && it.text.toString() == name } }.first
        val box = Rect().takeIf { views(row).single { it is PhotoCheckBox }.getGlobalVisibleRect(it) } ?: return 0
        return (box.left until box.right).sumOf { x -> (box.top until box.bottom).count { y -> screen.getPixel(x, y) != screen.getPixel(box.left, box.centerY()) } }
    }

    @Test
    @Config(instrumentedPackages = ["com.samsung.android.app.spage.following.mark"])
    fun aTappedTopicOrSourceShowsAMarkUntilTappedAgain() {
        val main = followingTab()
        for ((section, name) in listOf("Topics" to "World", "Sources" to "Field & Track")) {
            val page = manage(section, name, main)
            val others = names(page).map { it.first } - name
            tap(views(page.window.decorView).first { it is TextView && it.text.toString() == name })
            LauncherStart.load { mark(page, name) > 0 }
            assertTrue("$name: no mark after a tap", mark(page, name) > 0)
            assertEquals(emptyList<String>(), others.filter { mark(page, it) > 0 })
            page.finish()
            // Opened again, the page shows the followed row marked.
            val again = manage(section, name, main)
            LauncherStart.load { mark(again, name) > 0 }
            assertTrue("$name: no mark when the page opens again", mark(again, name) > 0)
            tap(views(again.window.decorView).first { it is TextView && it.text.toString() == name })
            LauncherStart.load { mark(again, name) == 0 }
            assertEquals("$name: the mark after a second tap", 0, mark(again, name))
            again.finish()
        }
    }

    @Test
    @Config(instrumentedPackages = ["com.samsung.android.app.spage.following.names"])
    fun theManagePagesRoundedCornersCutNoRowsName() {
        val main = followingTab()
        for ((section, last) in listOf("Locations" to "Texas", "Topics" to "Election", "Sources" to "The Daily Ledger")) {
            val page = manage(section, last, main)
            val screen = page.window.decorView.drawToBitmap()
            // The corners are drawn over the rows, in the colour read at the last row's bottom left.
            val corner = rows(page).last().second.let { screen.getPixel(it.left, it.bottom - 1) }
            assertTrue(names(page).toString(), names(page).any { it.first == last })
            val cut = names(page).filter { (_, b) -> (b.left until b.right).any { x -> (b.top until b.bottom).any { y -> screen.getPixel(x, y) == corner } } }
            assertEquals("$section: names under the rounded corners", emptyList<Pair<String, Rect>>(), cut)
            page.finish()
        }
    }

    @Test
    @Config(instrumentedPackages = ["com.samsung.android.app.spage.following.tab"])
    fun theFollowingTabsSectionTitlesLieUnderNoDividerBand() {
        val main = followingTab()
        val screen = main.window.decorView.drawToBitmap()
        val band = Color.rgb(0x5B, 0x89, 0x9C)
        for (title in listOf("Locations", "Suggested locations", "Topics", "Suggested topics", "Sources", "Suggested sources")) {
            val box = texts(main).first { it.first == title }.second
            // A divider is a line at most 1 dp high, and may touch the title's edge.
            val covered = (box.top until box.bottom).count { y -> screen.getPixel(box.centerX(), y) == band }
            assertTrue("$title $box: $covered px under the divider's colour", covered <= main.resources.displayMetrics.density)
        }
    }

    @Test
    @Config(instrumentedPackages = ["com.samsung.android.app.spage.following.locations"])
    fun manageLocationsShowsItsToolbarSearchCountAndRowsApart() {
        val page = manage("Locations", "Texas")
        noTextOverAnother(page, "Manage locations", "Tex", "Texas")
    }

    @Test
    @Config(instrumentedPackages = ["com.samsung.android.app.spage.following.sources"])
    fun manageNewsSourcesShowsItsToolbarSearchAndRowsApart() {
        val page = manage("Sources", "Field & Track")
        noTextOverAnother(page, "Manage news sources", "Metro", "Metro Courier")
    }
}
