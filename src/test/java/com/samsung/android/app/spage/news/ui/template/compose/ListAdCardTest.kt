package com.samsung.android.app.spage.news.ui.template.compose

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
import com.samsung.android.app.spage.news.domain.common.entity.AdType
import com.samsung.android.app.spage.news.domain.common.entity.ArticleData
import com.samsung.android.app.spage.news.ui.template.event.ArticleClickEvent
import com.samsung.android.app.spage.news.ui.template.event.UiEvent
import com.samsung.android.app.spage.news.ui.template.util.createPreviewAdProvider
import com.samsung.android.app.spage.news.ui.ad.AdDataSource
import com.samsung.android.app.spage.news.ui.ad.AdRequestInfo
import com.samsung.android.app.spage.news.domain.common.entity.Result
import com.samsung.android.app.spage.news.domain.developer.repository.DeveloperRepository
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import kotlinx.coroutines.flow.flowOf
import org.koin.compose.KoinContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** A sponsored list slot whose ad source has no ad shows its article as a news card, which opens the article. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ListAdCardTest {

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
    fun aSlotWithoutAnAdShowsTheArticleAndOpensIt() {
        val article = ArticleData(
            contentId = "a1", title = "Rates rise", publisher = "Daily", adType = AdType.Sponsored,
            sectionId = "s1", sectionName = "Top", slotType = "list",
        )
        val events = mutableListOf<UiEvent>()
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent {
            KoinContext { ListAdCard(article, 0, { events += it }, adBannerProvider = createPreviewAdProvider(withSamples = false)) }
        }
        shadowOf(Looper.getMainLooper()).idle()

        val card = activity.window.decorView.composeRoot()!!.semanticsOwner.rootSemanticsNode.all()
            .single { node ->
                node.config.getOrNull(SemanticsActions.OnClick) != null &&
                    node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty().any { it.startsWith("Rates rise,") }
            }
        card.config[SemanticsActions.OnClick].action!!.invoke()
        shadowOf(Looper.getMainLooper()).idle()

        val opened = events.filterIsInstance<ArticleClickEvent.ArticleCardClicked>().single().articleData
        assertEquals("a1", opened.contentId)
        assertEquals(AdType.Undefined, opened.adType)
    }

    @Test
    fun aSlotStillLoadingOnScreenAsksForItsAdOnceAtFirst() {
        val article = ArticleData(
            contentId = "a1", title = "Rates rise", publisher = "Daily", adType = AdType.Sponsored,
            sectionId = "s1", sectionName = "Top", slotType = "list",
        )
        val requests = mutableListOf<AdRequestInfo>()
        // An ad source whose ad has not arrived yet.
        val loading = object : AdDataSource {
            override val adTitle = "today"
            override fun canShowAd(adRequestInfo: AdRequestInfo) = false
            override fun getAdItem(adRequestInfo: AdRequestInfo): Result<*> = Result.Loading
            override fun observeAd(adRequestInfo: AdRequestInfo) = flowOf<Result<*>>(Result.Loading)
            override fun bindAd(adRequestInfo: AdRequestInfo) { requests += adRequestInfo }
        }
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent { KoinContext { ListAdCard(article, 0, {}, adBannerProvider = loading) } }
        shadowOf(Looper.getMainLooper()).idle()
        // The card's impression waits 200 ms of real time; the placeholder asks again only after two seconds.
        Thread.sleep(400)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, requests.size)
    }
}
