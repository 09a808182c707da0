/*
 * Turns user actions and screen exposures on the news screens into analytics events. Each method
 * packs fields from domain data (articles, polls, banners, shortcuts, calendar events) into
 * AnalyticsItem key/value pairs and passes them with an event id to AnalyticsReporter.report. Most
 * go under the "NEWS" group; the shortcuts event goes under "FOLLOWING", and the end-of-list
 * footer goes through SaLogger instead. Several events carry a FROM code chosen from the current
 * page type and launch source, both read from AppOpenTracker each time they are referenced.
 * Dispatchers such as logArticleImpression, logItemImpressionByType and logSectionView send one
 * input to one or more specific loggers. Category clicks, publisher clicks and section impressions
 * are reported from coroutines on this object's scope, so they arrive after the calling method
 * returns.
 */
package com.samsung.android.app.spage.news.common.analytics

import com.samsung.android.app.spage.common.util.DateFormatter
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.news.common.analytics.sa.AdCategory
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsEvent
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsItem
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsLocation
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsReporter
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsReporter.EventDisplayStyle
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsReporter.EventKind
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsScreen3
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsScreen4
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsSourceType
import com.samsung.android.app.spage.news.common.analytics.sa.EntryPoint
import com.samsung.android.app.spage.news.common.analytics.sa.ExtraParamKey
import com.samsung.android.app.spage.news.common.analytics.sa.LaunchSource
import com.samsung.android.app.spage.news.common.analytics.sa.OrderType
import com.samsung.android.app.spage.news.common.analytics.sa.PlacementLookup
import com.samsung.android.app.spage.news.common.analytics.sa.SaEvent
import com.samsung.android.app.spage.news.common.analytics.sa.SaLogger
import com.samsung.android.app.spage.news.common.analytics.sa.SaParamKey
import com.samsung.android.app.spage.news.common.analytics.session.SessionIdProvider
import com.samsung.android.app.spage.news.common.analytics.util.SaAnalyticsUtils
import com.samsung.android.app.spage.news.domain.category.usecase.IsFollowedCategoryUseCase
import com.samsung.android.app.spage.news.domain.common.entity.ArticleData
import com.samsung.android.app.spage.news.domain.common.entity.BannerData
import com.samsung.android.app.spage.news.domain.common.entity.EventList
import com.samsung.android.app.spage.news.domain.common.entity.FollowingShortcutsData
import com.samsung.android.app.spage.news.domain.common.entity.PollData
import com.samsung.android.app.spage.news.domain.common.entity.SectionItem2
import com.samsung.android.app.spage.news.domain.common.entity.SectionSummary
import com.samsung.android.app.spage.news.domain.common.entity.SectionType
import com.samsung.android.app.spage.news.domain.common.entity.TemplateType
import com.samsung.android.app.spage.news.domain.common.entity.isBreaking
import com.samsung.android.app.spage.news.domain.config.entity.TabType
import com.samsung.android.app.spage.news.domain.publisher.usecase.IsFollowedPublisherUseCase
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Date
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

object NewsAnalytics : KoinComponent {
    /**
     * Built on first use, so the tag is assembled once and every later call shares the same
     * DebugLog instance.
     */
    private val logger by lazy { createLogger() }

    /**
     * The tag joins a fixed prefix with the news tab key, so all debug lines from this object can
     * be filtered under one tag.
     */
    private fun createLogger() = DebugLog().apply {
        tag = "SABizTodayLogger-${TabType.NEWS.key}"
    }
    /**
     * Koin resolves both use cases lazily on first access, so their definitions must be registered
     * before the first category or publisher click is logged.
     */
    private val categoryUseCase: IsFollowedCategoryUseCase by inject()
    private val publisherUseCase: IsFollowedPublisherUseCase by inject()

    /**
     * Coroutines launched here without their own dispatcher run on the main thread. The click
     * loggers override it with Dispatchers.IO for the follow lookups.
     */
    private val scope = CoroutineScope(Dispatchers.Main + CoroutineName("SABizTodayLogger"))

    /**
     * These are getters, not stored values, so each reference reads the tracker's current state.
     * The FROM code therefore reflects the app state at the moment of the call.
     */
    private val pageType: AnalyticsSourceType get() = AppOpenTracker.openType
    private val entryPoint: LaunchSource get() = AppOpenTracker.openState

