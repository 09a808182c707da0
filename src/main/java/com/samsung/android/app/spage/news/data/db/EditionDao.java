/*
 * Declares data access for NewsEditionEntity values, combining a Flow that observes all editions,
 * suspend calls for inserting and looking up, and one plain synchronous clear.
 */
package com.samsung.android.app.spage.news.data.db;

import com.samsung.android.app.spage.news.domain.edition.entity.NewsEditionEntity;

import java.util.List;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

public interface EditionDao {

   Flow<List<NewsEditionEntity>> getEditions();

   Object insert(NewsEditionEntity[] editions, Continuation<? super List<Long>> continuation);

   Object getEdition(String id, Continuation<? super NewsEditionEntity> continuation);

   void clear();
}
