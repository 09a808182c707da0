/*
 * Hands a category id and a PublisherCategory2 (ETC by default) to the category repository's
 * updateCategoryFilter. Only on success does it call the user repository's getUserInfo. It uses
 * the same empty-id guard and result logging as SetCategoryEnabledUseCase, but its log line
 * carries no flag since none is taken.
 */
package com.samsung.android.app.spage.news.domain.category.usecase

import android.util.Log
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.debug.LogUtils2
import com.samsung.android.app.spage.news.domain.category.repository.CategoryRepository
import com.samsung.android.app.spage.news.domain.common.entity.PublisherCategory2
import com.samsung.android.app.spage.news.domain.user.repository.UserRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class UnfollowCategoryUseCase : KoinComponent {
    private val categoryRepository: CategoryRepository by inject()
    private val userRepository: UserRepository by inject()

    private val logger by lazy { DebugLog().apply { tag = "UnfollowCategoryUseCase" } }

    suspend fun unfollowCategory(
        id: String,
        category: PublisherCategory2 = PublisherCategory2.ETC,
    ): Boolean {
        if (id.isEmpty()) {
            Log.e(logger.tag, logger.prefix + LogUtils2.indent("id is empty", 0))
            return false
        }

        val result = categoryRepository.updateCategoryFilter(id, category)
        if (result) {
            // The result is ignored, and a failed filter update skips this call, so the use case
            // returns updateCategoryFilter's answer unchanged.
            userRepository.getUserInfo()
        }
        Log.i(logger.tag, logger.prefix + LogUtils2.indent("result : $result", 0))
        return result
    }
}
