/*
 * Checks a category id, then asks the category repository to replace its category filter with that
 * id and a publisher category. On success it calls the user repository's getUserInfo, then logs
 * the repository's Boolean and returns it. Koin supplies both repositories lazily, on first use.
 */
package com.samsung.android.app.spage.news.domain.category.usecase

import android.util.Log
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.debug.LogUtils2
import com.samsung.android.app.spage.news.domain.category.repository.CategoryRepository
import com.samsung.android.app.spage.news.domain.common.entity.PublisherCategory2
import com.samsung.android.app.spage.news.domain.user.repository.UserRepository
import kotlin.lazy
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class FollowCategoryUseCase : KoinComponent {
    /**
     * Built lazily; its tag and prefix start both log lines that followCategory writes.
     */
    private val logger by lazy {
        DebugLog().apply {
            tag = "FollowCategoryUseCase"
        }
    }
    private val categoryRepository by inject<CategoryRepository>()
    val userRepository by inject<UserRepository>()

    /**
     * When callers pass only an id, category defaults to PublisherCategory2.ETC.
     */
    suspend fun followCategory(
        categoryId: String,
        category: PublisherCategory2 = PublisherCategory2.ETC,
    ): Boolean {
        // An empty id returns false before any repository call, so neither the filter change nor
        // getUserInfo happens.
        if (categoryId.isEmpty()) {
            Log.e(logger.tag, logger.prefix + LogUtils2.indent("data is invalid", 0))
            return false
        }

        // This Boolean decides whether getUserInfo runs and is also the value returned.
        val result = categoryRepository.replaceCategoryFilter(categoryId, category)

        // Refresh the user info after a successful follow
        if (result) {
            // The return value is discarded; this call is skipped when result is false.
            userRepository.getUserInfo()
        }

        Log.i(logger.tag, logger.prefix + LogUtils2.indent("result : $result", 0))
        return result
    }
}