    /**
     * Click an article on the L2 screen from categories
     */
    fun logCategoryNewsClick(
        article: ArticleData,
        placement: AnalyticsScreen4,
    ) {
        // The debug line is written right away, but the event itself is sent later from the
        // coroutine below.
        logger.d { "send8220 $placement" }
        // The follow lookup and the report run off the main thread, so the event is sent after
        // this method has returned.
        scope.launch(Dispatchers.IO) {
            val isFollowed = categoryUseCase.isFollowed(article.categoryId)
            // CLICK_BY is 0 when the article's category is followed and 1 otherwise. ID_LOCATION
            // joins category and placement with "&", e.g. category "Sports" gives "Sports&"
            // followed by the placement value.
            AnalyticsReporter.report(
                "NEWS",
                AnalyticsEvent.EVENT_8220_NEWS_CATEGORY_NEWS_CLICK,
                AnalyticsItem(SaParamKey.NAME, article.category),
                AnalyticsItem(SaParamKey.LOCATION, placement.value),
                AnalyticsItem(ExtraParamKey.ID_LOCATION, "${article.category}&${placement.value}"),
                AnalyticsItem(SaParamKey.CLICK_BY, if (isFollowed) 0 else 1),
            )
        }
    }

    /**
     * Click an article on the L2 screen from publishers
     */
    fun logPublisherNewsClick(
        article: ArticleData,
        placement: AnalyticsScreen4,
    ) {
        logger.d { "send8222 $placement" }
        // Same flow as the category click, but it checks whether the article's publisher is
        // followed and uses the NAME_LOCATION key.
        scope.launch(Dispatchers.IO) {
            val isFollowed = publisherUseCase.isFollowed(article.publisherId)
            AnalyticsReporter.report(
                "NEWS",
                AnalyticsEvent.EVENT_8222_NEWS_PUBLISHER_NEWS_CLICK,
                AnalyticsItem(SaParamKey.NAME, article.publisher),
                AnalyticsItem(SaParamKey.LOCATION, placement.value),
                AnalyticsItem(ExtraParamKey.NAME_LOCATION, "${article.publisher}&${placement.value}"),
                AnalyticsItem(SaParamKey.CLICK_BY, if (isFollowed) 0 else 1),
            )
        }
    }

    fun logLocalNewsClick(
        article: ArticleData,
        placement: AnalyticsScreen4,
    ) {
        // Unlike the category and publisher clicks, this is sent synchronously with no follow
        // flag, and it uses the region id as the name.
        logger.d { "send8233 $placement" }
        AnalyticsReporter.report(
            "NEWS",
            AnalyticsEvent.EVENT_8233_NEWS_LOCAL_NEWS_CLICK,
            AnalyticsItem(SaParamKey.NAME, article.regionId),
            AnalyticsItem(SaParamKey.LOCATION, placement.value),
            AnalyticsItem(ExtraParamKey.NAME_LOCATION, "${article.regionId}&${placement.value}"),
        )
    }

    /**
     * Show a minipage
     */
    fun logMiniPageOpen(
        typeString: String,
        id: String,
        entryPoint: EntryPoint,
    ) {
        // The entryPoint parameter shadows the object's launch-source property, so the value sent
        // is the EntryPoint argument.
        AnalyticsReporter.report(
            "NEWS",
            AnalyticsEvent.EVENT_8245_NEWS_MINI_PAGE_OPEN,
            AnalyticsItem(SaParamKey.TYPE, typeString),
            AnalyticsItem(SaParamKey.DETAIL, id),
            AnalyticsItem(SaParamKey.MINI_OPEN_FROM, entryPoint.value),
        )
    }

    /**
     * Show an item
     */
    fun logItemImpression(
        itemType: AdCategory,
        contentData: SectionItem2,
        location: AnalyticsScreen4,
    ) {
        // LOCATION_ORDER pairs the location value with the slot, e.g. slotPosition 3 gives the
        // location value then "&3". The display style is labelled with the enum constant's name
        // rather than its value.
        AnalyticsReporter.report(
            "NEWS",
            AnalyticsEvent.EVENT_8247_NEWS_ITEM_IMPRESSION,
            AnalyticsItem(ExtraParamKey.SESSION_ID, SessionIdProvider.getDeviceId()),
            AnalyticsItem(SaParamKey.DETAIL, itemType.value),
            AnalyticsItem(SaParamKey.ORDER, contentData.slotPosition),
            AnalyticsItem(ExtraParamKey.TEST_ID, contentData.urecaIds.testId),
            AnalyticsItem(ExtraParamKey.SEGMENT_ID, contentData.urecaIds.segmentId),
            AnalyticsItem(ExtraParamKey.SECTION_NAME, contentData.sectionName),
            AnalyticsItem(SaParamKey.LOCATION, location.value),
            AnalyticsItem(ExtraParamKey.LOCATION_ORDER, "${location.value}&${contentData.slotPosition}"),
            eventDisplayStyle = EventDisplayStyle(EventKind.IMPRESSION, itemType.name),
        )
    }

