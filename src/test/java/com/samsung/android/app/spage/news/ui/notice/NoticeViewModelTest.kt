package com.samsung.android.app.spage.news.ui.notice

import android.app.Application
import com.samsung.android.app.spage.news.domain.config.entity.NoticeItem
import com.samsung.android.app.spage.news.domain.config.entity.NoticePopup
import com.samsung.android.app.spage.news.domain.config.repository.NoticePopupRepository
import com.samsung.android.app.spage.news.domain.config.usecase.ActiveConfigsUseCase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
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
 * The notices job as the main tab's menu and the notice list read it through NoticeViewModel: the
 * list shows every notice, the tab's badge only those not yet displayed, and a notice read or
 * the popups' setting goes back to the repository. The repository keeps its notices in memory
 * (its server and database side belong to the data part).
 */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NoticeViewModelTest {
    private val notices = MutableStateFlow(
        listOf(NoticeItem(id = "n1", title = "Seen", displayed = true), NoticeItem(id = "n2", title = "New")),
    )
    private val popupSettings = mutableListOf<Boolean>()

    private val repository = object : NoticePopupRepository {
        override fun observeNoticePopup(): Flow<List<NoticeItem>> = notices
        override suspend fun setNoticePopupEnabled(enabled: Boolean) { popupSettings += enabled }
        override fun observeNoticePopupState(): Flow<List<NoticePopup>> = emptyFlow()
        override suspend fun markNoticePopupShown(popupId: String, shown: Boolean) {
            notices.update { list -> list.map { if (it.id == popupId) it.copy(read = shown, displayed = shown) else it } }
        }
        override fun clearNoticePopup() = Unit
        override suspend fun saveNoticePopup(noticePopup: NoticePopup) = Unit
    }

    @Before
    fun setUp() {
        Dispatchers.setMain(UnconfinedTestDispatcher())
        startKoin {
            modules(module {
                single<NoticePopupRepository> { repository }
                single { ActiveConfigsUseCase() }
            })
        }
    }

    @After
    fun tearDown() {
        stopKoin()
        Dispatchers.resetMain()
    }

    @Test
    fun theBadgeCountsNoticesNotYetDisplayedAndAReadNoticeLeavesIt() = runBlocking {
        val viewModel = NoticeViewModel(Dispatchers.Unconfined)

        assertEquals(listOf("n1", "n2"), viewModel.repositoryFlow.first().map { it.id })
        assertEquals(listOf("n2"), viewModel.useCaseFlow.first().map { it.id })

        viewModel.setNoticeRead("n2")
        viewModel.updateSetting()

        assertEquals(emptyList<String>(), viewModel.useCaseFlow.first().map { it.id })
        assertEquals(listOf(true), popupSettings)
    }
}
