/*
 * Fetches the day's briefing article from the remote data source and turns it into a
 * NewsNotification for the BriefingLoader contract. fetchBriefing reads the server URL, derives a
 * briefing type from the push config of the latest client version, then calls the data source with
 * the server key and country code. The response is logged and its article is mapped to a
 * notification tagged with the current edition id. Because the whole body runs inside runCatching,
 * any thrown error, including EmptyResponseBodyException, comes back as a failed Result instead of
 * propagating.
 */
package com.samsung.android.app.spage.news.data.briefing.repository

import android.util.Log
import com.samsung.android.app.spage.common.domain.system.repository.SystemRepository2
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.debug.indent
import com.samsung.android.app.spage.news.data.briefing.datasource.BriefingRemoteDataSource
import com.samsung.android.app.spage.news.domain.briefing.model.BriefingType
import com.samsung.android.app.spage.news.domain.briefing.model.EmptyResponseBodyException
import com.samsung.android.app.spage.news.domain.briefing.repository.BriefingLoader
import com.samsung.android.app.spage.news.domain.category.entity.NotificationNewsResponse
import com.samsung.android.app.spage.news.domain.common.entity.TopicType
import com.samsung.android.app.spage.news.domain.config.repository.ConfigRepository
import com.samsung.android.app.spage.news.domain.edition.repository.EditionRepository
import com.samsung.android.app.spage.news.domain.freeserver.repository.FreeServerRepository
import com.samsung.android.app.spage.news.domain.notification.entity.NewsNotification
import kotlinx.coroutines.flow.first
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

internal class DailyBriefingNewsRepository : BriefingLoader, KoinComponent {
    private val logger by lazy { createLogger() }

    val dataSource: BriefingRemoteDataSource by inject()
    private val systemRepository: SystemRepository2 by inject()
    private val editionRepository: EditionRepository by inject()
    private val freeServerRepository: FreeServerRepository by inject()
    private val configRepository: ConfigRepository by inject()

    override suspend fun fetchBriefing(): Result<NewsNotification> = runCatching {
        val serverUrl = freeServerRepository.getServerUrl()
        // Only the first value emitted by the client-version flow is read. If the version, its
        // pushConfig, the notification times or the result of fromTimes is null, the request is
        // sent with an empty type; otherwise the enum name is sent in lower case.
        val briefingType = configRepository.observeClientVersion().first()?.pushConfig?.briefingNotiTimes?.let { times ->
            BriefingType.fromTimes(serverUrl, times)
        }?.name?.lowercase() ?: ""

        // getOrNull drops any failure from the data source, so a failed request ends at the
        // EmptyResponseBodyException below rather than carrying its own error.
        dataSource.fetchBriefing(
            serverUrl = serverUrl,
            briefingType = briefingType,
            freeServerKey = freeServerRepository.getServerKey(),
            country = systemRepository.getCountryCode(),
        ).getOrNull()?.also {
            Log.i(logger.tag, logger.prefix + it.toString().indent(0))
        }?.run {
            // A missing article, or one with an empty title, gives null here and so also ends in
            // EmptyResponseBodyException.
            article?.takeIf { it.title.isNotEmpty() }?.run {
                NewsNotification(
                    topicType = TopicType.BRIEFING,
                    historyId = historyId,
                    newsId = contentId,
                    title = title,
                    description = description,
                    url = newsUrl,
                    smallImageUrl = imageUrl,
                    publisherId = publisherId,
                    publisherName = publisher,
                    publisherLogo = publisherLogo,
                    publishedTime = publishedTime,
                    edition = editionRepository.getEditionId(),
                    loopBack = urecaIds.loopBack,
                    callback = callback,
                )
            }
        } ?: throw EmptyResponseBodyException()
    }

    private fun createLogger() = DebugLog().apply { tag = "DailyBriefingNewsRepository" }
}
