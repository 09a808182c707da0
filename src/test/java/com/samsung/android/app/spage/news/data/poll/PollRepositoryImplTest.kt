package com.samsung.android.app.spage.news.data.poll

import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.samsung.android.app.spage.news.common.server.LocalServerSetting
import com.samsung.android.app.spage.news.data.api.news.NewsApiConfig
import com.samsung.android.app.spage.news.data.api.news.NewsApiService
import com.samsung.android.app.spage.news.data.api.news.NewsHeaderProvider
import com.samsung.android.app.spage.news.data.db.NewsRoom
import com.samsung.android.app.spage.news.data.poll.datasource.PollPreferencesDataSource
import com.samsung.android.app.spage.news.data.poll.datasource.PollRemoteDataSource
import com.samsung.android.app.spage.news.domain.poll.repository.PollRepository
import com.samsung.android.app.spage.news.domain.poll.usecase.DeletePollUseCase
import com.samsung.android.app.spage.news.domain.poll.usecase.LoadPollUseCase
import com.samsung.android.app.spage.news.domain.poll.usecase.VotePollUseCase
import com.samsung.android.app.spage.newtrofit.ApiConfig
import com.samsung.android.app.spage.newtrofit.addConverters
import com.samsung.android.app.spage.newtrofit.createService
import com.samsung.android.app.spage.server.LocalServer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.Retrofit

/** A quick poll voted, stored on the device and loaded again, through the poll use cases and PollRepositoryImpl against the local server. */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PollRepositoryImplTest {
    private val server = LocalServer.start().also { System.setProperty(LocalServerSetting.PROPERTY, it.url()) }
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val room = NewsRoom.buildDatabase(context)

    @Before
    fun start() {
        // newtrofit hands a call's result back on the main dispatcher, which this blocked test thread can't run.
        Dispatchers.setMain(UnconfinedTestDispatcher())
        val news = Retrofit.Builder().baseUrl(NewsApiConfig.getBaseUrl()).addConverters().build()
            .createService(NewsApiService::class.java, context, ApiConfig().apply { addHeader(NewsHeaderProvider(this@PollRepositoryImplTest.context)) })
        startKoin {
            modules(
                module {
                    single { news }
                    single { room.pollDao() }
                    single { PollRemoteDataSource() }
                    single { PollPreferencesDataSource(context) }
                    single<PollRepository> { PollRepositoryImpl() }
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
    fun aVoteIsStoredWithTheChoiceAndLoadsBackWithTheServersCounts() = runBlocking(Dispatchers.IO) {
        withTimeout(30_000) {
            val response = VotePollUseCase().votePoll("topic-1", "Commute", "poll-commute", 2)!!

            val loaded = LoadPollUseCase().getPollHistory("poll-commute").first()!!
            assertEquals(2, loaded.userChoice)
            assertEquals("Commute", loaded.topicTitle)
            assertEquals(response.optionResults.map { it.voteCount }, loaded.pollOptions.map { it.voteCount })

            DeletePollUseCase().deletePoll("poll-commute")
            assertNull(LoadPollUseCase().getPollHistory("poll-commute").first())
        }
    }
}
