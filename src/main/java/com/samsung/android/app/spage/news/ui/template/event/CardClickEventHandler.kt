/*
 * Routes article-card events to analytics and other side effects. handleClick passes the event
 * data and a callback to the injected TemplateCardClickEventHandler, and the callback calls
 * handleCardClick with each ArticleClickEvent it receives. A card tap reaches several loggers, the
 * app-rating click count and the push dialog's saved article. More-menu events only log.
 * todayRepository and todayUseCase are injected lazily by Koin on first use.
 */
package com.samsung.android.app.spage.news.ui.template.event

import android.content.Context
import com.samsung.android.app.spage.news.common.analytics.NewsAnalytics
import com.samsung.android.app.spage.news.common.analytics.NewsEventLogger
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsScreen3
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsScreen4
import com.samsung.android.app.spage.news.common.analytics.sa.EntryPoint
import com.samsung.android.app.spage.news.common.analytics.sa.SaEvent
import com.samsung.android.app.spage.news.common.analytics.sa.SaLogger
import com.samsung.android.app.spage.news.data.analytics.braze.BrazeEventTracker
import com.samsung.android.app.spage.news.data.analytics.braze.buildClickEvent
import com.samsung.android.app.spage.news.data.apprating.repository.AppRatingRepositoryImpl
import com.samsung.android.app.spage.news.domain.common.entity.SectionType
import com.samsung.android.app.spage.news.domain.common.entity.trendingTopicGroupId
import com.samsung.android.app.spage.news.domain.minipage.entity.MiniPageType
import com.samsung.android.app.spage.news.domain.today.repository.TodayCacheRepository
import com.samsung.android.app.spage.news.domain.today.usecase.CurationFirstSlotUseCase
import com.samsung.android.app.spage.news.ui.common.logger.SettingsAnalyticsLogger
import com.samsung.android.app.spage.news.ui.push.viewmodel.NewsPushDialogViewModel
import com.samsung.android.app.spage.news.ui.template.compose.CardAnalytics
import com.samsung.android.app.spage.news.ui.template.ext.brazeEvent
import com.samsung.android.app.spage.news.ui.template.ext.brazeOptions
import com.samsung.android.app.spage.news.ui.template.ext.saEvent
import com.samsung.android.app.spage.news.ui.template.mapper.ArticleTypeMapper
import com.samsung.android.app.spage.news.ui.template.mapper.toLocation
import com.samsung.android.app.spage.news.ui.template.model.TemplateSectionEventData
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Handler for Card Click
 */
class CardClickEventHandler(
    private val cardClickEventHandler: TemplateCardClickEventHandler,
    private val pushDialogViewModel: NewsPushDialogViewModel
) : ClickHandler, KoinComponent {

    /**
     * Supplies the section order for For You click logs; when getPosition returns null, that log
     * is not written.
     */
    private val todayRepository: TodayCacheRepository by inject()
    /**
     * Resolves the current curation model that getArticlePosition maps to a position value.
     */
    private val todayUseCase: CurationFirstSlotUseCase by inject()

    override fun handleClick(eventData: TemplateSectionEventData, context: Context) {
        // This lambda is the only way into handleCardClick; TemplateCardClickEventHandler decides
        // whether and when it runs.
        cardClickEventHandler.handleCardClick(eventData) { clickEvent ->
            handleCardClick(eventData, clickEvent)
        }
    }

    private fun handleCardClick(
        eventData: TemplateSectionEventData,
        clickEvent: ArticleClickEvent
    ) {
        // The when is exhaustive over the sealed ArticleClickEvent, so adding a subtype requires a
        // new branch here.
        when (clickEvent) {
            is ArticleClickEvent.ArticleCardClicked -> {
                val logInfo = eventData.logInfo

                // The tap is logged first, before any position lookup or other tracker runs.
                SaLogger.logEvent(eventData.saEvent, SaEvent.TAP_NEWS)

                val location = eventData.pageType.toLocation()
                // The position is passed as a lambda, so getArticlePosition and its curation
                // lookup run only if NewsAnalytics invokes it.
                NewsAnalytics.logArticleImpression(clickEvent.articleData, location) {
                    getArticlePosition(location)
                }
                CardAnalytics.logCardEvent(logInfo, clickEvent.articleData)
                AppRatingRepositoryImpl.logClickArticle()
                // The Braze click event is built from the article together with the options and
                // event taken from logInfo.
                BrazeEventTracker.trackArticleClick(clickEvent.articleData.buildClickEvent(logInfo.brazeOptions, logInfo.brazeEvent))

                // Adds section-specific logs: For You and following-overview sections log the
                // section position, trending topics log the topic details, and other sections add
                // nothing.
                when (eventData.sectionItem.sectionType) {
                    SectionType.ForYou,
                    SectionType.FollowingContentsOverall -> {
                        // The position is looked up by the article's sectionId, and no default is
                        // substituted when it is missing.
                        todayRepository.getPosition(clickEvent.articleData.sectionId)?.let { position ->
                            NewsAnalytics.logForYouArticleClick(
                                sectionOrder = position,
                                publisherId = clickEvent.articleData.publisherId,
                                categoryId = clickEvent.articleData.categoryId,
                                algoId = clickEvent.articleData.urecaIds.algoId
                            )
                        }
                    }

                    SectionType.TrendingTopics -> {
                        // A missing trending topic group id is sent as an empty string.
                        NewsEventLogger.logTrendingTopicArticleClick(
                            clickEvent.articleData.trendingTopicGroupId.orEmpty(),
                            clickEvent.articleData.title,
                            clickEvent.articleData.categoryId,
                            clickEvent.articleData.publisherId,
                            location
                        )
                        SaLogger.logEvent(
                            AnalyticsScreen3.NEWS_TRENDING_TOPICS,
                            SaEvent.NEWS_TRENDING_TOPICS_ARTICLE_DETAIL,
                        )
                    }

                    else -> {}
                }

                // The article is saved on every card tap after all logging, whatever the section
                // type.
                pushDialogViewModel.saveArticle(clickEvent.articleData)
            }

            is ArticleClickEvent.ArticleThumbUpClicked -> {
            }

            is ArticleClickEvent.ArticleCardMoreButtonClicked -> {
                SettingsAnalyticsLogger.logArticleMoreClick(eventData.saEvent)
            }

            // CardMoreMenuDisclaimerClicked is an object, so it is matched by equality instead of
            // an is check.
            ArticleClickEvent.CardMoreMenuDisclaimerClicked -> {
                SettingsAnalyticsLogger.logArticleDisclaimer(eventData.saEvent)
            }

            is ArticleClickEvent.CardMoreMenuHidePublisher -> {
                SettingsAnalyticsLogger.logPublisherHide(eventData.saEvent, clickEvent.articleData.publisherId)
            }

            is ArticleClickEvent.CardMoreMenuMorePublisher -> {
                SettingsAnalyticsLogger.logMoreFromPublisher(eventData.saEvent)
                // Besides the settings log, this records a publisher mini-page open with the L1
                // article-more entry point.
                NewsEventLogger.logMiniPageOpen(MiniPageType.PUBLISHER, clickEvent.articleData.publisherId, EntryPoint.L1ArticleMore)
            }
        }
    }

    /**
     * Maps the current curation model and the location to a top-stories type and returns its int
     * value. with(ArticleTypeMapper) brings the toTopStoriesType extension into scope.
     */
    private fun getArticlePosition(location: AnalyticsScreen4): Int {
        return with(ArticleTypeMapper) { todayUseCase.resolveCurationModel().toTopStoriesType(location).value }
    }
}
