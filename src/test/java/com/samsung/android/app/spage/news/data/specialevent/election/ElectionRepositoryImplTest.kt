package com.samsung.android.app.spage.news.data.specialevent.election

import android.app.Application
import android.content.Context
import androidx.paging.AsyncPagingDataDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListUpdateCallback
import androidx.test.core.app.ApplicationProvider
import com.samsung.android.app.spage.common.account.AccountRepository
import com.samsung.android.app.spage.common.account.AccountSourceFactory
import com.samsung.android.app.spage.common.account.SignedOutAccountInfo
import com.samsung.android.app.spage.common.domain.system.repository.SystemRepository2
import com.samsung.android.app.spage.common.util.AppContextHolder
import com.samsung.android.app.spage.news.common.server.LocalServerSetting
import com.samsung.android.app.spage.news.data.api.news.NewsApiConfig
import com.samsung.android.app.spage.news.data.api.news.NewsApiService
import com.samsung.android.app.spage.news.data.api.news.NewsHeaderProvider
import com.samsung.android.app.spage.news.data.specialevent.election.datasource.ElectionDataStore
import com.samsung.android.app.spage.news.data.specialevent.election.datasource.ElectionRemoteDataSource
import com.samsung.android.app.spage.news.data.specialevent.election.datasource.ElectionRemoteDataSourceImpl
import com.samsung.android.app.spage.news.data.specialevent.election.repository.ElectionRepositoryImpl
import com.samsung.android.app.spage.news.domain.common.entity.ArticleData
import com.samsung.android.app.spage.news.domain.freeserver.repository.FreeServerRepository
import com.samsung.android.app.spage.news.domain.publisher.repository.PublisherRepository
import com.samsung.android.app.spage.newtrofit.ApiConfig
import com.samsung.android.app.spage.newtrofit.addConverters
import com.samsung.android.app.spage.newtrofit.createService
import com.samsung.android.app.spage.server.LocalServer
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import java.lang.reflect.Proxy

/** A candidate's profile and articles paged from the local server through ElectionRepositoryImpl, and the profile marked visited. */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ElectionRepositoryImplTest {
    private val server = LocalServer.start().also { System.setProperty(LocalServerSetting.PROPERTY, it.url()) }
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val news: NewsApiService = Retrofit.Builder().baseUrl(NewsApiConfig.getBaseUrl()).addConverters().build()
        .createService(NewsApiService::class.java, context, ApiConfig().apply { addHeader(NewsHeaderProvider(this@ElectionRepositoryImplTest.context)) })

    @Before
    fun start() {
        Dispatchers.setMain(UnconfinedTestDispatcher())
        AppContextHolder.appContext = context
        startKoin {
            modules(
                module {
                    single<ElectionRemoteDataSource> { ElectionRemoteDataSourceImpl(news) }
                    single<AccountRepository> { AccountSourceFactory.createAccountSource(context, SignedOutAccountInfo) }
                    single<FreeServerRepository> {
                        object : FreeServerRepository {
                            override fun getServerKey() = ""

                            override fun getServerUrl() = ""
                        }
                    }
                    single<SystemRepository2> { proxy(SystemRepository2::class.java, "device-1") }
                    // No publisher is blocked.
                    single<PublisherRepository> { proxy(PublisherRepository::class.java, "") }
                },
            )
        }
    }

    @After
    fun stop() {
        stopKoin()
        Dispatchers.resetMain()
        server.stop()
        System.clearProperty(LocalServerSetting.PROPERTY)
    }

    @Test
    fun aCandidatesArticlesLoadWithTheProfileAndTheVisitIsStored() = runBlocking(Dispatchers.IO) {
        withTimeout(30_000) {
            val repository = ElectionRepositoryImpl(ElectionRemoteDataSourceImpl(news), ElectionDataStore(context))
            val profile = async(start = CoroutineStart.UNDISPATCHED) { repository.observeSelection().first() }
            val differ = AsyncPagingDataDiffer(ArticleDiff, NoUpdates, Dispatchers.Main, Dispatchers.IO)
            val paging = launch { repository.observeResults("c-ada", "").collectLatest { differ.submitData(it) } }
            while (differ.snapshot().items.isEmpty()) delay(50)
            paging.cancel()

            val articles = differ.snapshot().items
            assertEquals((1..articles.size).toList(), articles.map { it.itemPosition })
            assertTrue(articles.all { it.sectionId == "candidate-c-ada" && it.newsUrl.isNotEmpty() })
            assertEquals("Ada Reyes", profile.await().name)

            assertFalse(repository.observeCandidate("c-ada").first())
            repository.fetchElection("c-ada")
            assertTrue(repository.observeCandidate("c-ada").first())
        }
    }

    private fun <T> proxy(type: Class<T>, answer: Any): T =
        type.cast(Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, _, _ -> answer })

    private object ArticleDiff : DiffUtil.ItemCallback<ArticleData>() {
        override fun areItemsTheSame(oldItem: ArticleData, newItem: ArticleData) = oldItem.contentId == newItem.contentId

        override fun areContentsTheSame(oldItem: ArticleData, newItem: ArticleData) = oldItem == newItem
    }

    private object NoUpdates : ListUpdateCallback {
        override fun onInserted(position: Int, count: Int) {}

        override fun onRemoved(position: Int, count: Int) {}

        override fun onMoved(fromPosition: Int, toPosition: Int) {}

        override fun onChanged(position: Int, count: Int, payload: Any?) {}
    }
}