    /**
     * Click an article on the L2 screen from L1 headlines section
     * @param fromBreaking true - Breaking News page, false - Headline News page
     * @param location the location the L2 screen is viewed
     */
    fun logHeadlineL2(
        fromBreaking: Boolean,
        location: AnalyticsScreen4,
        order: () -> Int,
    ) {
        // The page type is checked before the launch source, so an open from breaking news reports
        // 0 whatever the launch source was. With any other page type, a home-screen launch gives
        // 2, an app-icon launch 3, and anything else 4.
        val from = when {
            pageType == AnalyticsSourceType.BreakingNews -> 0
            pageType == AnalyticsSourceType.Headlines -> 1
            entryPoint == LaunchSource.HOME_SCREEN -> 2
            entryPoint == LaunchSource.APP_ICON -> 3
            else -> 4
        }
        logger.d { "send8208 [$fromBreaking]" }
        // The order lambda is invoked once, here, while the items are built, so its cost is paid
        // only when this event is sent.
        AnalyticsReporter.report(
            "NEWS",
            AnalyticsEvent.EVENT_8208_NEWS_HEADLINE_L2,
            AnalyticsItem(SaParamKey.DETAIL, if (fromBreaking) 0 else 1),
            AnalyticsItem(SaParamKey.FROM, from),
            AnalyticsItem(SaParamKey.ORDER, order()), // article list order
            AnalyticsItem(SaParamKey.LOCATION, location.value),
        )
    }

    /**
     * Click an article on the L2 screen from daily briefing section.
     */
    fun logDailyBriefingArticleClick(
        sectionName: String,
        articleTitle: String,
    ) {
        logger.d { "send8205 - sectionName: [$sectionName] title: [$articleTitle]" }
        // Both values go in one field, title first: title "A" in section "B" is sent as "A&B".
        AnalyticsReporter.report(
            "NEWS",
            AnalyticsEvent.EVENT_8205_NEWS_DAILY_BRIEFING_ARTICLE_CLICK,
            AnalyticsItem(ExtraParamKey.ARTICLE_TITLE_SECTION_NAME, "$articleTitle&$sectionName"),
        )
    }

    /**
     * Browse or click via the trending topics section
     */
    fun logTrendingTopicsUser(sectionName: String) {
        // This uses the same precedence as the other FROM codes, but on a 0–3 scale: trending page
        // 0, home screen 1, app icon 2, else 3.
        val from = when {
            pageType == AnalyticsSourceType.TrendingTopics -> 0
            entryPoint == LaunchSource.HOME_SCREEN -> 1
            entryPoint == LaunchSource.APP_ICON -> 2
            else -> 3
        }
        AnalyticsReporter.report(
            "NEWS",
            AnalyticsEvent.EVENT_8268_NEWS_TRENDING_TOPICS_USER,
            AnalyticsItem(ExtraParamKey.SECTION_NAME, sectionName),
            AnalyticsItem(SaParamKey.FROM, from),
            eventDisplayStyle = EventDisplayStyle(EventKind.IMPRESSION_OR_CLICK, "TRENDING_TOPICS"),
        )
    }

    /**
     * Show the trending topics section
     */
    fun logTrendingTopicsImpression(
        viewSequence: Int,
        previousViewSequence: Int,
        viewByAuto: Boolean,
    ) {
        // SWIPE is 0 for automatic display and 1 for a user swipe; this is the opposite polarity
        // to the DETAIL flag in logPollImpression.
        AnalyticsReporter.report(
            "NEWS",
            AnalyticsEvent.EVENT_8269_NEWS_TRENDING_TOPICS_IMPRESSION,
            AnalyticsItem(SaParamKey.DETAIL, viewSequence),
            AnalyticsItem(SaParamKey.SWIPE, if (viewByAuto) 0 else 1),
            AnalyticsItem(ExtraParamKey.PREVIOUS_DETAIL, previousViewSequence),
            eventDisplayStyle = EventDisplayStyle(EventKind.IMPRESSION, "TRENDING_TOPICS"),
        )
    }

    /**
     * Click on the trending topics section menu link
     */
    fun logTrendingTopicClick(topicId: String, topicTitle: String, entryPoint: EntryPoint) {
        logger.d { "send8271 - [$entryPoint][$topicId][$topicTitle]" }
        // The entryPoint parameter shadows the launch-source property here. FROM is 0 only for the
        // L1 trending-topics summary and 1 for any other entry point.
        AnalyticsReporter.report(
            "NEWS",
            AnalyticsEvent.EVENT_8271_CLICK_TRENDING_TOPICS_MINIPAGE_LINK,
            AnalyticsItem(SaParamKey.FROM, if (entryPoint == EntryPoint.L1TrendingTopicsSummary) 0 else 1),
            AnalyticsItem(ExtraParamKey.TOPIC_ID, topicId),
            AnalyticsItem(ExtraParamKey.TOPIC_TITLE, topicTitle),
        )
    }

