package com.samsung.android.app.spage.news.domain.category.repository;

import com.samsung.android.app.spage.news.domain.common.entity.PublisherCategory2;

import java.util.List;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

public interface CategoryRepository {
    Flow observeCategories();

    Object getCategoryName(String categoryId, Continuation continuation);

    Object resetCategories(Continuation continuation);

    Object deleteCategory(String categoryId, Continuation continuation);

    Object saveCategoryOrder(List<String> ids, Continuation continuation);

    Object addCategory(String categoryId, boolean enabled, PublisherCategory2 publisherCategory2, Continuation continuation);

    Object reorderCategories(List<String> ids, List<String> otherIds, Continuation continuation);

    Flow observeCategoryOrder();

    Object fetchCategory(String categoryId, Continuation continuation);

    Flow observeSelectedCategories();

    Flow observeCategoryFilter();

    /**
     * The boolean comes before the id here, the reverse of addCategory.
     */
    Object setCategoryEnabled(boolean enabled, String categoryId, Continuation continuation);

    Object replaceCategoryFilter(String categoryId, PublisherCategory2 publisherCategory2, Continuation continuation);

    Object loadCategories(Continuation continuation);

    Object syncCategories(Continuation continuation);

    Flow observeDefaultCategories();

    /**
     * This has the same signature as replaceCategoryFilter, so swapping the two still compiles.
     */
    Object updateCategoryFilter(String categoryId, PublisherCategory2 publisherCategory2, Continuation continuation);

    Flow observeCategoryUpdates();
}
