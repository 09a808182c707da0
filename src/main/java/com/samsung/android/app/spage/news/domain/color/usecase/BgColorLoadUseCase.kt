/*
 * Gives the stored background color of one article as a Flow, read from a repository that Koin
 * injects on first use.
 */
package com.samsung.android.app.spage.news.domain.color.usecase

import com.samsung.android.app.spage.news.domain.color.entity.NewsBgColorEntity
import com.samsung.android.app.spage.news.domain.color.repository.ArticleColorRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

internal class BgColorLoadUseCase : KoinComponent {
    val repository: ArticleColorRepository by inject()

    /**
     * Data class equality lets distinctUntilChanged drop repeats of an identical entity, so
     * collectors react only to real changes.
     */
    fun observeBgColor(url: String): Flow<NewsBgColorEntity?> =
        (repository.getArticleBgColorFlow(url, 0) as Flow<NewsBgColorEntity?>).distinctUntilChanged()
}
