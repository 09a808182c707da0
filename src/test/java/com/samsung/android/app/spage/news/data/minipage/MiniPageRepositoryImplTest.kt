package com.samsung.android.app.spage.news.data.minipage

import android.app.Application
import android.content.Context
import androidx.paging.PagingSource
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
import com.samsung.android.app.spage.news.data.minipage.datasource.MiniPageRemoteDataSource
import com.samsung.android.app.spage.news.domain.freeserver.repository.FreeServerRepository
import com.samsung.android.app.spage.newtrofit.ApiConfig
import com.samsung.android.app.spage.newtrofit.addConverters
import com.samsung.android.app.spage.newtrofit.createService
import com.samsung.android.app.spage.server.LocalServer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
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

/** A category's mini page loaded page by page, and the section backgrounds stored, through MiniPageRepositoryImpl against the local server. */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MiniPageRepositoryImplTest {
    private val server = LocalServer.start().also { System.setProperty(LocalServerSetting.PROPERTY, it.url()) }
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val room = NewsRoom.buildDatabase(context)
    private val news: NewsApiService = Retrofit.Builder().baseUrl(NewsApiConfig.getBaseUrl()).addConverters().build()
        .createService(NewsApiService::class.java, context, ApiConfig().apply { addHeader(NewsHeaderProvider(this@MiniPageRepositoryImplTest.context)) })

    @Before
    fun start() {
        // newtrofit hands a call's result back on the main dispatcher, which this blocked test thread can't run.
        Dispatchers.setMain(UnconfinedTestDispatcher())
        AppContextHolder.appContext = context
        startKoin {
            modules(
                module {
                    single { room.miniPageBgDao() }
                    single { MiniPageRemoteDataSource(news) }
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
    fun aCategoryPageLoadsItsArticlesInOrderAndTheBackgroundsAreStored() = runBlocking(Dispatchers.IO) {
        withTimeout(30_000) {
            val repository = MiniPageRepositoryImpl(MiniPageRemoteDataSource(news))
            val source = repository.openDataSource("category", "world", "")

            val page = source.load(PagingSource.LoadParams.Refresh(null, 20, false)) as PagingSource.LoadResult.Page
            assertTrue(page.data.isNotEmpty())
            assertTrue(page.data.all { it.category == "world" && it.sectionName == "World" })
            assertEquals((1..page.data.size).toList(), page.data.map { it.itemPosition })
            // The category's articles all fit on this page, so paging ends here.
            assertNull(page.nextKey)

            assertTrue(repository.observeMiniPages().first { it.isNotEmpty() }.isNotEmpty())
        }
    }
}
