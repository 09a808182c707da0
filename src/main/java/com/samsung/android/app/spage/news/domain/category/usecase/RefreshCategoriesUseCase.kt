/*
 * Calls the category repository's setCategoryEnabled with false and the label "refresh", and gives
 * callers no result.
 */
package com.samsung.android.app.spage.news.domain.category.usecase

import com.samsung.android.app.spage.news.domain.category.repository.CategoryRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class RefreshCategoriesUseCase : KoinComponent {
    val categoryRepository by inject<CategoryRepository>()

    /**
     * Suspends until setCategoryEnabled returns; any exception it throws reaches the caller.
     */
    suspend fun refreshCategories() {
        categoryRepository.setCategoryEnabled(false, "refresh")
    }
}
