package com.samsung.android.app.spage.news.ui.game.viewmodel

import android.app.Application
import com.samsung.android.app.spage.news.domain.game.model.TheSixGameData
import com.samsung.android.app.spage.news.domain.game.repository.GameRepository
import com.samsung.android.app.spage.news.ui.game.model.DEFAULT
import com.samsung.thesix.GameStatusManager
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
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
 * The For You trivia card's state: the view model maps the repository's game data and, asked to
 * fetch, launches the current session and then requests the game data. The repository here keeps
 * the game data in memory (its trivia-SDK source belongs to the data part).
 */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GameViewModelTest {
    private val games = MutableStateFlow(TheSixGameData(null, null, null, null, null, null, null, null, null))
    private val calls = mutableListOf<String>()

    private val repository = object : GameRepository {
        override fun clearGames() { calls += "clear" }
        override suspend fun fetchGames() { calls += "fetch" }
        override suspend fun refreshGames() { calls += "refresh" }
        override suspend fun launchGame(gameId: String) { calls += "launch:$gameId" }
        override fun observeGames(): Flow<TheSixGameData> = games
    }

    @Before
    fun setUp() {
        Dispatchers.setMain(UnconfinedTestDispatcher())
        startKoin { modules(module { single<GameRepository> { repository } }) }
    }

    @After
    fun tearDown() {
        stopKoin()
        Dispatchers.resetMain()
    }

    private fun schedule(id: String) = GameStatusManager.GameSchedule(id, Date(0), Date(1))

    @Test
    fun fetchingLaunchesTheCurrentSessionThenRequestsTheGame() = runBlocking {
        val viewModel = GameViewModel()
        val collector = launch(Dispatchers.Main) { viewModel.stateFlow.collect {} }
        games.value = TheSixGameData(true, null, 4, null, null, null, schedule("s-1"), schedule("s-2"), null)

        val state = viewModel.stateFlow.first { it != DEFAULT }
        assertEquals("s-1", state.currentSchedule?.sessionID)
        assertEquals(0, state.levelPoints)

        viewModel.fetchState()
        assertEquals(listOf("launch:s-1", "fetch"), calls)
        collector.cancel()
    }

    @Test
    fun withoutACurrentSessionNothingIsLaunchedOrFetched() = runBlocking {
        val viewModel = GameViewModel()
        val collector = launch(Dispatchers.Main) { viewModel.stateFlow.collect {} }
        games.value = TheSixGameData(false, null, null, null, null, null, null, null, null)

        assertEquals(false, viewModel.stateFlow.first { it != DEFAULT }.gameReady)
        viewModel.fetchState()
        assertEquals(emptyList<String>(), calls)
        collector.cancel()
    }
}
