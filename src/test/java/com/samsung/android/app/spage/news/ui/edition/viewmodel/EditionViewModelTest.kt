package com.samsung.android.app.spage.news.ui.edition.viewmodel

import android.app.Application
import com.samsung.android.app.spage.news.domain.edition.entity.NewsEdition
import com.samsung.android.app.spage.news.domain.edition.repository.EditionRepository
import com.samsung.android.app.spage.news.domain.edition.usecase.EditionFlowUseCase
import com.samsung.android.app.spage.news.domain.edition.usecase.EditionUpdatesUseCase
import com.samsung.android.app.spage.news.domain.edition.usecase.NotifyEditionChangedUseCase
import com.samsung.android.app.spage.news.domain.edition.usecase.UpdateEditionUseCase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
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

/**
 * The edition screen's list: every edition, the current one selected, and a pick saved as the new
 * current edition. The repository keeps the current edition in memory (its Room and network
 * sources belong to the data part).
 */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EditionViewModelTest {
    private val current = MutableStateFlow("en_US")

    private val repository = object : EditionRepository {
        override suspend fun clearEdition(): String = error("not used")
        override suspend fun fetchEdition() = Unit
        override suspend fun refreshEdition(): List<String> = error("not used")
        override fun getEditionId(): String = current.value
        override fun getString(id: Int): String = error("not used")
        override suspend fun loadEditions(): String? = error("not used")
        override fun observeEdition(): Flow<List<NewsEdition>> = flowOf(
            listOf(
                NewsEdition("en_US", "United States", "US", "English", "en", "en-US", "English (United States)"),
                NewsEdition("de_DE", "Germany", "DE", "German", "de", "de-DE", "German (Germany)"),
            ),
        )
        override fun observeEditionList(): Flow<String> = current
        override suspend fun saveEdition(editionId: String) {
            current.value = editionId
        }
    }

    @Before
    fun setUp() {
        Dispatchers.setMain(UnconfinedTestDispatcher())
        startKoin {
            modules(
                module {
                    single<EditionRepository> { repository }
                    factory { EditionFlowUseCase() }
                    factory { EditionUpdatesUseCase() }
                    factory { UpdateEditionUseCase() }
                    factory { NotifyEditionChangedUseCase() }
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
    fun theCurrentEditionIsSelectedAndAPickBecomesTheNewCurrentEdition() = runBlocking {
        val viewModel = EditionViewModel()
        val seen = mutableListOf<List<EditionUiModel>>()
        val collector = launch(Dispatchers.Main) { viewModel.editionsStateFlow.collect { seen += it } }

        assertEquals(listOf("English (United States)", "German (Germany)"), seen.last().map { it.name })
        assertEquals("en_US", seen.last().first().currentEdition)
        assertTrue(viewModel.isSelectedEdition("en_US"))
        assertFalse(viewModel.hasEditionChanged())
        assertEquals("English (United States)", viewModel.currentEditionFlow.first())

        viewModel.selectEdition("de_DE")

        assertEquals("de_DE", current.value)
        assertTrue(viewModel.isSelectedEdition("de_DE"))
        assertTrue(viewModel.hasEditionChanged())
        assertEquals("German (Germany)", viewModel.currentEditionFlow.first())
        collector.cancel()
    }
}
