package com.samsung.android.app.spage.news.domain.game.repository;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.f_2;

/**
 * Only clearGames is synchronous. Fetching, reading and launching all suspend through the
 * Continuation.
 */
public interface GameRepository {
   void clearGames();

   Object fetchGames(Continuation continuation);

   Object getGames(Continuation continuation);

   Object launchGame(String gameId, Continuation continuation);

   f_2 observeGames();
}
