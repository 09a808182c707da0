package com.samsung.android.app.spage.news.ui.game.viewmodel

import com.samsung.android.app.spage.news.ui.game.model.TheSixGameUiData
import kotlinx.coroutines.flow.StateFlow

interface GameStateSource {
    /**
     * Suspending call; returns once the state has been fetched.
     */
    suspend fun fetchState()

    val stateFlow: StateFlow<TheSixGameUiData>
}
