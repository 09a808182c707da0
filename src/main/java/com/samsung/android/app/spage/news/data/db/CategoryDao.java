package com.samsung.android.app.spage.news.data.db;

import com.samsung.android.app.spage.news.domain.category.entity.CategoryEntity;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

/**
 * Each Continuation parameter marks a Kotlin suspend function, so these calls must run inside a
 * coroutine. The observe methods return Flows instead.
 */
public interface CategoryDao {
    Flow observeByKey(String key);

    Flow observeByName(String name);

    Flow observeByLanguage(String language);

    Flow observeByRegion(String region);

    Object deleteByName(String name, Continuation continuation);

    Object deleteByLanguage(String language, Continuation continuation);

    Object updateName(String fromName, String toName, Continuation continuation);

    Object insertAll(CategoryEntity[] entities, Continuation continuation);

    Object updateAll(CategoryEntity[] entities, Continuation continuation);

    Object deleteAll(CategoryEntity[] entities, Continuation continuation);
}