    /**
     * Show and click &percnt;POLL&percnt; section
     */
    fun logPollUserIfOnPage(sectionName: String) {
        // This reports only while the current page type is Poll, so the nested call always
        // computes FROM as 0.
        if (pageType == AnalyticsSourceType.Poll) {
            logPollUser(sectionName)
        }
    }

    /**
     * Show and click &percnt;POLL&percnt; section
     */
    fun logPollUser(sectionName: String) {
        logger.d { "send8273 [$sectionName] - [$entryPoint][$pageType]" }
        // Poll page gives 0, otherwise home-screen launch 1, app icon 2, anything else 3.
        val from = when {
            pageType == AnalyticsSourceType.Poll -> 0
            entryPoint == LaunchSource.HOME_SCREEN -> 1
            entryPoint == LaunchSource.APP_ICON -> 2
            else -> 3
        }
        AnalyticsReporter.report(
            "NEWS",
            AnalyticsEvent.EVENT_8273_NEWS_POLL_USER,
            AnalyticsItem(SaParamKey.DETAIL, sectionName),
            AnalyticsItem(SaParamKey.FROM, from),
        )
    }

    /**
     * The &percnt;POLL&percnt; section is exposed to the screen
     */
    fun logPollImpressionWithFlag(viewByAuto: Boolean) {
        // Delegates unchanged; both entry points send the same event.
        logPollImpression(viewByAuto)
    }

    /**
     * The &percnt;POLL&percnt; section is exposed to the screen
     */
    fun logPollImpression(viewByAuto: Boolean) {
        // DETAIL is 1 when the section was shown automatically and 0 otherwise.
        AnalyticsReporter.report(
            "NEWS",
            AnalyticsEvent.EVENT_8274_NEWS_POLL_IMPRESSION,
            AnalyticsItem(SaParamKey.DETAIL, if (viewByAuto) 1 else 0),
            eventDisplayStyle = EventDisplayStyle(EventKind.IMPRESSION, "QUICK_POLL"),
        )
    }

    /**
     * Vote on a &percnt;POLL&percnt; item
     */
    fun logPollVote(date: String, data: PollData) {
        // The date string is forwarded as given, with no parsing or formatting here.
        AnalyticsReporter.report(
            "NEWS",
            AnalyticsEvent.EVENT_8275_CLICK_POLL_VOTE,
            AnalyticsItem(ExtraParamKey.CREATE_DT, date),
            AnalyticsItem(ExtraParamKey.POLL_ID, data.pollId),
            AnalyticsItem(ExtraParamKey.TOPIC_ID, data.topicId),
            AnalyticsItem(ExtraParamKey.TOPIC_TITLE, data.topicTitle),
            AnalyticsItem(SaParamKey.QUESTION, data.pollQuestion),
            AnalyticsItem(SaParamKey.OPTIONS, data.userChoiceString),
        )
    }

    /**
     * When using &percnt;POLL&percnt;, hide the section or not
     */
    fun logPollHideStatus(hide: Int) {
        // The hide value is forwarded as-is; no range is enforced.
        AnalyticsReporter.report(
            "NEWS",
            AnalyticsEvent.EVENT_8276_CHANGE_POLL_HIDE_STATUS,
            AnalyticsItem(SaParamKey.HIDE, hide),
        )
    }

    /**
     * Click &percnt;POLL&percnt; minipage link
     */
    fun logPollMiniPageClick(data: PollData, isFullScreen: Boolean) {
        // POLL_LAYOUT is 1 for full screen and 0 otherwise. The test and segment ids come from the
        // poll's own urecaIds.
        AnalyticsReporter.report(
            "NEWS",
            AnalyticsEvent.EVENT_8277_CLICK_POLL_MINIPAGE_LINK,
            AnalyticsItem(ExtraParamKey.TOPIC_ID, data.topicId),
            AnalyticsItem(ExtraParamKey.TOPIC_TITLE, data.topicTitle),
            AnalyticsItem(ExtraParamKey.POLL_ID, data.pollId),
            AnalyticsItem(ExtraParamKey.POLL_LAYOUT, if (isFullScreen) 1 else 0),
            AnalyticsItem(ExtraParamKey.TEST_ID, data.urecaIds.testId),
            AnalyticsItem(ExtraParamKey.SEGMENT_ID, data.urecaIds.segmentId),
        )
    }

