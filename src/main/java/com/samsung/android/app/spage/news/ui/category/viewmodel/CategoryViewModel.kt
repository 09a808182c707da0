package com.samsung.android.app.spage.news.ui.category.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.samsung.android.app.spage.news.domain.category.usecase.FollowCategoryUseCase
import com.samsung.android.app.spage.news.domain.category.usecase.ObserveFollowedCategoriesUseCase
import com.samsung.android.app.spage.news.domain.category.usecase.UnfollowCategoryUseCase
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class CategoryViewModel : ViewModel(), KoinComponent {

    /**
     * Set on the first emission and never recomputed. Ids followed later are not in it, so indexOf
     * returns -1 for them and they sort ahead of the ids followed at the start.
     */
    private var followOrder: List<String>? = null

    private val observeCategoriesUseCase by inject<ObserveFollowedCategoriesUseCase>()
    private val saveCategoryUseCase by inject<FollowCategoryUseCase>()
    private val followCategoryUseCase by inject<UnfollowCategoryUseCase>()

    fun toggleFollow(model: CategoryUiModel) {
        viewModelScope.launch {
            followCategoryUseCase.unfollowCategory(model.id)
        }
    }

    fun saveCategory(model: CategoryUiModel) {
        viewModelScope.launch {
            saveCategoryUseCase.followCategory(model.id)
        }
    }

    /**
     * Lazy, so stateIn is set up once per ViewModel. Collectors see the empty list until the use
     * case first emits.
     */
    val categoriesFlow by lazy { createCategoriesFlow() }


    /**
     * Creates a StateFlow for categories
     *
     * @return StateFlow that observes categories with follow status
     */
    private fun createCategoriesFlow(): StateFlow<List<CategoryUiModel>> {
        // Map entity objects to UI models
        return observeCategoriesUseCase.observeFollowedCategories()
            .map { categories -> categories.map { CategoryUiModel(it) } }
            .map { list -> orderCategories(list) } // Apply ordering based on follow time
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), listOf())
    }


    /**
     * Orders the list of categories based on follow status and time
     *
     * @param list List of categories to order
     * @return Categories sorted by their sort index
     */
    private fun orderCategories(list: List<CategoryUiModel>): List<CategoryUiModel> {
        // The follow order is calculated only once
        if (followOrder == null) {
            // Ids followed at the first emission, oldest follow first. Example: an order of [b, a]
            // gives a=1, b=0 and an unlisted c=-1, so sorted() yields c, b, a. Equal indexes keep
            // their input order.
            followOrder = list
                .filter { it.isFollowed } // Get all followed items
                .sortedWith(compareBy<CategoryUiModel> { it.followedTime }) // Sort by follow time
                .map { it.id }
        }

        // Apply ordering to all items based on ascending order of follow times
        list.forEach { uiModel ->
            uiModel.sortIndex = followOrder?.indexOf(uiModel.id) ?: 0
        }

        // Return the list sorted by sort index
        return list.sorted()
    }

}
