package com.samsung.android.app.spage.news.ui.newsdetail.view

import android.app.Application
import android.os.Looper
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import androidx.test.core.app.ApplicationProvider
import com.samsung.android.app.spage.R
import com.samsung.android.app.spage.common.util.AppContextHolder
import com.samsung.android.app.spage.news.common.data.NewsDetailInfo
import com.samsung.android.app.spage.news.common.intent.IntentUtil
import com.samsung.android.app.spage.news.domain.adservice.repository.AdServicePreferences
import com.samsung.android.app.spage.news.domain.config.repository.ConfigRepository
import com.samsung.android.app.spage.news.domain.config.usecase.SamsungNewsSupportUseCase
import com.samsung.android.app.spage.news.domain.publisher.entity.NewsPublisherEntity
import com.samsung.android.app.spage.news.domain.publisher.repository.PublisherRepository
import com.samsung.android.app.spage.news.domain.thumbsup.repository.ThumbsUpRepository
import com.samsung.android.app.spage.news.koin.module.NewsDetailKoinModule
import com.samsung.android.app.spage.start.LauncherStart
import kotlinx.coroutines.flow.flowOf
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.lang.reflect.Proxy
import java.util.concurrent.TimeUnit

/**
 * The article's floating bar (follow, thumbs-up, font and menu) shows once the page is on screen,
 * with the follow button for a publisher the app stores.
 */
@RunWith(RobolectricTestRunner::class)
// Out of the shared sandbox (the key of SystemDataSourceFactoryTest's): in some orders of the full run, state that
// earlier tests leave behind kept the bar's follow button from showing.
@Config(application = Application::class, instrumentedPackages = ["com.samsung.android.app.spage.news.data.system.datasource"])
class NewsDetailFloatingBarTest {
    @After
    fun stop() = stopKoin()

    @Test
    fun theFloatingBarShowsWithThePage() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        AppContextHolder.appContext = context
        val logo = "https://logo.example/p1.png"
        val publisher = NewsPublisherEntity("p1", "Daily", true, false, 0L, 0, "en_US", logo)
        startKoin {
            androidContext(context)
            modules(
                NewsDetailKoinModule.module,
                module {
                    // The article's publisher is stored and not liked; the service is not supported here, so no ads.
                    single<PublisherRepository> { answering(flowOf(publisher)) }
                    single<ThumbsUpRepository> { answering(flowOf(false)) }
                    single<ConfigRepository> { answering(flowOf(null)) }
                    single<AdServicePreferences> { answering(Unit) }
                    single { SamsungNewsSupportUseCase() }
                },
            )
        }
        val info = NewsDetailInfo(
            "https://news.example/a1", null, "a1", "A1", null, "p1", "Daily", logo, "#1E88E5", null, "en_US", null, null, null,
        )
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java)
            .apply { get().setTheme(R.style.NewsDetailActivityTheme) }.setup().get()
        val fragment = NewsDetailFragment.newInstance(IntentUtil.newsDetailIntent(info))
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS)
        val follow = context.getString(R.string.follow)
        assertFalse(LauncherStart.textsOf(fragment.requireView()).contains(follow))

        val webView = fragment.requireView().findViewById<WebView>(R.id.news_detail_web_view)
        shadowOf(webView).webViewClient.onPageCommitVisible(webView, info.url)
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS)

        val shown = LauncherStart.textsOf(fragment.requireView())
        assertTrue(shown.toString(), shown.contains(follow))
    }

    /** A [T] whose every method of its own gives [value]. */
    private inline fun <reified T> answering(value: Any): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { proxy, method, args ->
            when (method.name) {
                "hashCode" -> System.identityHashCode(proxy)
                "equals" -> proxy === args[0]
                "toString" -> T::class.java.simpleName
                else -> value
            }
        } as T
}