    /**
     * Click the article from the spotlight section
     */
    fun logSpotlightClick(topic: String, title: String, placement: String, order: Int) {
        // Spotlight page gives 0, otherwise home screen 1, app icon 2, anything else 3.
        val from = when {
            pageType == AnalyticsSourceType.Spotlight -> 0
            entryPoint == LaunchSource.HOME_SCREEN -> 1
            entryPoint == LaunchSource.APP_ICON -> 2
            else -> 3
        }
        logger.d { "send8218 $from $topic $title" }
        // The placement string is mapped through PlacementLookup before sending. ORDER is sent as
        // text, e.g. 2 becomes "2".
        AnalyticsReporter.report(
            "NEWS",
            AnalyticsEvent.EVENT_8218_NEWS_SPOTLIGHT_CLICK,
            AnalyticsItem(SaParamKey.FROM, from),
            AnalyticsItem(SaParamKey.TOPIC, topic),
            AnalyticsItem(ExtraParamKey.GROUP_TITLE, title),
            AnalyticsItem(SaParamKey.PLACEMENT, PlacementLookup.of(placement).value),
            AnalyticsItem(SaParamKey.ORDER, "$order"),
        )
    }

    /**
     * Browse the spotlight section
     */
    fun logSpotlightUserIfOnPage(spotlightTopic: String, spotlightPriority: String, order: Int) {
        // This reports only while the current page type is Spotlight, so the nested call computes
        // FROM as 0.
        if (pageType == AnalyticsSourceType.Spotlight) {
            logSpotlightUser(spotlightTopic, spotlightPriority, order)
        }
    }

    /**
     * Same fields and FROM rule as the spotlight click, minus the group title, and labelled as an
     * impression-or-click event.
     */
    fun logSpotlightUser(topic: String, placement: String, order: Int) {
        val from = when {
            pageType == AnalyticsSourceType.Spotlight -> 0
            entryPoint == LaunchSource.HOME_SCREEN -> 1
            entryPoint == LaunchSource.APP_ICON -> 2
            else -> 3
        }
        logger.d { "send8219 $from $topic" }
        AnalyticsReporter.report(
            "NEWS",
            AnalyticsEvent.EVENT_8219_NEWS_SPOTLIGHT_USER,
            AnalyticsItem(SaParamKey.FROM, from),
            AnalyticsItem(SaParamKey.TOPIC, topic),
            AnalyticsItem(SaParamKey.PLACEMENT, PlacementLookup.of(placement).value),
            AnalyticsItem(SaParamKey.ORDER, "$order"),
            eventDisplayStyle = EventDisplayStyle(EventKind.IMPRESSION_OR_CLICK, "SPOTLIGHT"),
        )
    }

    /**
     * Display daily briefing article
     */
    fun logDailyBriefingArticleImpression(data: SectionItem2) {
        // Anything that is not a daily-briefing-template article is silently ignored.
        if (data !is ArticleData) return
        if (data.templateType != TemplateType.DAILY_BRIEFING) return

        // The position is shifted down by one, e.g. itemPosition 1 is reported as 0.
        AnalyticsReporter.report(
            "NEWS",
            AnalyticsEvent.EVENT_8618_DAILY_BRIEFING_IMPRESSION,
            AnalyticsItem(SaParamKey.IMPRESSION, data.itemPosition - 1),
            eventDisplayStyle = EventDisplayStyle(EventKind.IMPRESSION, "DAILY_BRIEFING"),
        )
    }

    /**
     * Display daily briefing cards after scrolling the screen in unit of full article cards
     */
    fun logDailyBriefingScrolled(viewByAuto: Boolean) {
        // IMPRESSION is 0 for automatic display and 1 for user scrolling.
        AnalyticsReporter.report(
            "NEWS",
            AnalyticsEvent.EVENT_8619_DAILY_BRIEFING_SCROLLED_IMPRESSION,
            AnalyticsItem(SaParamKey.IMPRESSION, if (viewByAuto) 0 else 1),
            eventDisplayStyle = EventDisplayStyle(EventKind.IMPRESSION, "DAILY_BRIEFING_SCROLLED"),
        )
    }

    /**
     * Select a daily briefing card
     */
    fun logDailyBriefingClick(sectionName: String) {
        logger.d { "send8203 [$sectionName] - [$entryPoint][$pageType]" }
        // Daily briefing page gives 0, otherwise home screen 1, app icon 2, anything else 3.
        val from = when {
            pageType == AnalyticsSourceType.DailyBriefing -> 0
            entryPoint == LaunchSource.HOME_SCREEN -> 1
            entryPoint == LaunchSource.APP_ICON -> 2
            else -> 3
        }
        AnalyticsReporter.report(
            "NEWS",
            AnalyticsEvent.EVENT_8203_NEWS_DAILY_BRIEFING_CLICK,
            AnalyticsItem(SaParamKey.DETAIL, sectionName),
            AnalyticsItem(SaParamKey.FROM, from),
        )
    }

    /**
     * Browse through the daily briefing cards
     */
    fun logDailyBriefingUserIfOnPage(sectionName: String) {
        // This reports only while on the daily briefing page, so the nested call computes FROM as
        // 0.
        if (pageType == AnalyticsSourceType.DailyBriefing) {
            logDailyBriefingUser(sectionName)
        }
    }

