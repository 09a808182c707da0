package com.samsung.android.app.spage.news.ui.hidden.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.samsung.android.app.spage.news.domain.category.usecase.ObserveSelectedCategoriesUseCase
import com.samsung.android.app.spage.news.domain.category.usecase.SetCategoryEnabledUseCase
import com.samsung.android.app.spage.news.domain.publisher.entity.PublisherData
import com.samsung.android.app.spage.news.domain.publisher.usecase.ObserveFollowedPublishersUseCase
import com.samsung.android.app.spage.news.domain.publisher.usecase.SetPublisherEnabledUseCase
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * @brief ViewModel for the hidden publishers and categories screen.
 *
 * Provides lists of publishers and categories, and exposes actions to
 * enable individual items via use cases.
 */
class HiddenViewModel : ViewModel(), KoinComponent {
    /**
     * Koin resolves these lazily, but the two observe use cases are read while the state flows
     * below are built, so they resolve during construction. Both lists start empty and collect
     * only while observed.
     */
    private val publisherListUseCase: ObserveFollowedPublishersUseCase by inject()
    private val categoryListUseCase: ObserveSelectedCategoriesUseCase by inject()
    private val publisherUseCase: SetPublisherEnabledUseCase by inject()
    private val categoryUseCase: SetCategoryEnabledUseCase by inject()

    /** Observable list of publishers. */
    val publishers =
        publisherListUseCase
            .observeFollowedPublishers()
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), emptyList())

    /** Observable list of categories. */
    val categories =
        categoryListUseCase
            .observeSelectedCategories()
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), emptyList())

    /** Enables the given category. */
    fun selectCategory(id: String) {
        // Runs in viewModelScope, so the write is cancelled if the ViewModel is cleared first. The
        // flag is always true here.
        viewModelScope.launch { categoryUseCase.setCategoryEnabled(id, true) }
    }

    /** Enables the given publisher. */
    fun followPublisher(
        id: String,
        name: String,
    ) {
        // The publisher is rebuilt from id and name alone before enabling it.
        viewModelScope.launch { publisherUseCase.enable(PublisherData(id, name), true) }
    }
}
