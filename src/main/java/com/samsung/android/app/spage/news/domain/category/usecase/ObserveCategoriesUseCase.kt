/*
 * Returns the category repository's observeCategoryUpdates result, unchanged, as
 * observeCategories; Koin supplies the repository on first call.
 */
package com.samsung.android.app.spage.news.domain.category.usecase

import com.samsung.android.app.spage.news.domain.category.repository.CategoryRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ObserveCategoriesUseCase : KoinComponent {
    private val categoryRepository by inject<CategoryRepository>()

    fun observeCategories() = categoryRepository.observeCategoryUpdates()
}
