/*
 * Serves article background colors through an injected NewsBgColorDao, which Koin resolves on
 * first use: reads come back as a Flow keyed by URL and channel id.
 */
package com.samsung.android.app.spage.news.data.color.repository

import com.samsung.android.app.spage.news.data.db.NewsBgColorDao
import com.samsung.android.app.spage.news.domain.color.entity.NewsBgColorEntity
import com.samsung.android.app.spage.news.domain.color.repository.ArticleColorRepository
import kotlinx.coroutines.flow.Flow
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ColorRepositoryImpl : ArticleColorRepository, KoinComponent {
    private val database: NewsBgColorDao by inject()

    override fun getArticleBgColorFlow(url: String, channelId: Int): Flow<NewsBgColorEntity?> =
        database.observeColor(url, channelId)

    override suspend fun saveArticleColor(color: NewsBgColorEntity) {
        // The single entity is wrapped in a one-element array for the DAO's array-based insert.
        database.insertColors(arrayOf(color))
    }
}
