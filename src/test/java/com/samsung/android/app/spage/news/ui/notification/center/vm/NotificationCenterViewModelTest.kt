package com.samsung.android.app.spage.news.ui.notification.center.vm

import android.app.Application
import com.samsung.android.app.spage.news.domain.common.entity.Result
import com.samsung.android.app.spage.news.domain.notification.entity.NotificationHistoriesResponse
import com.samsung.android.app.spage.news.domain.notification.entity.NotificationHistoryItem
import com.samsung.android.app.spage.news.domain.notification.repository.NotificationRepository
import com.samsung.android.app.spage.news.domain.thumbsup.entity.ThumbsUpEntity
import com.samsung.android.app.spage.news.domain.thumbsup.repository.ThumbsUpRepository
import com.samsung.android.app.spage.news.ui.notification.center.view.NotificationCenterUiState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The notification centre shows the pushed histories with the article's thumbs-up, nothing to show
 * for an empty history, and the error of a failed load. The repositories hold the server's answer
 * and the device's thumbs-ups in memory (their sources belong to the data part).
 */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NotificationCenterViewModelTest {
    private val histories = MutableStateFlow<Result<NotificationHistoriesResponse>>(Result.Loading)

    private val notifications = object : NotificationRepository {
        override fun observeNotifications(): Flow<Result<NotificationHistoriesResponse>> = histories
        override suspend fun refreshNotifications(): Any? = error("not used")
    }

    private val thumbsUps = object : ThumbsUpRepository {
        override fun observeThumbsUps(): Flow<List<ThumbsUpEntity>> =
            flowOf(listOf(ThumbsUpEntity("n2", isThumbsUp = true, timestamp = 1L), ThumbsUpEntity("n1", isThumbsUp = false, timestamp = 2L)))
        override suspend fun fetchThumbsUps(): Any? = error("not used")
        override fun observeThumbsUp(str: String?): Flow<*> = error("not used")
        override suspend fun setThumbsUp(p0: String?, p1: Boolean): Any? = error("not used")
    }

    @Before
    fun setUp() {
        Dispatchers.setMain(UnconfinedTestDispatcher())
        startKoin {
            modules(
                module {
                    single<NotificationRepository> { notifications }
                    single<ThumbsUpRepository> { thumbsUps }
                },
            )
        }
    }

    @After
    fun tearDown() {
        stopKoin()
        Dispatchers.resetMain()
    }

    @Test
    fun historiesCarryTheirThumbsUpAndAnEmptyOrFailedLoadShowsNoList() = runBlocking {
        val viewModel = NotificationCenterViewModel()
        val seen = mutableListOf<NotificationCenterUiState>()
        val collector = launch(Dispatchers.Main) { viewModel.uiState.collect { seen += it } }

        histories.value = Result.Success(
            NotificationHistoriesResponse(
                histories = listOf(
                    NotificationHistoryItem(id = "n1", topicType = "breaking", title = "Storm warning"),
                    NotificationHistoryItem(id = "n2", topicType = "headline", title = "Markets rally"),
                ),
                durationInHours = 48,
            ),
        )
        val success = seen.last() as NotificationCenterUiState.Success
        assertEquals(48, success.durationInHours)
        assertEquals(listOf("n1" to false, "n2" to true), success.histories.map { it.contentId to it.thumbsUp })

        histories.value = Result.Success(NotificationHistoriesResponse(histories = emptyList(), durationInHours = 48))
        assertEquals(NotificationCenterUiState.Empty, seen.last())

        val failure = IllegalStateException("offline")
        histories.value = Result.Error(failure)
        assertEquals(NotificationCenterUiState.Error(failure), seen.last())
        collector.cancel()
    }
}
