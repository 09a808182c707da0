package com.samsung.android.app.spage.news.data.today.repository

import android.app.Application
import android.content.Context
import com.google.gson.GsonBuilder
import androidx.paging.PagingSource
import androidx.test.core.app.ApplicationProvider
import com.samsung.android.app.spage.news.common.server.LocalServerSetting
import com.samsung.android.app.spage.news.data.api.news.NewsApiConfig
import com.samsung.android.app.spage.news.data.api.news.NewsApiService
import com.samsung.android.app.spage.news.data.api.news.NewsHeaderProvider
import com.samsung.android.app.spage.news.data.api.news.deserializer.CurationDataDeserializer
import com.samsung.android.app.spage.news.data.developer.repository.DeveloperRepositoryImpl
import com.samsung.android.app.spage.news.data.today.datasource.CurationPagingSource
import com.samsung.android.app.spage.news.data.today.datasource.NewsRemoteDataSource
import com.samsung.android.app.spage.news.data.today.datasource.NewsSectionState
import com.samsung.android.app.spage.news.domain.common.entity.CurationData
import com.samsung.android.app.spage.news.domain.common.entity.SectionItem
import com.samsung.android.app.spage.news.domain.common.entity.SectionType
import com.samsung.android.app.spage.news.domain.developer.repository.DeveloperRepository
import com.samsung.android.app.spage.news.domain.follow.entity.FollowingInfo
import com.samsung.android.app.spage.news.domain.follow.repository.FollowSyncRepository
import com.samsung.android.app.spage.news.domain.freeserver.repository.FreeServerRepository
import com.samsung.android.app.spage.news.domain.today.CurationType
import com.samsung.android.app.spage.news.domain.today.repository.TodayRemoteRepository
import com.samsung.android.app.spage.newtrofit.ApiConfig
import com.samsung.android.app.spage.newtrofit.addConverters
import com.samsung.android.app.spage.newtrofit.createService
import com.samsung.android.app.spage.server.LocalServer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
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
import retrofit2.converter.gson.GsonConverterFactory

/** The Today feed paged from the local server through CurationPagingSource and CurationRepositoryImpl, as the app's Koin module joins them. */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CurationRepositoryImplTest {
    private val server = LocalServer.start().also { System.setProperty(LocalServerSetting.PROPERTY, it.url()) }
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val state = NewsSectionState()

    @Before
    fun start() {
        Dispatchers.setMain(UnconfinedTestDispatcher())
        // The news service's Gson parses the feed with CurationDataDeserializer, as the news Koin module builds it.
        val gson = GsonBuilder().registerTypeAdapter(CurationData::class.java, CurationDataDeserializer()).create()
        val news = Retrofit.Builder().baseUrl(NewsApiConfig.getBaseUrl()).addConverterFactory(GsonConverterFactory.create(gson)).addConverters().build()
            .createService(NewsApiService::class.java, context, ApiConfig().apply { addHeader(NewsHeaderProvider(this@CurationRepositoryImplTest.context)) })
        startKoin {
            modules(
                module {
                    single<DeveloperRepository> { DeveloperRepositoryImpl(context) }
                    single<FreeServerRepository> {
                        object : FreeServerRepository {
                            override fun getServerKey() = ""
                            override fun getServerUrl() = ""
                        }
                    }
                    single<FollowSyncRepository> {
                        object : FollowSyncRepository {
                            override fun isSyncing() = false
                            override fun observePendingCount() = error("not read")
                            override fun observeSyncState() = error("not read")
                            override suspend fun pullFollows() = FollowingInfo("world,tech", "", "", "", "")
                            override suspend fun pushFollows() {}
                        }
                    }
                    single<TodayRemoteRepository> { CurationRepositoryImpl(NewsRemoteDataSource(news), state) }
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

    private fun load(type: CurationType, page: Int?) = runBlocking {
        CurationPagingSource(type, "", true).load(PagingSource.LoadParams.Refresh(page, 1, false)) as PagingSource.LoadResult.Page<Int, SectionItem>
    }

    @Test
    fun forYouPagesUntilTheEndAndItsDailyBriefingEnablesToday() {
        val first = load(CurationType.FOR_YOU, null)
        assertEquals(SectionType.DailyBriefing, first.data.first().sectionType)
        assertEquals(2, first.nextKey)
        assertTrue(state.isTodayEnabled())

        assertNull(load(CurationType.FOR_YOU, 2).nextKey)
    }
}
