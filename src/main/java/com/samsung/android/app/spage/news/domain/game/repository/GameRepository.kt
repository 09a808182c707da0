package com.samsung.android.app.spage.news.domain.game.repository

import com.samsung.android.app.spage.news.domain.game.model.TheSixGameData
import kotlinx.coroutines.flow.Flow

/**
 * Only clearGames is synchronous. Fetching, refreshing and launching all suspend.
 */
interface GameRepository {
    fun clearGames()

    suspend fun fetchGames()

    suspend fun refreshGames()

    suspend fun launchGame(gameId: String)

    fun observeGames(): Flow<TheSixGameData>
}
