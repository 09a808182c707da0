package com.samsung.android.app.spage.news.domain.category.repository

import com.samsung.android.app.spage.news.domain.category.entity.NewsCategoryEntity
import com.samsung.android.app.spage.news.domain.common.entity.FollowingWhatWhere
import com.samsung.android.app.spage.news.domain.common.entity.PublisherCategory2
import kotlinx.coroutines.flow.Flow

interface CategoryRepository {
    fun observeCategories(): Flow<Int>

    suspend fun getCategoryName(separator: String): String

    suspend fun resetCategories(): String

    suspend fun deleteCategory(id: String): Boolean

    suspend fun saveCategoryOrder(list: List<NewsCategoryEntity>): Boolean

    suspend fun addCategory(categoryID: String, enable: Boolean, publisherCategory: PublisherCategory2): Boolean

    suspend fun reorderCategories(followedIds: List<String>?, disabledIds: List<String>?)

    fun observeCategoryOrder(): Flow<FollowingWhatWhere>

    suspend fun fetchCategory(id: String): NewsCategoryEntity?

    fun observeSelectedCategories(): Flow<List<NewsCategoryEntity>>

    fun observeCategoryFilter(): Flow<List<NewsCategoryEntity>>

    /**
     * Loads the categories from the server (forced or when the cache is stale); [reason] is logged.
     */
    suspend fun setCategoryEnabled(forceRefresh: Boolean, reason: String)

    suspend fun replaceCategoryFilter(categoryID: String, publisherCategory: PublisherCategory2): Boolean

    suspend fun loadCategories(): List<String>

    suspend fun syncCategories(): List<String>

    fun observeDefaultCategories(): Flow<List<NewsCategoryEntity>>

    /** Unfollows the category; [replaceCategoryFilter] follows it. */
    suspend fun updateCategoryFilter(categoryID: String, publisherCategory: PublisherCategory2): Boolean

    fun observeCategoryUpdates(): Flow<Boolean>
}
