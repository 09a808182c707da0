package com.samsung.android.app.spage.news.ui.notification.center.compose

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
import com.samsung.android.app.spage.news.domain.common.entity.ArticleData
import com.samsung.android.app.spage.news.domain.notification.repository.NotificationRepository
import com.samsung.android.app.spage.news.domain.thumbsup.repository.ThumbsUpRepository
import com.samsung.android.app.spage.news.ui.notification.center.view.NotificationCenterUiState
import com.samsung.android.app.spage.news.ui.notification.center.vm.NotificationCenterViewModel
import com.samsung.android.app.spage.news.ui.template.event.ArticleClickEvent
import com.samsung.android.app.spage.news.ui.template.model.TemplateSectionEventData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import com.samsung.android.app.spage.news.domain.developer.repository.DeveloperRepository
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import kotlinx.coroutines.flow.flowOf
import org.koin.compose.KoinContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The notification centre lists each history as a card over its footer, and a tap on a card is handed on as that article's click. */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NotificationCenterMainTest {

    @Before
    fun setUp() {
        Dispatchers.setMain(UnconfinedTestDispatcher())
        startKoin {
            modules(module {
                single<NotificationRepository> { error("not used") }
                single<ThumbsUpRepository> { error("not used") }
                single<DeveloperRepository> {
                    // The developer settings' debug overlay is off.
                    Proxy.newProxyInstance(javaClass.classLoader, arrayOf(DeveloperRepository::class.java)) { _, method, _ ->
                        when (method.name) { "observeConfig" -> flowOf(false); "hashCode" -> 0; "equals" -> false; else -> null }
                    } as DeveloperRepository
                }
            })
        }
    }

    @After
    fun tearDown() {
        stopKoin()
        Dispatchers.resetMain()
    }

    private fun View.composeRoot(): ViewRootForTest? =
        this as? ViewRootForTest ?: (this as? ViewGroup)?.let { group ->
            (0 until group.childCount).firstNotNullOfOrNull { group.getChildAt(it).composeRoot() }
        }

    private fun SemanticsNode.all(): List<SemanticsNode> = listOf(this) + children.flatMap { it.all() }

    private fun article(id: String, title: String) =
        ArticleData(contentId = id, title = title, publisher = "Daily", sectionId = "noti", sectionName = "Noti", slotType = "list")

    @Test
    fun historiesShowAsCardsAndATapOpensThatArticle() {
        val viewModel = NotificationCenterViewModel()
        val seen = mutableListOf<TemplateSectionEventData>()
        val scope = CoroutineScope(Dispatchers.Main)
        scope.launch { viewModel.events.collect { seen += it } }
        val state = NotificationCenterUiState.Success(listOf(article("n1", "Storm warning"), article("n2", "Markets rally")), 48)

        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent { KoinContext { NotificationCenterMain(state, viewModel) } }
        shadowOf(Looper.getMainLooper()).idle()

        val nodes = activity.window.decorView.composeRoot()!!.semanticsOwner.rootSemanticsNode.all()
        fun card(title: String) = nodes.single { node ->
            node.config.getOrNull(SemanticsActions.OnClick) != null &&
                node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty().any { it.startsWith("$title,") }
        }
        card("Markets rally")
        assertTrue(nodes.any { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { "48" in it.text } })

        card("Storm warning").config[SemanticsActions.OnClick].action!!.invoke()
        shadowOf(Looper.getMainLooper()).idle()
        scope.cancel()

        val click = seen.single().templateSectionEvent as ArticleClickEvent.ArticleCardClicked
        assertEquals("n1", click.articleData.contentId)
    }
}
