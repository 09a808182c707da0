package com.samsung.android.app.spage.news.ui.today.view.compose

import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import java.lang.reflect.Proxy
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.samsung.android.app.spage.news.domain.common.entity.FollowingShortcutsData
import com.samsung.android.app.spage.news.domain.common.entity.SectionItem
import com.samsung.android.app.spage.news.domain.common.entity.SectionType
import com.samsung.android.app.spage.news.domain.common.entity.ShortcutType
import com.samsung.android.app.spage.news.domain.common.entity.TemplateType
import com.samsung.android.app.spage.news.domain.developer.repository.DeveloperRepository
import com.samsung.android.app.spage.news.ui.compose.util.createFlowProvider
import com.samsung.android.app.spage.news.ui.template.event.UiEvent
import com.samsung.android.app.spage.news.ui.today.event.ShortCutCardEvent
import kotlinx.coroutines.flow.flowOf
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.compose.KoinContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The Today following-shortcuts section shows a card for each followed source, and a tap on one opens that source. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FollowingShortcutsTemplateTest {

    @Before
    fun setUp() {
        startKoin { modules(module {
            single<DeveloperRepository> {
                // The developer settings' debug overlay is off.
                Proxy.newProxyInstance(javaClass.classLoader, arrayOf(DeveloperRepository::class.java)) { _, method, _ ->
                    when (method.name) { "observeConfig" -> flowOf(false); "hashCode" -> 0; "equals" -> false; else -> null }
                } as DeveloperRepository
            }
        }) }
    }

    @After
    fun tearDown() = stopKoin()

    private fun View.composeRoot(): ViewRootForTest? =
        this as? ViewRootForTest ?: (this as? ViewGroup)?.let { group ->
            (0 until group.childCount).firstNotNullOfOrNull { group.getChildAt(it).composeRoot() }
        }

    private fun SemanticsNode.all(): List<SemanticsNode> = listOf(this) + children.flatMap { it.all() }

    @Test
    fun aTapOnAShortcutOpensItsSource() {
        val shortcuts = listOf("Sports", "Science", "Daily", "World").mapIndexed { i, title ->
            FollowingShortcutsData(
                type = if (i < 2) ShortcutType.CATEGORY else ShortcutType.PUBLISHER, themeColor = null, imageUrl = "",
                isFollowing = true, itemId = "id$i", itemTitle = title, sectionId = "s1", sectionName = "Following",
            )
        }
        val section = SectionItem(
            sectionId = "s1", sectionName = "Following", sectionType = SectionType.FollowingShortcuts, sectionSummary = "",
            followingType = "", isFollowed = false, templateType = TemplateType.FOLLOWING_SHORTCUTS,
            sectionCurationType = "", contents = shortcuts,
        )
        val events = mutableListOf<UiEvent>()
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent { KoinContext { FollowingShortcutsTemplate(section, colorSource = createFlowProvider()) { events += it } } }
        shadowOf(Looper.getMainLooper()).idle()

        val cards = activity.window.decorView.composeRoot()!!.semanticsOwner.rootSemanticsNode.all()
            .filter { it.config.getOrNull(SemanticsActions.OnClick) != null }
        assertEquals(4, cards.size)
        cards.single { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == "Science" } }
            .config[SemanticsActions.OnClick].action!!.invoke()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("id1", events.filterIsInstance<ShortCutCardEvent.ShareSectionEvent>().single().data.itemId)
    }
}
