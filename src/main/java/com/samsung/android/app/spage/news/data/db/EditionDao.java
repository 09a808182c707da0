package com.samsung.android.app.spage.news.data.db;

import com.samsung.android.app.spage.news.domain.edition.entity.NewsEditionEntity;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

/**
 * Editions are observed as a whole array; insert and getEdition take a Continuation, so Kotlin
 * calls them as suspending functions.
 */
public interface EditionDao {

   Flow<NewsEditionEntity[]> getEditions();

   Object insert(NewsEditionEntity[] editions, Continuation<Object> continuation);

   Object getEdition(String id, Continuation<NewsEditionEntity> continuation);

   void clear();
}
