package com.samsung.android.app.spage.news.ui.game.viewmodel;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.o0;

public interface GameStateSource {
    /**
     * Suspending call; the result is delivered through the given continuation.
     */
    Object fetchState(Continuation continuation);

    o0 stateFlow();
}
