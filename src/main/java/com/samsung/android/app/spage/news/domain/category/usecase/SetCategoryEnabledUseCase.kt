/*
 * Passes a category id, an enabled flag and a PublisherCategory2 (ETC when none is given) to the
 * category repository's addCategory. Only when that reports success does it call the user
 * repository's getAccessToken. An empty id is logged as an error and returns false before either
 * repository is touched, and the Boolean result is logged and returned.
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

class SetCategoryEnabledUseCase : KoinComponent {
    private val categoryRepository: CategoryRepository by inject()
    private val userRepository: UserRepository by inject()

    /**
     * Built lazily, so the DebugLog and its tag are only created on first use.
     */
    private val logger by lazy { DebugLog().apply { tag = "SetCategoryEnabledUseCase" } }

    suspend fun setCategoryEnabled(
        id: String,
        enabled: Boolean,
        category: PublisherCategory2 = PublisherCategory2.ETC,
    ): Boolean {
        if (id.isEmpty()) {
            Log.e(logger.tag, logger.prefix + LogUtils2.indent("id is empty", 0))
            return false
        }

        val result = categoryRepository.addCategory(id, enabled, category)
        if (result) {
            // The returned value is discarded, and a false from addCategory skips this call
            // entirely.
            userRepository.getAccessToken()
        }
        Log.i(logger.tag, logger.prefix + LogUtils2.indent("result ($enabled) : $result", 0))
        return result
    }
}
