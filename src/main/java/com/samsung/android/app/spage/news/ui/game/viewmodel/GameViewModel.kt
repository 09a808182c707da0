/*
 * Turns the repository's stream of game data into a UI state flow and forwards launch, refresh,
 * fetch and clear requests to the repository. The flow is built lazily. Repeated equal emissions
 * are dropped, and each new value is mapped with toUiModel. The result is shared in
 * viewModelScope, starting from DEFAULT. fetchState reads the current state and, only when it
 * carries a session ID, launches that session and then fetches games.
 */
package com.samsung.android.app.spage.news.ui.game.viewmodel

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.debug.LogUtils2
import com.samsung.android.app.spage.news.domain.game.repository.GameRepository
import com.samsung.android.app.spage.news.ui.game.model.toUiModel
import com.samsung.android.app.spage.news.ui.game.model.DEFAULT
import com.samsung.android.app.spage.news.ui.game.model.TheSixGameUiData
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class GameViewModel : ViewModel(), KoinComponent, GameStateSource {

    private val logger by lazy { DebugLog().apply { tag = "GameViewModel" } }

    val repository by inject<GameRepository>()

    /**
     * Built on first access to stateFlow, so the repository is not observed before then.
     * WhileSubscribed stops collecting when the last subscriber leaves and restarts on the next
     * one.
     */
    private val scope by lazy {
        repository.observeGames()
            .distinctUntilChanged()
            .map {
                Log.d(logger.tag, logger.prefix + LogUtils2.format("theSixGameState: << $it", 0))
                it.toUiModel()
            }
            .onEach { Log.d(logger.tag, logger.prefix + LogUtils2.format("theSixGameState: >> $it ", 0)) }
            .stateIn(
                viewModelScope,
                SharingStarted.WhileSubscribed(),
                initialValue = DEFAULT
            )
    }

    override val stateFlow: StateFlow<TheSixGameUiData> get() = scope

    override suspend fun fetchState() {
        Log.d(logger.tag, logger.prefix + LogUtils2.format("resetTheSixCurrentSession", 0))

        // A StateFlow always holds a value, so this returns at once. If no repository value has
        // arrived yet, it is DEFAULT.
        val currentGame = stateFlow.first()
        // If the schedule or its session ID is null, nothing is launched or fetched.
        currentGame.currentSchedule?.sessionID?.let {
            repository.launchGame(it)
            // Runs only after launchGame has returned, so the fetch follows the launch.
            requestGameData()
        }
    }

    suspend fun preFetchGameDataIfNeeded() {
        Log.d(logger.tag, logger.prefix + LogUtils2.format("preFetchTheSixGameDataIfNeeded", 0))
        repository.refreshGames()
    }

    suspend fun requestGameData() {
        Log.d(logger.tag, logger.prefix + LogUtils2.format("requestTheSixGameData", 0))
        repository.fetchGames()
    }

    fun deInitialize() {
        Log.d(logger.tag, logger.prefix + LogUtils2.format("deInitialize", 0))
        repository.clearGames()
    }
}
