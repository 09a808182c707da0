/*
 * For a null or empty id it logs an error and returns false. Otherwise it returns, and logs, the
 * Boolean from the category repository's deleteCategory for that id.
 */
package com.samsung.android.app.spage.news.domain.category.usecase

import android.util.Log
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.debug.LogUtils2
import com.samsung.android.app.spage.news.domain.category.repository.CategoryRepository
import kotlin.lazy
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class IsFollowedCategoryUseCase : KoinComponent {
    private val logger by lazy {
        DebugLog().apply {
            tag = "IsFollowedCategoryUseCase"
        }
    }
    private val categoryRepository by inject<CategoryRepository>()

    suspend fun isFollowed(categoryId: String?): Boolean {
        // isNullOrEmpty smart-casts categoryId to a non-null String for the deleteCategory call
        // below.
        if (categoryId.isNullOrEmpty()) {
            Log.e(logger.tag, logger.prefix + LogUtils2.indent("id is null or empty", 0))
            return false
        }

        // The repository call runs for every non-empty id, so each isFollowed call has whatever
        // effect deleteCategory has.
        val result = categoryRepository.deleteCategory(categoryId)
        Log.i(logger.tag, logger.prefix + LogUtils2.indent("result : $result", 0))
        return result
    }
}
