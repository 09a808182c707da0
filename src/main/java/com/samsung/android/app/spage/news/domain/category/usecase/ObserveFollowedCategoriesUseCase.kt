/*
 * Returns the category repository's observeSelectedCategories result, unchanged, as
 * observeFollowedCategories; Koin resolves the repository lazily.
 */
package com.samsung.android.app.spage.news.domain.category.usecase

import com.samsung.android.app.spage.news.domain.category.repository.CategoryRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ObserveFollowedCategoriesUseCase : KoinComponent {
    private val categoryRepository by inject<CategoryRepository>()

    fun observeFollowedCategories() = categoryRepository.observeSelectedCategories()
}