    /**
     * Same FROM rule as the daily briefing click, but sends the 8202 event with an
     * impression-or-click style.
     */
    fun logDailyBriefingUser(sectionName: String) {
        logger.d { "send8202 [$sectionName] - [$entryPoint][$pageType]" }
        val from = when {
            pageType == AnalyticsSourceType.DailyBriefing -> 0
            entryPoint == LaunchSource.HOME_SCREEN -> 1
            entryPoint == LaunchSource.APP_ICON -> 2
            else -> 3
        }
        AnalyticsReporter.report(
            "NEWS",
            AnalyticsEvent.EVENT_8202_NEWS_DAILY_BRIEFING_USER,
            AnalyticsItem(SaParamKey.DETAIL, sectionName),
            AnalyticsItem(SaParamKey.FROM, from),
            eventDisplayStyle = EventDisplayStyle(EventKind.IMPRESSION_OR_CLICK, "DAILY_BRIEFING"),
        )
    }

    /**
     * Click the daily briefing card order item
     */
    fun logDailyBriefingOrderClick(order: Int) {
        // For example, order 3 is sent as the string "2". It gets the same shift as the impression
        // position.
        AnalyticsReporter.report(
            "NEWS",
            AnalyticsEvent.EVENT_8620_CLICK_DAILY_BRIEFING_ORDER,
            AnalyticsItem(SaParamKey.ORDER, "${order - 1}"), // 0-based
        )
    }

    /**
     * Click the weather icon
     */
    fun logWeatherIconClick(sectionName: String) {
        logger.d { "send8204 [$sectionName]" }
        AnalyticsReporter.report(
            "NEWS",
            AnalyticsEvent.EVENT_8204_NEWS_WEATHER_ICON_CLICK,
            AnalyticsItem(SaParamKey.DETAIL, sectionName),
        )
    }

    /**
     * Show the section summary
     */
    fun logSectionSummaryImpression(data: SectionSummary) {
        // This sends the summary title and its section name as separate fields.
        AnalyticsReporter.report(
            "NEWS",
            AnalyticsEvent.EVENT_8287_NEWS_SECTION_SUMMARY_IMPRESSION,
            AnalyticsItem(SaParamKey.TITLE, data.title),
            AnalyticsItem(SaParamKey.DETAIL, data.sectionName),
            eventDisplayStyle = EventDisplayStyle(EventKind.IMPRESSION, "SECTION_SUMMARY"),
        )
    }

    /**
     * Click the calendar section cell button or arrow button
     */
    fun logCalendarClick(placement: AnalyticsLocation, eventList: EventList) {
        // Each event's GMT time is parsed, wrapped in a Date, and formatted as month and day in
        // the device zone, then joined with "&". For example, two events on 3 March and 15 April
        // give "0303&0415". An empty list gives an empty string.
        AnalyticsReporter.report(
            "NEWS",
            AnalyticsEvent.EVENT_8289_NEWS_CALENDAR_CLICK,
            AnalyticsItem(SaParamKey.PLACEMENT, placement.value),
            AnalyticsItem(ExtraParamKey.EVENT_TITLE, eventList.itemTitle),
            AnalyticsItem(
                SaParamKey.DATE,
                eventList.list.joinToString("&") {
                    // month and day of the event in the device time zone
                    DateTimeFormatter.ofPattern("MMdd")
                        .withZone(ZoneId.systemDefault())
                        .format(Date(DateFormatter.parseGmtTime(it.eventDateTime)).toInstant())
                },
            ),
            eventDisplayStyle = EventDisplayStyle(EventKind.CLICK, "CALENDAR"),
        )
    }

    /**
     * Show a Following Shortcuts section
     * @param data gets source type, name, select order.
     */
    fun logFollowingShortcutsImpression(data: FollowingShortcutsData) {
        // This fixes the impression event and style; other callers can pass a different event and
        // kind to logFollowingShortcuts.
        logFollowingShortcuts(
            data = data,
            event = AnalyticsEvent.EVENT_8302_FOLLOWING_SHORTCUTS_IMPRESSION,
            logStyle = EventKind.IMPRESSION,
        )
    }

    fun logFollowingShortcuts(
        data: FollowingShortcutsData,
        event: AnalyticsEvent,
        logStyle: EventKind,
    ) {
        // TYPE is "0" when the item is already followed and "1" otherwise. DETAIL joins it with
        // the id, e.g. not followed with id "abc" gives "1&abc".
        val isApiActionFollow = if (data.isFollowing) "0" else "1"
        val itemId = data.itemId
        // Unlike every other event here, this one is reported under the "FOLLOWING" group.
        AnalyticsReporter.report(
            "FOLLOWING",
            event,
            AnalyticsItem(SaParamKey.TYPE, isApiActionFollow),
            AnalyticsItem(SaParamKey.NAME, itemId),
            AnalyticsItem(SaParamKey.DETAIL, "$isApiActionFollow&$itemId"),
            eventDisplayStyle = EventDisplayStyle(logStyle, "FOLLOWING_SHORTCUTS"),
        )
    }

