/*
 * Saves an article's color entity by passing it to the Koin-injected repository; call it from a
 * coroutine, since saving suspends.
 */
package com.samsung.android.app.spage.news.domain.color.usecase

import com.samsung.android.app.spage.news.domain.color.entity.NewsBgColorEntity
import com.samsung.android.app.spage.news.domain.color.repository.ArticleColorRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

internal class BgColorSaveUseCase : KoinComponent {
    private val repository: ArticleColorRepository by inject()

    suspend fun saveBgColor(entity: NewsBgColorEntity) {
        repository.saveArticleColor(entity)
    }
}
