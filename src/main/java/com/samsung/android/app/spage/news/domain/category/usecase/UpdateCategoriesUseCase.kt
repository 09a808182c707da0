/*
 * Saves an ordered list of NewsCategoryEntity through the category repository's saveCategoryOrder.
 * If that succeeds, it calls the user repository's getUserInfo and discards that call's result,
 * then logs and returns the save's Boolean.
 */
package com.samsung.android.app.spage.news.domain.category.usecase

import android.util.Log
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.debug.LogUtils2
import com.samsung.android.app.spage.news.domain.category.entity.NewsCategoryEntity
import com.samsung.android.app.spage.news.domain.category.repository.CategoryRepository
import com.samsung.android.app.spage.news.domain.user.repository.UserRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class UpdateCategoriesUseCase : KoinComponent {
    private val categoryRepository: CategoryRepository by inject()
    private val userRepository: UserRepository by inject()

    private val logger by lazy { DebugLog().apply { tag = "UpdateCategoriesUseCase" } }

    suspend fun updateCategories(list: List<NewsCategoryEntity>): Boolean {
        // An empty list returns false without calling either repository, so callers cannot tell it
        // apart from a failed save. It is logged at debug level rather than as an error.
        if (list.isEmpty()) {
            Log.d(logger.tag, logger.prefix + LogUtils2.indent("list is empty", 0))
            return false
        }

        val result = categoryRepository.saveCategoryOrder(list)
        if (result) {
            userRepository.getUserInfo()
        }

        Log.i(logger.tag, logger.prefix + LogUtils2.indent("result : $result", 0))
        return result
    }
}