    /**
     * The count is passed as the first-slot value, and the returned Job is discarded.
     */
    fun logSectionImpression(location: AnalyticsScreen4, sectionName: String, sectionOrder: Int, count: Int) {
        launchSectionImpressionJob(location, sectionName, sectionOrder, count)
    }

    /**
     * This returns the launched Job so callers can cancel or join it. The items, including the
     * device id, are gathered only when the coroutine runs on the main dispatcher.
     */
    fun launchSectionImpressionJob(
        location: AnalyticsScreen4,
        sectionName: String,
        sectionOrder: Int,
        firstSlot: Int,
    ): Job = scope.launch {
        val additionalList = buildList {
            add(AnalyticsItem(ExtraParamKey.SESSION_ID, SessionIdProvider.getDeviceId()))
            // SECTION = (Sec.Order) + (Section Name)
            add(AnalyticsItem(ExtraParamKey.ORDER_SECTION_NAME, "$sectionOrder&$sectionName"))
            add(AnalyticsItem(ExtraParamKey.SECTION_NAME, sectionName))
            // FIRST_SLOT is sent only for the For You tab; other locations omit the key entirely.
            if (location == AnalyticsScreen4.FOR_YOU_TAB) {
                add(AnalyticsItem(ExtraParamKey.FIRST_SLOT, firstSlot))
            }
            add(AnalyticsItem(SaParamKey.LOCATION, location.value))
            add(AnalyticsItem(ExtraParamKey.LOCATION_ORDER, "${location.value}&$sectionOrder"))
        }
        // The built list is spread into the vararg, so the item order matches the order of the add
        // calls.
        AnalyticsReporter.report(
            "NEWS",
            AnalyticsEvent.EVENT_8004_NEWS_SECTION_IMPRESSION,
            *additionalList.toTypedArray(),
            eventDisplayStyle = EventDisplayStyle(EventKind.IMPRESSION, "SECTION"),
        )
    }

    fun logItemImpressionByType(
        contentData: SectionItem2,
        location: AnalyticsScreen4,
    ) {
        // The SaAnalyticsUtils extension maps the item to an ad category. A null result is logged
        // and nothing is reported.
        val saType = with(SaAnalyticsUtils) { contentData.toSaType() }
        if (saType == null) {
            logger.d { "sendItemImpression - failed to get type: $contentData" }
            return
        }

        // Categories whose value is below EDITION_GUIDE go through the generic item impression.
        // The rest are unique sections, and of those only the end-of-list footer sends anything,
        // through SaLogger rather than AnalyticsReporter.
        if (saType.value < AdCategory.EDITION_GUIDE.value) {
            logItemImpression(saType, contentData, location)
        } else { // sending impressions for unique sections
            when (saType) {
                AdCategory.END_OF_LIST_FOOTER -> SaLogger.logEvent(AnalyticsScreen3.NEWS_TAB, SaEvent.NEWS_END_OF_LIST_FOOTER)
                else -> {}
            }
        }
    }

    /**
     * Daily briefing sections first send the 8203 click. Every section type, including daily
     * briefing, then sends the 8204 event with the section name.
     */
    fun logSectionView(type: SectionType, sectionName: String) {
        if (type == SectionType.DailyBriefing) {
            logDailyBriefingClick(sectionName)
        }
        logWeatherIconClick(sectionName)
    }

    /**
     * The election banner is clicked
     */
    fun logElectionBannerClick(data: BannerData) {
        // The banner description is the only detail sent; click and impression differ only in
        // event id and style.
        AnalyticsReporter.report(
            "NEWS",
            AnalyticsEvent.EVENT_8280_NEWS_ELECTION_BANNER_CLICK,
            AnalyticsItem(SaParamKey.DETAIL, data.description),
            eventDisplayStyle = EventDisplayStyle(EventKind.CLICK, "ELECTION_BANNER"),
        )
    }

    /**
     * The election banner is exposed to the screen
     */
    fun logElectionBannerImpression(data: BannerData) {
        AnalyticsReporter.report(
            "NEWS",
            AnalyticsEvent.EVENT_8279_NEWS_ELECTION_BANNER_IMPRESSION,
            AnalyticsItem(SaParamKey.DETAIL, data.description),
            eventDisplayStyle = EventDisplayStyle(EventKind.IMPRESSION, "ELECTION_BANNER"),
        )
    }

    /**
     * This reports only while on the trending topics page, so the nested call computes FROM as 0.
     */
    fun logTrendingTopicsUserIfOnPage(sectionName: String) {
        if (pageType == AnalyticsSourceType.TrendingTopics) {
            logTrendingTopicsUser(sectionName)
        }
    }

