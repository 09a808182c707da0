/*
 * Routes impression callbacks from the Today tab's template views to several analytics sinks.
 * onItemImpressed picks a branch by the runtime type of the item, sends that type's analytics
 * events and, for most types, a Ureca impression through sendArticleLog. onSectionImpressed does
 * the same for section-level data and finishes with sendSectionLog, which resolves the current
 * curation model through the injected use case. For daily-briefing and entry-point sections,
 * onSectionImpressed also starts cache saves on this object's own IO-dispatched scope without
 * waiting for them.
 */
package com.samsung.android.app.spage.news.ui.today.view

import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.news.common.analytics.NewsAnalytics
import com.samsung.android.app.spage.news.common.analytics.NewsEventLogger
import com.samsung.android.app.spage.news.common.analytics.sa.AdCategory
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsLocation
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsScreen4
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsSlot
import com.samsung.android.app.spage.news.common.analytics.ureca.UrecaAnalyticsLogger
import com.samsung.android.app.spage.news.common.analytics.ureca.UrecaEventBuilder
import com.samsung.android.app.spage.news.data.analytics.braze.BrazeEventTracker
import com.samsung.android.app.spage.news.data.analytics.braze.buildImpressionEvent
import com.samsung.android.app.spage.news.domain.common.entity.ArticleData
import com.samsung.android.app.spage.news.domain.common.entity.BannerData
import com.samsung.android.app.spage.news.domain.common.entity.CountDownType
import com.samsung.android.app.spage.news.domain.common.entity.EventData
import com.samsung.android.app.spage.news.domain.common.entity.EventList
import com.samsung.android.app.spage.news.domain.common.entity.FollowingShortcutsData
import com.samsung.android.app.spage.news.domain.common.entity.LiveNewsData
import com.samsung.android.app.spage.news.domain.common.entity.PlaceHolderData
import com.samsung.android.app.spage.news.domain.common.entity.PollData
import com.samsung.android.app.spage.news.domain.common.entity.RankingTable
import com.samsung.android.app.spage.news.domain.common.entity.SectionItem2
import com.samsung.android.app.spage.news.domain.common.entity.SectionSummary
import com.samsung.android.app.spage.news.domain.common.entity.SectionSummary2
import com.samsung.android.app.spage.news.domain.common.entity.SectionType
import com.samsung.android.app.spage.news.domain.common.entity.SpotlightSection
import com.samsung.android.app.spage.news.domain.common.entity.hasUserChoice
import com.samsung.android.app.spage.news.domain.config.entity.TabType
import com.samsung.android.app.spage.news.domain.tipcard.entity.TipListItem
import com.samsung.android.app.spage.news.domain.today.repository.TodayCacheRepository
import com.samsung.android.app.spage.news.domain.today.usecase.CurationFirstSlotUseCase
import com.samsung.android.app.spage.news.ui.common.logger.SettingsAnalyticsLogger
import com.samsung.android.app.spage.news.ui.common.model.PageType
import com.samsung.android.app.spage.news.ui.compose.impression.AdContentImpressionData
import com.samsung.android.app.spage.news.ui.game.model.isGameNotReady
import com.samsung.android.app.spage.news.ui.game.model.TheSixGameUiData
import com.samsung.android.app.spage.news.ui.template.ext.brazeEvent
import com.samsung.android.app.spage.news.ui.template.ext.brazeOptions
import com.samsung.android.app.spage.news.ui.template.ext.templateId
import com.samsung.android.app.spage.news.ui.template.ext.templateName
import com.samsung.android.app.spage.news.ui.template.impression.ImpressionLogger
import com.samsung.android.app.spage.news.ui.template.mapper.ArticleTypeMapper
import com.samsung.android.app.spage.news.ui.template.mapper.toLocation
import com.samsung.android.app.spage.news.ui.template.model.TemplateLogInfo
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * The tab only shapes the debug log tag; the same sender logic applies to every tab.
 */
