/*
 * Declares the thumbs_up table's operations: two queries observed as Flows, a blocking clear that
 * returns a row count, and a suspend-style batch insert that takes a Continuation.
 */
package com.samsung.android.app.spage.news.data.db;

import com.samsung.android.app.spage.news.domain.thumbsup.entity.ThumbsUpEntity;

import java.util.List;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

/**
 * Data Access Object for ThumbsUp table.
 */
public interface ThumbsUpDao {
    Flow<List<ThumbsUpEntity>> observeAll();

    Flow<ThumbsUpEntity> observeById(String articleId);

    int clear();

    Object insertAll(ThumbsUpEntity[] thumbsUpEntities, Continuation<? super List<Long>> continuation);
}
