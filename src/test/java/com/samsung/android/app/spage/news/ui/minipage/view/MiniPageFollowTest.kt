package com.samsung.android.app.spage.news.ui.minipage.view

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageButton
import android.widget.ListView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.samsung.android.app.spage.news.common.intent.IntentUtil
import com.samsung.android.app.spage.news.domain.category.entity.NewsCategoryEntity
import com.samsung.android.app.spage.news.domain.minipage.entity.MiniPageProperty
import com.samsung.android.app.spage.news.domain.minipage.entity.MiniPageType
import com.samsung.android.app.spage.start.LauncherStart
import com.samsung.android.app.spage.start.LauncherStart.Companion.views
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowPopupMenu

/**
 * After README's start (a shop demo device on the local server): a publisher's mini page, opened as the app
 * opens it, reads Follow on its button, and Following once it is tapped, and opened again lists its stories; a
 * category's page lists the followed categories under its Topics button, and one chosen there opens its page with
 * its stories, the followed publisher's among them; More headlines
 * opens the top stories page with the edition's top stories. A sandbox of its own: App Startup
 * starts Koin once a process.
 */
@RunWith(LauncherStart.Runner::class)
@Config(instrumentedPackages = ["com.samsung.android.app.spage.minipagefollow"])
class MiniPageFollowTest {
    @After
    fun stop() = stopKoin()

    @Test
    fun followOnAPublishersPageAndTopicsOnACategorysPage() {
        LauncherStart.prepareDevice(shopDemo = true)
        val main = LauncherStart.launchAndLoad()
        IntentUtil.openMiniPage(main, MiniPageProperty(MiniPageType.PUBLISHER, "p-metro", "Metro Courier"))
        val intent: Intent = shadowOf(main).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(main.packageManager.resolveActivity(intent, 0)!!.activityInfo.let { it.targetActivity ?: it.name }) as Class<Activity>
        val page = Robolectric.buildActivity(type, intent).setup().get()
        fun texts() = LauncherStart.textsOf(page.window.decorView)
        LauncherStart.load { "Follow" in texts() }
        assertTrue(texts().toString(), "Follow" in texts())

        LauncherStart.click(page, "Follow")
        LauncherStart.load { "Following" in texts() }
        assertTrue(texts().toString(), "Following" in texts() && "Follow" !in texts())
        IntentUtil.openMiniPage(main, MiniPageProperty(MiniPageType.PUBLISHER, "p-metro", "Metro Courier"))
        val followed = Robolectric.buildActivity(type, shadowOf(main).nextStartedActivity).setup().get()
        LauncherStart.load { "Markets close higher on rate hopes" in stories(followed) }
        assertTrue(LauncherStart.textsOf(followed.window.decorView).toString(), "Markets close higher on rate hopes" in stories(followed))

        // More headlines under Top stories (scrolled to) opens the top stories page, which shows the stories (their cards' descriptions).
        LauncherStart.load { ("More headlines" in LauncherStart.textsOf(main.window.decorView)).also { if (!it) nodes(main.window.decorView).any { n -> scrollDown(n) } } }
        LauncherStart.click(main, "More headlines")
        val headlines = Robolectric.buildActivity(type, shadowOf(main).nextStartedActivity).setup().get()
        LauncherStart.load { "Summit ends with a trade accord" in stories(headlines) }
        assertTrue(stories(headlines), "Summit ends with a trade accord" in stories(headlines))

        // Categories followed from their pages' more menus; the Topics button lists them, and one opens its page.
        fun button(page: Activity, label: String) = views(page.window.decorView).filterIsInstance<ImageButton>().firstOrNull { it.contentDescription == label }
        val category = listOf("business" to "Business", "world" to "World").map { (id, name) ->
            IntentUtil.openMiniPage(main, MiniPageProperty(MiniPageType.CATEGORY, id, name))
            Robolectric.buildActivity(type, shadowOf(main).nextStartedActivity).setup().get().also { p ->
                // The page reads its follow state after it shows, and until then its menu offers Unfollow.
                fun menu() = button(p, "More options")?.run { performClick(); ShadowPopupMenu.getLatestPopupMenu().menu }
                LauncherStart.load { menu()?.getItem(0)?.title == "Follow $name" }
                ShadowPopupMenu.getLatestPopupMenu().menu.performIdentifierAction(0, 0)
                LauncherStart.load(10)
            }
        }.last()
        button(category, "Topics")!!.performClick()
        val list = views(shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView).filterIsInstance<ListView>().single()
        val names = (0 until list.adapter.count).map { (list.adapter.getItem(it) as NewsCategoryEntity).name }
        assertTrue(names.toString(), "Business" in names)
        list.performItemClick(list, names.indexOf("Business"), 0)
        LauncherStart.load { "Business" in LauncherStart.textsOf(category.window.decorView) }
        assertTrue(LauncherStart.textsOf(category.window.decorView).toString(), "Business" in LauncherStart.textsOf(category.window.decorView))
        LauncherStart.load { "Markets close higher on rate hopes" in stories(category) }
        assertTrue(stories(category), "Markets close higher on rate hopes" in stories(category))
    }

    private fun nodes(view: View): List<SemanticsNode> = views(view).filterIsInstance<ViewRootForTest>().map { it.semanticsOwner.unmergedRootSemanticsNode }
    private fun scrollDown(node: SemanticsNode): Boolean = node.config.getOrNull(SemanticsProperties.VerticalScrollAxisRange)
        ?.let { node.config[SemanticsActions.ScrollBy].action!!(0f, 200f) } ?: node.children.any { scrollDown(it) }
    // Robolectric draws nothing, and Compose lays a list out as it draws: each look lays the page's Compose views out anew.
    private fun stories(page: Activity): String = views(page.window.decorView).filterIsInstance<ViewRootForTest>().onEach { it.view.requestLayout() }
        .flatMap { descriptions(it.semanticsOwner.unmergedRootSemanticsNode) }.joinToString()
    private fun descriptions(node: SemanticsNode): List<String> = node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() + node.children.flatMap { descriptions(it) }
}