class TodayImpressionSender(
    tab: TabType,
) : ImpressionLogger,
    KoinComponent,
    CoroutineScope {
    /**
     * The scope is backed by Dispatchers.IO, so repository saves started with launch run on IO
     * threads, not the caller's thread.
     */
    private val scope = CoroutineScope(Dispatchers.IO)
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    /**
     * The logger is built lazily on its first use in either impression callback, and its tag is
     * fixed at that moment.
     */
    private val logger: DebugLog by lazy {
        createLogger(tab)
    }

    /**
     * Both dependencies are resolved through Koin on first access, so a missing Koin definition
     * only fails when a branch that uses it first runs.
     */
    private val repository: TodayCacheRepository by inject()
    private val useCase: CurationFirstSlotUseCase by inject()

    private fun createLogger(tab: TabType) = DebugLog().apply { tag = "TodayImpressionLogger-${tab.name}" }

    /**
     * The when checks branches in order and the first match wins. A subtype must stay above any
     * broader type it also matches, such as the final SectionItem2 branch. Data matching no branch
     * is ignored silently.
     */
    override fun onItemImpressed(
        data: Any,
        pageType: PageType,
        logInfo: TemplateLogInfo,
    ) {
        logger.d { "sendItemImpression data:$data" }

        val location = pageType.toLocation()

        when (data) {
            is PollData -> {
                // The poll event carries whether the user has already chosen an answer, so voted
                // and unvoted polls are counted apart.
                NewsAnalytics.logPollImpressionWithFlag(data.hasUserChoice())
                sendArticleLog(data, logInfo)
            }

            is SectionSummary -> {
                NewsAnalytics.logSectionSummaryImpression(data)
                NewsAnalytics.logItemImpression(AdCategory.SUMMARY, data, location)
                sendArticleLog(data, logInfo)
            }

            is RankingTable -> {
                NewsEventLogger.logOlympicRankingImpression(data)
                NewsAnalytics.logItemImpression(AdCategory.RANKING, data, location)
                sendArticleLog(data, logInfo)
            }

            is BannerData -> {
                NewsAnalytics.logElectionBannerImpression(data)
                NewsAnalytics.logItemImpression(AdCategory.ELECTION_BANNER, data, location)
                sendArticleLog(data, logInfo)
            }

            is EventData -> {
                // Only election and Olympic countdowns get a slot-specific countdown event. Any
                // other event type still gets the Ureca impression and the generic countdown item
                // impression below.
                if (data.eventType == CountDownType.CountDownElection) {
                    NewsEventLogger.logCountdownImpression(data, AnalyticsSlot.L1_ELECTION)
                } else if (data.eventType == CountDownType.CountDownOlympic) {
                    NewsEventLogger.logCountdownImpression(data, AnalyticsSlot.L1_OLYMPIC)
                }

                sendArticleLog(data, logInfo)
                NewsAnalytics.logItemImpression(AdCategory.COUNTDOWN, data, location)
            }

            is EventList -> {
                // Only Election and Olympic sections get a calendar event, each tagged with its
                // own location. Other section types still get the Ureca and generic calendar
                // impressions.
                if (data.sectionType == SectionType.Election) {
                    NewsEventLogger.logCalendarImpression(AnalyticsLocation.L1_ELECTION, data)
                } else if (data.sectionType == SectionType.Olympic) {
                    NewsEventLogger.logCalendarImpression(AnalyticsLocation.L1_OLYMPIC, data)
                }

                sendArticleLog(data, logInfo)
                NewsAnalytics.logItemImpression(AdCategory.CALENDAR, data, location)
            }

            is TipListItem -> {
                NewsEventLogger.logTipCardImpression(data)
                SettingsAnalyticsLogger.logTipCardClick(data.tipType)
            }

            is PlaceHolderData -> {
                sendArticleLog(data, logInfo)
            }

            is ArticleData -> {
                NewsAnalytics.logItemImpressionByType(data, location)
                sendArticleLog(data, logInfo)

                // Braze options and event settings come from the template's log info, so the same
                // article can be tracked differently per template.
                val brazeOptions = logInfo.brazeOptions
                val brazeEvent = logInfo.brazeEvent
                val impressionEvent = data.buildImpressionEvent(brazeOptions, brazeEvent)
                BrazeEventTracker.trackArticleImpression(impressionEvent)
            }

            is AdContentImpressionData -> {
                NewsAnalytics.logItemImpressionByType(data.data, location)
                sendArticleLog(data.data, logInfo, data.placementId)
            }

            is FollowingShortcutsData -> {
                NewsAnalytics.logFollowingShortcutsImpression(data)
                sendArticleLog(data, logInfo)
            }

            is LiveNewsData -> {
                NewsEventLogger.logLiveNewsImpression("NEWS", data.itemPosition)
                sendArticleLog(data, logInfo)
            }

            is TheSixGameUiData -> {
                // The game builds its own Ureca event instead of using sendArticleLog, so it can
                // set a game-specific item type and title. The template name serves as the Ureca
                // id, as in sendArticleLog.
                val urecaId = logInfo.templateName
                val spec =
                    UrecaEventBuilder
                        .buildBaseEvent(data, logInfo.templateId, "impression")
                        .apply {
                            itemType = if (data.isGameNotReady()) "game_after" else "game_before"
                            // When the game has no first question, or that question's text is
                            // null, the title is sent as an empty string.
                            itemTitle = data.firstQuestion?.question ?: ""
                        }

                UrecaAnalyticsLogger.trackSpec(urecaId, spec)
            }

            is SectionItem2 -> {
                // do nothing
            }
        }
    }

    override fun onSectionImpressed(
        data: Any,
        pageType: PageType,
        logInfo: TemplateLogInfo,
    ) {
        logger.d { "sendSectionImpression data:$data" }

        val location = pageType.toLocation()

        when (data) {
            is SectionItem2 -> {
                // The switch on sectionType only adds type-specific events. The section impression
                // at the end is sent for every SectionItem2 whatever its type.
                when (data.sectionType) {
                    SectionType.ForYou,
                    SectionType.FollowingContentsOverall,
                    -> {
                        // The repository's stored position for this section is the value logged.
                        // When it returns null, the ForYou impression is skipped.
                        val count = repository.getPosition(data.sectionId)
                        count?.let { NewsAnalytics.logForYouArticleImpression(it, data.urecaIds.algoId) }
                    }

                    SectionType.DailyBriefing -> {
                        // Articles are saved only when the impression is for position 1, so later
                        // positions in the same briefing do not trigger another save. The save
                        // runs asynchronously, and this method returns before it finishes.
                        if (data.itemPosition == 1) {
                            launch { repository.saveArticles(data.sectionType) }
                        }
                        NewsAnalytics.logDailyBriefingUserIfOnPage(data.sectionName)
                    }

                    SectionType.EntryPoint -> {
                        // Unlike the daily briefing, entry-point sections start a save on every
                        // impression, with no position check.
                        launch { repository.saveArticles(data.sectionType) }
                    }

                    SectionType.Spotlight -> {
                        // The spotlight event needs group topic, priority and slot position, which
                        // only ArticleData provides. A spotlight section item of another type logs
                        // only the generic section impression.
                        if (data is ArticleData) {
                            NewsAnalytics.logSpotlightUserIfOnPage(
                                data.groupTopic,
                                data.groupPriority,
                                data.slotPosition,
                            )
                        }
                    }

                    SectionType.TrendingTopics -> {
                        NewsAnalytics.logTrendingTopicsUserIfOnPage(data.sectionName)
                    }

                    SectionType.QuickPoll -> {
                        NewsAnalytics.logPollUserIfOnPage(data.sectionName)
                    }

                    SectionType.TheSix -> {
                        if (data is TheSixGameUiData) {
                            // True logs 0 and false logs 1. A null gameReady sends no TheSix
                            // impression.
                            data.gameReady?.let { ready ->
                                NewsAnalytics.logTheSixImpression(
                                    if (ready) 0 else 1,
                                )
                            }
                        }
                    }

                    else -> {}
                }
                sendSectionLog(location, data.sectionName, data.slotPosition)
            }

            is SpotlightSection -> {
                // Standalone spotlight and summary sections carry their own position field, which
                // stands in for slotPosition in the section log.
                sendSectionLog(location, data.sectionName, data.position)
                NewsAnalytics.logSpotlightUserIfOnPage(data.spotlightTopic, data.spotlightPriority, data.position)
            }

            is SectionSummary2 -> {
                sendSectionLog(location, data.sectionName, data.position)
                NewsAnalytics.logTrendingTopicsUserIfOnPage(data.sectionName)
            }

            else -> {}
        }
    }

    /**
     * The curation model is resolved again on every call, so the logged type follows whatever the
     * use case returns at impression time. The model is then mapped together with the screen to a
     * top-stories type, and that type's value is logged.
     */
    fun sendSectionLog(
        screenId: AnalyticsScreen4,
        sectionTitle: String,
        position: Int,
    ) {
        val model = useCase.resolveCurationModel()
        // Calling toTopStoriesType inside with(ArticleTypeMapper) brings that mapper's member
        // extension into scope.
        val type = with(ArticleTypeMapper) { model.toTopStoriesType(screenId) }

        NewsAnalytics.logSectionImpression(screenId, sectionTitle, position, type.value)
    }

    /**
     * Template name and template ID become the Ureca id and event id. The placementId stays at its
     * default except for ad content, which passes its own.
     */
    fun sendArticleLog(
        data: SectionItem2,
        logInfo: TemplateLogInfo,
        placementId: String = "",
    ) {
        val urecaId = logInfo.templateName
        val eventId = logInfo.templateId

        UrecaAnalyticsLogger.sendImpression(urecaId, eventId, data, placementId)
    }
}
