/*
 * Thumbs-up contract keyed by article id: suspending fetch and set calls, plus flows for one
 * article and for the whole ThumbsUpEntity list.
 */
package com.samsung.android.app.spage.news.domain.thumbsup.repository;

import com.samsung.android.app.spage.news.domain.thumbsup.entity.ThumbsUpEntity;

import java.util.List;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

public interface ThumbsUpRepository {
    Object fetchThumbsUps(Continuation continuation);

    Flow observeThumbsUp(String articleId);

    Flow<List<ThumbsUpEntity>> observeThumbsUps();

    Object setThumbsUp(String articleId, boolean thumbsUp, Continuation continuation);
}
