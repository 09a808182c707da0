package com.samsung.android.app.spage.news.domain.thumbsup.repository;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

public interface ThumbsUpRepository {
    Object fetchThumbsUps(Continuation continuation);

    Flow observeThumbsUp(String str);

    Flow observeThumbsUps();

    /**
     * The boolean sets the thumbs-up state for the given string key; suspends until done.
     */
    Object setThumbsUp(String str, boolean z, Continuation continuation);
}
