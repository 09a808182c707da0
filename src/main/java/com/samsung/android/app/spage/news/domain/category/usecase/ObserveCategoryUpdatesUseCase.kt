/*
 * Returns the category repository's observeCategoryFilter result, unmapped, as
 * observeCategoryUpdates; Koin injects the repository lazily.
 */
package com.samsung.android.app.spage.news.domain.category.usecase

import com.samsung.android.app.spage.news.domain.category.repository.CategoryRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ObserveCategoryUpdatesUseCase : KoinComponent {
    private val categoryRepository by inject<CategoryRepository>()

    fun observeCategoryUpdates() = categoryRepository.observeCategoryFilter()
}