    /**
     * Only BreakingNews and Headlines produce an event, always with location NOTI and the fixed
     * Others order; other types send nothing.
     */
    fun logHeadlineL2Type(type: AnalyticsSourceType) {
        when (type) {
            AnalyticsSourceType.BreakingNews -> logHeadlineL2(true, AnalyticsScreen4.NOTI) { OrderType.Others.value }
            AnalyticsSourceType.Headlines -> logHeadlineL2(false, AnalyticsScreen4.NOTI) { OrderType.Others.value }
            else -> {}
        }
    }

    /**
     * Show a For You article
     */
    fun logForYouArticleImpression(sectionOrder: Int, algoId: String) {
        // The section order and algorithm id are forwarded unchanged.
        AnalyticsReporter.report(
            "NEWS",
            AnalyticsEvent.EVENT_8305_FOR_YOU_ARTICLE_IMPRESSION,
            AnalyticsItem(ExtraParamKey.ORDER_SECTION, sectionOrder),
            AnalyticsItem(ExtraParamKey.CURATION_TYPE, algoId),
        )
    }

    /**
     * Click a For You article
     */
    fun logForYouArticleClick(sectionOrder: Int, publisherId: String, categoryId: String, algoId: String) {
        // This adds the publisher and category ids to the same fields as the impression.
        AnalyticsReporter.report(
            "NEWS",
            AnalyticsEvent.EVENT_8306_FOR_YOU_ARTICLE_CLICK,
            AnalyticsItem(ExtraParamKey.ORDER_SECTION, sectionOrder),
            AnalyticsItem(ExtraParamKey.PUBLISHER_ID, publisherId),
            AnalyticsItem(ExtraParamKey.CATEGORY_ID, categoryId),
            AnalyticsItem(ExtraParamKey.CURATION_TYPE, algoId),
        )
    }

    /**
     * The detail value is forwarded as-is.
     */
    fun logTheSixImpression(detail: Int) {
        AnalyticsReporter.report(
            "NEWS",
            AnalyticsEvent.EVENT_8313_NEWS_THE_SIX_IMPRESSION,
            AnalyticsItem(SaParamKey.DETAIL, detail),
        )
    }

    fun logTheSixAnswer() {
        AnalyticsReporter.report(
            "NEWS",
            AnalyticsEvent.EVENT_8314_NEWS_THE_SIX_ANSWER_BUTTON_CLICK,
        )
    }

    /**
     * Time and score are forwarded unchanged.
     */
    fun logTheSixResult(time: String, score: Int) {
        AnalyticsReporter.report(
            "NEWS",
            AnalyticsEvent.EVENT_8315_NEWS_THE_SIX_RESULT_CLICK,
            AnalyticsItem(SaParamKey.TIME, time),
            AnalyticsItem(SaParamKey.SCORE, score),
        )
    }

    fun logArticleImpression(
        news: ArticleData,
        location: AnalyticsScreen4,
        firstSlot: () -> Int,
    ) {
        // One article can fan out into several events chosen by its section type. The firstSlot
        // lambda is evaluated only on the Headlines path.
        when (news.sectionType) {
            // In order, this sends the 8203 click, then the 8205 article click, then 8202 only
            // when not on the daily briefing page, and finally 8620 with the 1-based position
            // shifted to 0-based.
            SectionType.DailyBriefing -> {
                logDailyBriefingClick(news.sectionName)
                logDailyBriefingArticleClick(news.sectionName, news.title)
                if (pageType != AnalyticsSourceType.DailyBriefing) {
                    logDailyBriefingUser(news.sectionName)
                }
                logDailyBriefingOrderClick(news.itemPosition)
            }

            // The isBreaking extension decides DETAIL, and firstSlot supplies the article order.
            SectionType.Headlines -> logHeadlineL2(news.isBreaking, location, firstSlot)

            SectionType.Spotlight -> {
                // The group priority is used as the placement key for PlacementLookup, and the
                // slot position as the order.
                logSpotlightClick(news.groupTopic, news.groupTitle, news.groupPriority, news.slotPosition)
                // The user event is skipped when the current page is Spotlight.
                if (pageType != AnalyticsSourceType.Spotlight) {
                    logSpotlightUser(news.groupTopic, news.groupPriority, news.slotPosition)
                }
            }

            SectionType.TrendingTopics -> logTrendingTopicsUser(news.sectionName)
            // The local-news event is sent synchronously; the category and publisher events below
            // are sent from coroutines and arrive later.
            SectionType.LocalNews -> logLocalNewsClick(news, location)
            SectionType.Category, SectionType.FollowedCategory -> logCategoryNewsClick(news, location)
            SectionType.Publisher, SectionType.FollowedPublisher -> logPublisherNewsClick(news, location)

            else -> {}
        }
    }
}
