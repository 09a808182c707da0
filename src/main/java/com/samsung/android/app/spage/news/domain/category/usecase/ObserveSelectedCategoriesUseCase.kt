/*
 * Returns the category repository's observeDefaultCategories result, untransformed, as
 * observeSelectedCategories; Koin supplies the repository lazily.
 */
package com.samsung.android.app.spage.news.domain.category.usecase

import com.samsung.android.app.spage.news.domain.category.repository.CategoryRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ObserveSelectedCategoriesUseCase : KoinComponent {
    private val categoryRepository by inject<CategoryRepository>()

    fun observeSelectedCategories() = categoryRepository.observeDefaultCategories()
}
