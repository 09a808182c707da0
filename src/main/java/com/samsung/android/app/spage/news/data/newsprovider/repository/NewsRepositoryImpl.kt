/*
 * Implements NewsProviderRepository by fetching a news list through NewsListDataSource and turning
 * its articles into ExternalClientNewsEntity objects stamped with the current edition id.
 * Dependencies are resolved lazily through Koin and read through getters, so nothing is looked up
 * until first use. Both overridden methods follow the same path: they request with the count from
 * getCountOrDefault and the string from publisherRepository.clearCache(), await the response, drop
 * articles lacking a contentId, map the rest, log the result and return null on any failure. They
 * differ in the data source call, the logging text and whether filtering goes through a sequence.
 */
package com.samsung.android.app.spage.news.data.newsprovider.repository

import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.news.data.newsprovider.datasource.NewsListDataSource
import com.samsung.android.app.spage.news.domain.edition.repository.EditionRepository
import com.samsung.android.app.spage.news.domain.newsprovider.entity.ExternalClientNewsEntity
import com.samsung.android.app.spage.news.domain.newsprovider.entity.ExternalClientNewsResponse
import com.samsung.android.app.spage.news.domain.newsprovider.entity.WeatherNewsRequest
import com.samsung.android.app.spage.news.domain.newsprovider.repository.NewsProviderRepository
import com.samsung.android.app.spage.news.domain.publisher.repository.PublisherRepository
import com.samsung.android.app.spage.newtrofit.ktx.awaitResponse
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class NewsRepositoryImpl :
    KoinComponent,
    NewsProviderRepository {

    private val logger by lazy { createLogger() }

    private val newsListDataSourceLazy: Lazy<NewsListDataSource> = inject()
    private val publisherRepositoryLazy: Lazy<PublisherRepository> = inject()
    private val editionRepositoryLazy: Lazy<EditionRepository> = inject()

    private val editionRepository: EditionRepository
        get() = editionRepositoryLazy.value

    private val publisherRepository: PublisherRepository
        get() = publisherRepositoryLazy.value

    private val newsListDataSource: NewsListDataSource
        get() = newsListDataSourceLazy.value

    private fun createLogger(): DebugLog {
        return DebugLog().apply {
            tag = "NewsProviderRepository"
        }
    }

    override suspend fun saveProvider(request: WeatherNewsRequest): List<ExternalClientNewsEntity>? {
        // runCatching catches every Throwable raised here, including the one thrown below for a
        // null body or null articles, so the caller receives null instead of an exception. An
        // empty articles list still succeeds and gives an empty result.
        return runCatching {
            newsListDataSource.fetchLatestNewsList(request.getCountOrDefault(),
                publisherRepository.clearCache())
                .awaitResponse().body()?.articles?.run {
                    // Dropping articles whose contentId is null is what lets mapToArticles apply
                    // !! to contentId without throwing.
                    asSequence().filter { it.contentId != null }
                        .toList()
                        .mapToArticles()
                } ?: throw Throwable("articles is null")
        }.onSuccess {
            logger.d("getNewsForWeatherWidget : $it")
        }.onFailure {
            logger.e("getNewsForWeatherWidget : $it")
        }.getOrNull()
    }

    override suspend fun deleteProvider(request: WeatherNewsRequest): List<ExternalClientNewsEntity>? {

        return runCatching {
            newsListDataSource.fetchNewsList(request.getCountOrDefault(),
                publisherRepository.clearCache()).awaitResponse().body()?.articles?.run {
                filter { it.contentId != null }.mapToArticles()
            } ?: throw Throwable("articles is null")
        }.onSuccess {
            logger.d("getNewsForWeatherApp : $it")
        }.onFailure {
            logger.e("getNewsForWeatherApp : $it")
        }.getOrNull()
    }

    /**
     * Reads the edition id once per list, so every entity in one result carries the same edition.
     * Only contentId must be non-null here; the other fields are copied as they are.
     */
    private fun List<ExternalClientNewsResponse>.mapToArticles(): List<ExternalClientNewsEntity> {
        val editionId = editionRepository.getEditionId()
        return map {
            ExternalClientNewsEntity(
                newsId = it.contentId!!,
                title = it.title,
                url = it.newsUrl,
                imageUrl = it.imageUrl,
                publisher = it.publisher,
                publishedTime = it.publishedTime,
                edition = editionId,
                contentType = it.contentType,
                description = it.description,
                newsType = it.newsType,
                publisherId = it.publisherId,
                publisherLogo = it.publisherLogo,
                themeColor = it.themeColor,
                category = it.category,
                regionId = it.regionId,
                sectionType = it.sectionType,
                testId = it.testId,
                segmentId = it.segmentId,
                loopBack = it.loopBack
            )
        }
    }
}
