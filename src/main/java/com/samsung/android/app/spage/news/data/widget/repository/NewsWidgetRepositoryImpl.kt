/*
 * Builds the news widget's data from a widget news source. It picks a plain or a personalized
 * request and turns each response or failure into section items or numbered error items. Every
 * request passes the current edition's disabled publishers, read from the publisher DAO and joined
 * into one key. fetchNewsList chooses the request kind from onboarding, client config and
 * ad-service flags, sorts each section's contents newest first, and retries once when the list
 * comes back empty. Two state flows hold the home and cover tip-card switches: setWidgetSettings
 * writes them and observeWidgets and observeSettings expose them.
 */
package com.samsung.android.app.spage.news.data.widget.repository

import android.util.Log
import com.samsung.android.app.spage.common.account.AccountRepository
import com.samsung.android.app.spage.common.domain.system.repository.SystemRepository2
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.debug.LogUtils2
import com.samsung.android.app.spage.common.util.device.DeviceUtil
import com.samsung.android.app.spage.news.data.db.PublisherDao
import com.samsung.android.app.spage.news.data.widget.datasource.WidgetNewsDataSource
import com.samsung.android.app.spage.news.domain.adservice.repository.AdServiceStatusSource
import com.samsung.android.app.spage.news.domain.age.repository.AgeRepository
import com.samsung.android.app.spage.news.domain.config.repository.ConfigRepository
import com.samsung.android.app.spage.news.domain.edition.repository.EditionRepository
import com.samsung.android.app.spage.news.domain.onboarding.repository.OnboardingLocalSource
import com.samsung.android.app.spage.news.domain.publisher.entity.NewsPublisherEntity
import com.samsung.android.app.spage.news.domain.widget.domain.NewsWidgetIdErrorItem
import com.samsung.android.app.spage.news.domain.widget.domain.HasWidgetId
import com.samsung.android.app.spage.news.domain.widget.domain.NewsWidgetErrorItem
import com.samsung.android.app.spage.news.domain.widget.domain.NewsWidgetNewsItem
import com.samsung.android.app.spage.news.domain.widget.domain.NewsWidgetSectionItem
import com.samsung.android.app.spage.news.domain.widget.repository.WidgetRepository
import com.samsung.android.app.spage.newtrofit.NoNetworkException
import java.util.concurrent.CancellationException
import javax.net.ssl.SSLHandshakeException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.transformLatest
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class NewsWidgetRepositoryImpl : WidgetRepository, KoinComponent {
    /**
     * Created on first use; every log line in this class takes its tag and prefix from it.
     */
    private val logger: DebugLog by lazy { createLogger() }
    /**
     * Koin's inject resolves each collaborator lazily, so a missing binding fails on first access
     * rather than at construction.
     */
    private val widgetDataSource: WidgetNewsDataSource by inject()
    private val editionRepository: EditionRepository by inject()
    private val configRepository: ConfigRepository by inject()
    private val ageRepository: AgeRepository by inject()
    private val onboardingRepository: OnboardingLocalSource by inject()
    private val systemRepository: SystemRepository2 by inject()
    private val accountManager: AccountRepository by inject()
    private val adServiceRepository: AdServiceStatusSource by inject()
    private val newsDatabase: PublisherDao by inject()

    private fun createLogger(): DebugLog = DebugLog().apply {
        tag = "NewsWidget-Repository"
    }

    /**
     * Returns the widget's news sections or error items through the same path as a first,
     * non-retry load.
     */
    override suspend fun deleteWidget(appWidgetId: Int): List<HasWidgetId> =
        fetchNewsList(appWidgetId, isRetry = false)

    /**
     * Uses widget id 1 and an interval of 24 fixed here, keeps only the first content of the first
     * section, and returns null when the request failed, has no sections, or that first section is
     * empty.
     */
    override suspend fun fetchWidgets(): NewsWidgetNewsItem? {
        val publishers = loadPublisherKey()
        val response = widgetDataSource.getNews(
            appWidgetId = 1,
            publishers = publishers,
            cpmRefreshInterval = 24L,
            isRetry = false,
        )

        val sectionItem =
            response.value.getOrNull()?.sections?.getOrNull(0) ?: return null

        return sectionItem.contents.getOrNull(0)?.let {
            NewsWidgetNewsItem(
                sectionResponse = sectionItem,
                contentResponse = it,
                edition = editionRepository.getEditionId(),
            )
        }
    }

    /**
     * True only while the age repository reports no verified age.
     */
    override val isWidgetEnabled: Boolean
        get() = !ageRepository.isAgeVerified()

    override suspend fun setWidgetSettings(show: Boolean, homeTipCard: Boolean) {
        Log.i(
            logger.tag,
            logger.prefix + LogUtils2.indent(
                "setDisplayTipCard (homeWidget:$show) (coverWidget:$homeTipCard)",
                0
            )
        )
        // show goes to the home tip flow and homeTipCard to the cover tip flow; a state flow
        // ignores a value equal to its current one, so repeating a setting notifies no collector.
        observeWidgets().emit(show)
        observeSettings().emit(homeTipCard)
    }

    override suspend fun clearWidgets(): List<HasWidgetId>? = configRepository.observeClientVersion()
        .first()
        .run {
            // Branches are tried in order on the first client version. A null version with
            // automatic time off gives error 5. A null version otherwise, or one whose
            // supportSamsungNews is not true, gives 4. A verified age gives an id error carrying
            // that age. For example, null with auto time on skips the first branch and yields 4.
            // Null means no blocking condition.
            when {
                this == null && !DeviceUtil.isAutoTimeEnabled() -> listOf(
                    NewsWidgetErrorItem(5)
                )

                this == null || this.supportSamsungNews != true -> listOf(
                    NewsWidgetErrorItem(4)
                )

                this@NewsWidgetRepositoryImpl.ageRepository.isAgeVerified() -> listOf(
                    NewsWidgetIdErrorItem(this@NewsWidgetRepositoryImpl.ageRepository.getAge())
                )

                else -> null
            }
        }

    /**
     * Returns the mutable flow itself, so any holder can emit to it as well as collect it.
     */
    override fun observeWidgets(): MutableStateFlow<Boolean> = homeTipState

    override fun observeSettings(): MutableStateFlow<Boolean> = coverTipState

    /**
     * transformLatest cancels the previous publisher query whenever the edition list emits, so
     * only the newest value's disabled publishers are followed. Each result is the current edition
     * id joined to the list's text form, e.g. edition "x" with publisher ids a and b gives "x[a,
     * b]".
     */
    override fun observeUpdates(): Flow<String?> = editionRepository.observeEditionList()
        .transformLatest { id -> emitAll(newsDatabase.observeDisabled(id)) }
        .map { value -> editionRepository.getEditionId() + value.map { obj -> obj.toPublisherName() } }

    private suspend fun isPersonalizedWidgetEnabled(): Boolean {
        // Checks short-circuit: a true first locale value, or a missing or false
        // personalized-widget flag, returns false before the ad-service flow is read. Each flow
        // contributes only its current first value.
        if (onboardingRepository.observeLocale().first()) return false
        val hasEnabled = configRepository.observeClientVersion()
            .first()
            ?.newsConfig
            ?.supportPersonalizedNewsWidget ?: false
        if (!hasEnabled) return false
        return adServiceRepository.observeAdServiceReady().first()
    }

    private suspend fun fetchNewsList(appWidgetId: Int, isRetry: Boolean): List<HasWidgetId> {
        Log.i(
            logger.tag,
            logger.prefix + LogUtils2.indent("getNews (isRetry : $isRetry)", 0)
        )
        // Both branches send the same publisher key; the personalized branch adds the country code
        // and account email.
        val response = if (!isPersonalizedWidgetEnabled()) {
            val publishers = loadPublisherKey()
            widgetDataSource.getNews(
                appWidgetId = appWidgetId,
                publishers = publishers,
                isRetry = isRetry,
            )
        } else {
            val publishers = loadPublisherKey()
            val country = systemRepository.getCountryCode()
            val email = accountManager.userEmail

            widgetDataSource.getPersonalizedNews(
                appWidgetId = appWidgetId,
                publishers = publishers,
                userCountry = country,
                email = email,
                isRetry = isRetry,
            )
        }

        // fold is inline, so the returns inside both lambdas leave fetchNewsList directly.
        // Failures map NoNetworkException to 1, SSLHandshakeException to 5, CancellationException
        // (also the coroutine cancellation type on the JVM) to 10, and anything else to 2.
        response.value.fold(
            onSuccess = { data ->
                Log.i(
                    logger.tag,
                    logger.prefix +
                        LogUtils2.indent("onSuccess fromNetwork : ${response.flag}", 0)
                )
                val editionId = editionRepository.getEditionId()

                val newsSectionList = data?.sections?.mapIndexed { index, widgetSec ->
                    val list = widgetSec.contents.sortedByDescending { it.publishedTime }
                    // index is the section's position in the response; contents are sorted newest
                    // first by publishedTime, and every item shares the one edition id read above.
                    NewsWidgetSectionItem(
                        sectionResponse = widgetSec,
                        index = index,
                        newsList = list.map { widgetContent ->
                            NewsWidgetNewsItem(
                                sectionResponse = widgetSec,
                                contentResponse = widgetContent,
                                edition = editionId,
                            )
                        }
                    )
                } ?: emptyList()

                return newsSectionList.ifEmpty {
                    Log.e(
                        logger.tag,
                        logger.prefix + LogUtils2.indent("newsItemList is empty : $data", 0)
                    )
                    // An empty list is retried once. The retry passes isRetry true, so a second
                    // empty result, or a first one whose flag is set, ends in error 2 instead of
                    // recursing further. Sections without contents still make the list non-empty.
                    if (isRetry || response.flag) {
                        listOf(NewsWidgetErrorItem(2))
                    } else {
                        fetchNewsList(
                            appWidgetId = appWidgetId,
                            isRetry = true
                        )
                    }
                }
            },
            onFailure = {
                Log.e(
                    logger.tag,
                    logger.prefix + LogUtils2.indent("$it", 0)
                )
                val errorCode = when (it) {
                    is NoNetworkException -> 1
                    is SSLHandshakeException -> 5
                    is CancellationException -> 10

                    else -> 2
                }
                return listOf(NewsWidgetErrorItem(errorCode))
            }
        )
    }

    /**
     * Both tip flows start false and are shared by every caller of this instance.
     */
    private val homeTipState = MutableStateFlow(false)

    private val coverTipState = MutableStateFlow(false)

    /**
     * Reads the current edition id, takes one snapshot of its disabled publishers and joins their
     * ids with "|", e.g. ids a and b give "a|b".
     */
    private suspend fun loadPublisherKey() = editionRepository.getEditionId().let { editionId ->
        newsDatabase.observeDisabled(editionId).first().joinToString("|") { it.toPublisherName() }
    }

    companion object {
        /**
         * Supplies the id used both in publisher keys and in observeUpdates strings.
         */
        private fun NewsPublisherEntity.toPublisherName() = publisherId

    }
}
