/*
 * Returns a copy of an article whose sectionType is the type given at construction and whose
 * sectionId is that type's key().
 */
package com.samsung.android.app.spage.news.ui.minipage.viewmodel

import com.samsung.android.app.spage.news.domain.common.entity.ArticleData
import com.samsung.android.app.spage.news.domain.common.entity.SectionType

internal class ArticleLocationUpdater(
    private val sectionType: SectionType,
) {
    suspend fun invokeForArticle(article: ArticleData): ArticleData =
        article.copy(
            sectionType = sectionType,
            sectionId = sectionType.key(),
        )
}
