package com.samsung.android.app.spage.news.ui.minipage.viewmodel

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
import com.samsung.android.app.spage.news.data.db.NewsRoom
import com.samsung.android.app.spage.news.data.minipage.MiniPageRepositoryImpl
import com.samsung.android.app.spage.news.data.minipage.datasource.MiniPageRemoteDataSource
import com.samsung.android.app.spage.news.domain.category.repository.CategoryRepository
import com.samsung.android.app.spage.news.domain.category.usecase.IsFollowedCategoryUseCase
import com.samsung.android.app.spage.news.domain.category.usecase.ObserveFollowedCategoriesUseCase
import com.samsung.android.app.spage.news.domain.common.entity.ArticleData
import com.samsung.android.app.spage.news.domain.common.entity.SectionType
import com.samsung.android.app.spage.news.domain.freeserver.repository.FreeServerRepository
import com.samsung.android.app.spage.news.domain.localregion.repository.LocalRegionRepository
import com.samsung.android.app.spage.news.domain.localregion.usecase.ObserveLocalRegionsUseCase
import com.samsung.android.app.spage.news.domain.minipage.entity.MiniPageProperty
import com.samsung.android.app.spage.news.domain.minipage.entity.MiniPageType
import com.samsung.android.app.spage.news.domain.minipage.repository.MiniPageRepository
import com.samsung.android.app.spage.news.domain.publisher.repository.PublisherRepository
import com.samsung.android.app.spage.news.domain.publisher.usecase.ObserveEnabledPublishersUseCase
import com.samsung.android.app.spage.news.domain.publisher.usecase.ObserveFollowedPublishersUseCase
import com.samsung.android.app.spage.news.domain.thumbsup.entity.ThumbsUpEntity
import com.samsung.android.app.spage.news.domain.thumbsup.repository.ThumbsUpRepository
import com.samsung.android.app.spage.newtrofit.ApiConfig
import com.samsung.android.app.spage.newtrofit.addConverters
import com.samsung.android.app.spage.newtrofit.createService
import com.samsung.android.app.spage.server.LocalServer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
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

/**
 * A category's mini page, loaded from the local server through the view model, shows its articles
 * under the page's section, at slot positions 1, 2, 3..., with the device's thumbs-ups.
 */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MiniPageViewModelTest {
    private val server = LocalServer.start().also { System.setProperty(LocalServerSetting.PROPERTY, it.url()) }
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val room = NewsRoom.buildDatabase(context)
    private val news: NewsApiService = Retrofit.Builder().baseUrl(NewsApiConfig.getBaseUrl()).addConverters().build()
        .createService(NewsApiService::class.java, context, ApiConfig().apply { addHeader(NewsHeaderProvider(this@MiniPageViewModelTest.context)) })
    private val thumbsUps = MutableStateFlow<List<ThumbsUpEntity>>(emptyList())

    /** Follows nothing: each list it is asked for is empty and each check answers false. */
    private inline fun <reified T> nothingFollowed(): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ ->
            if (Flow::class.java.isAssignableFrom(method.returnType)) flowOf(emptyList<Any>()) else false
        } as T

    @Before
    fun start() {
        Dispatchers.setMain(UnconfinedTestDispatcher())
        AppContextHolder.appContext = context
        startKoin {
            modules(
                module {
                    single { room.miniPageBgDao() }
                    single { MiniPageRemoteDataSource(news) }
                    single<MiniPageRepository> { MiniPageRepositoryImpl(get()) }
                    single<AccountRepository> { AccountSourceFactory.createAccountSource(context, SignedOutAccountInfo) }
                    single<FreeServerRepository> {
                        object : FreeServerRepository {
                            override fun getServerKey() = ""

                            override fun getServerUrl() = ""
                        }
                    }
                    single<SystemRepository2> {
                        Proxy.newProxyInstance(SystemRepository2::class.java.classLoader, arrayOf(SystemRepository2::class.java)) { _, _, _ -> "device-1" } as SystemRepository2
                    }
                    single<CategoryRepository> { nothingFollowed() }
                    single<LocalRegionRepository> { nothingFollowed() }
                    single<PublisherRepository> { nothingFollowed() }
                    single<ThumbsUpRepository> {
                        object : ThumbsUpRepository {
                            override fun observeThumbsUps(): Flow<List<ThumbsUpEntity>> = thumbsUps
                            override suspend fun fetchThumbsUps(): Any? = error("not used")
                            override fun observeThumbsUp(str: String?): Flow<*> = error("not used")
                            override suspend fun setThumbsUp(p0: String?, p1: Boolean): Any? = error("not used")
                        }
                    }
                    factory { ObserveFollowedCategoriesUseCase() }
                    factory { ObserveLocalRegionsUseCase() }
                    factory { ObserveFollowedPublishersUseCase() }
                    factory { ObserveEnabledPublishersUseCase() }
                    factory { IsFollowedCategoryUseCase() }
                },
            )
        }
    }

    @After
    fun stop() {
        stopKoin()
        Dispatchers.resetMain()
        room.close()
        context.deleteDatabase("news_db")
        server.stop()
        System.clearProperty(LocalServerSetting.PROPERTY)
    }

    @Test
    fun aCategoryPageShowsItsArticlesUnderItsSectionWithTheThumbsUps() = runBlocking(Dispatchers.IO) {
        val viewModel = MiniPageViewModel()
        viewModel.setProperty(MiniPageProperty(MiniPageType.CATEGORY, "world", "World"))
        val list = AsyncPagingDataDiffer(
            object : DiffUtil.ItemCallback<ArticleData>() {
                override fun areItemsTheSame(oldItem: ArticleData, newItem: ArticleData) = oldItem.itemId == newItem.itemId
                override fun areContentsTheSame(oldItem: ArticleData, newItem: ArticleData) = oldItem == newItem
            },
            object : ListUpdateCallback {
                override fun onInserted(position: Int, count: Int) = Unit
                override fun onRemoved(position: Int, count: Int) = Unit
                override fun onMoved(fromPosition: Int, toPosition: Int) = Unit
                override fun onChanged(position: Int, count: Int, payload: Any?) = Unit
            },
            Dispatchers.Main,
            Dispatchers.Main,
        )
        val shown = launch(Dispatchers.Main) { viewModel.pagingDataFlow.collectLatest { pages -> pages.collectLatest { list.submitData(it) } } }
        withTimeout(30_000) {
            while (list.itemCount == 0) delay(50)
            val articles = list.snapshot().items
            assertTrue(articles.all { it.sectionType == SectionType.Category })
            assertEquals((1..articles.size).toList(), articles.map { it.slotPosition })
            assertTrue(articles.none { it.thumbsUp })

            thumbsUps.value = listOf(ThumbsUpEntity(articles[0].itemId, isThumbsUp = true, timestamp = 1L))
            while (!list.snapshot().items[0].thumbsUp) delay(50)
            assertTrue(list.snapshot().items.drop(1).none { it.thumbsUp })
        }
        shown.cancel()
    }
}
