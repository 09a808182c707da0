/*
 * Builds analytics events for the news screens and hands each one to AnalyticsReporter.report, one
 * method per user action or impression. Each method picks an AnalyticsEvent constant and wraps its
 * arguments as AnalyticsItem pairs keyed by SaParamKey or ExtraParamKey. Most pass the fixed tab
 * "NEWS" as the first argument, while the live news methods pass the caller's tab instead. Card
 * impressions and clicks also pass an EventDisplayStyle made of an EventKind and a label. The only
 * outside state read is AppOpenTracker's open type and open state, which the trending-topic click
 * turns into a numeric "from" code; the object keeps no state of its own, so its methods can be
 * called in any order.
 */
package com.samsung.android.app.spage.news.common.analytics

import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsEvent
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsItem
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsLocation
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsPopupSource
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsReporter
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsScreen4
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsSlot
import com.samsung.android.app.spage.news.common.analytics.sa.EntryPoint
import com.samsung.android.app.spage.news.common.analytics.sa.ExtraParamKey
import com.samsung.android.app.spage.news.common.analytics.sa.LaunchSource
import com.samsung.android.app.spage.news.common.analytics.sa.SaParamKey
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsSourceType
import com.samsung.android.app.spage.news.common.analytics.session.SessionIdProvider
import com.samsung.android.app.spage.news.domain.common.entity.EventData
import com.samsung.android.app.spage.news.domain.common.entity.EventList
import com.samsung.android.app.spage.news.domain.common.entity.RankingTable
import com.samsung.android.app.spage.news.domain.minipage.entity.MiniPageType
import com.samsung.android.app.spage.news.domain.push.entity.PushType
import com.samsung.android.app.spage.news.domain.tipcard.entity.TipListItem
import com.samsung.android.app.spage.news.domain.tipcard.entity.TipType

/**
 * Stateless singleton, so every method is a plain fire-and-report call with no setup or teardown
 * needed.
 */
object NewsEventLogger {
    /**
     * Read from AppOpenTracker on every access rather than cached, so it always reflects the open
     * type current at the moment an event is built.
     */
    val feedType: AnalyticsSourceType
        get() = AppOpenTracker.openType
    /**
     * Like feedType, this is re-read on each access, so a launch source that changes later is
     * picked up by later events.
     */
    val launchSource: LaunchSource
        get() = AppOpenTracker.openState

    /**
     * testId and segmentId default to empty strings, and those empty values are still sent as
     * TEST_ID and SEGMENT_ID items rather than being left out.
     */
    fun logNotificationOptIn(
        type: PushType,
        from: AnalyticsPopupSource,
        testId: String = "",
        segmentId: String = ""
    ) {
        // Used as an expression with no else branch, so adding a PushType value will not compile
        // until it is mapped to an opt-in event here.
        val event = when (type) {
            PushType.BreakingNews -> AnalyticsEvent.EVENT_8400_BREAKING_NOTIFICATION_OPT_IN
            PushType.EditorPick -> AnalyticsEvent.EVENT_8401_EDITOR_PICK_NOTIFICATION_OPT_IN
            PushType.Interactive -> AnalyticsEvent.EVENT_8405_INTERACTIVE_CONTENT_NOTIFICATION_OPT_IN
        }

        // 동의 팝업 진입 경로. {테스트ID, 세그먼트ID} 동봉.
        AnalyticsReporter.report(
            "NEWS", event,
            AnalyticsItem(SaParamKey.AGREE_FROM, from.value),
            AnalyticsItem(ExtraParamKey.TEST_ID, testId),
            AnalyticsItem(ExtraParamKey.SEGMENT_ID, segmentId)
        )
    }

    /**
     * SESSION_ID is filled from SessionIdProvider.getDeviceId(), as in the other ad and tip card
     * events.
     */
    fun logAdBannerClick(order: Int) {
        AnalyticsReporter.report(
            "NEWS",
            AnalyticsEvent.EVENT_8006_NEWS_CLICK_AD_BANNER,
            AnalyticsItem(ExtraParamKey.SESSION_ID, SessionIdProvider.getDeviceId()),
            AnalyticsItem(SaParamKey.ORDER, order)
        )
    }

    /**
     * Shares the device-based SESSION_ID with the banner click but carries the section name in
     * place of an order.
     */
    fun logSponsoredAdClick(sectionName: String) {
        AnalyticsReporter.report(
            "NEWS",
            AnalyticsEvent.EVENT_8005_NEWS_CLICK_AD_SPONSORED,
            AnalyticsItem(ExtraParamKey.SESSION_ID, SessionIdProvider.getDeviceId()),
            AnalyticsItem(ExtraParamKey.SECTION_NAME, sectionName)
        )
    }

    /**
     * Both buttons send the same TYPE, TEST_ID and SEGMENT_ID items; only the event id depends on
     * agree.
     */
    fun logTipCardButtonClick(tipType: TipType, agree: Boolean, testId: String, segmentId: String) {
        AnalyticsReporter.report(
            "NEWS",
            if (agree) {
                // agree = true selects the 8229 agree event; false falls through to the 8230
                // disagree event below.
                AnalyticsEvent.EVENT_8229_TIP_CARD_AGREE_BUTTON_CLICKED
            } else {
                AnalyticsEvent.EVENT_8230_TIP_CARD_DISAGREE_BUTTON_CLICKED
            },
            AnalyticsItem(SaParamKey.TYPE, tipType.name),
            AnalyticsItem(ExtraParamKey.TEST_ID, testId),
            AnalyticsItem(ExtraParamKey.SEGMENT_ID, segmentId)
        )
    }

    /**
     * Same three keys as logPublisherHide; the two differ only in the event id and which ID goes
     * into DETAIL.
     */
    fun logCategoryHide(location: AnalyticsScreen4, categoryId: String, edition: String) {
        // 카테고리 피드 숨김 이벤트.
        // detail: 숨긴 카테고리 ID, edition: 에디션 ID
        AnalyticsReporter.report(
            "NEWS",
            AnalyticsEvent.EVENT_8240_NEWS_CATEGORY_HIDE,
            AnalyticsItem(SaParamKey.LOCATION, location.value),
            AnalyticsItem(SaParamKey.DETAIL, categoryId),
            AnalyticsItem(SaParamKey.EDITION, edition)
        )
    }

    fun logPublisherHide(location: AnalyticsScreen4, publisherId: String, editionId: String) {
        // 매체 피드 숨김 이벤트.
        // detail: 숨긴 매체 ID, edition: 에디션 ID
        AnalyticsReporter.report(
            "NEWS",
            AnalyticsEvent.EVENT_8241_NEWS_PUBLISHER_HIDE,
            AnalyticsItem(SaParamKey.LOCATION, location.value),
            AnalyticsItem(SaParamKey.DETAIL, publisherId),
            AnalyticsItem(SaParamKey.EDITION, editionId)
        )
    }

    /**
     * Sends only the location, with no region or edition attached.
     */
    fun logLocalRegionSettingEnter(location: AnalyticsScreen4) {
        // 로컬 지역 설정 페이지 진입.
        AnalyticsReporter.report(
            "NEWS",
            AnalyticsEvent.EVENT_8239_NEWS_ENTER_LOCAL_REGION_SETTING,
            AnalyticsItem(SaParamKey.LOCATION, location.value)
        )
    }

    /**
     * Item order here is DETAIL then LOCATION, the same shape used by logCategoryUnfollow,
     * logPublisherFollow and logPublisherUnfollow.
     */
    fun logCategoryFollow(location: AnalyticsScreen4, categoryId: String) {
        // 카테고리 팔로우. detail: 카테고리 ID
        AnalyticsReporter.report(
            "NEWS",
            AnalyticsEvent.EVENT_8209_NEWS_CATEGORY_FOLLOW,
            AnalyticsItem(SaParamKey.DETAIL, categoryId),
            AnalyticsItem(SaParamKey.LOCATION, location.value)
        )
    }

    fun logPublisherFollow(location: AnalyticsScreen4, publisherId: String) {
        // 매체 팔로우. detail: 매체 ID
        AnalyticsReporter.report(
            "NEWS",
            AnalyticsEvent.EVENT_8211_NEWS_PUBLISHER_FOLLOW,
            AnalyticsItem(SaParamKey.DETAIL, publisherId),
            AnalyticsItem(SaParamKey.LOCATION, location.value)
        )
    }

    /**
     * For category, publisher and local pages this reports two events, the generic open event
     * first and then a type-specific link event.
     */
    fun logMiniPageOpen(type: MiniPageType, id: String, entryPoint: EntryPoint) {
        // 미니 페이지 진입 이벤트.
        AnalyticsReporter.report(
            "NEWS",
            AnalyticsEvent.EVENT_8245_NEWS_MINI_PAGE_OPEN,
            AnalyticsItem(SaParamKey.TYPE, type.value),
            AnalyticsItem(SaParamKey.DETAIL, id),
            AnalyticsItem(SaParamKey.MINI_OPEN_FROM, entryPoint.value)
        )

        // 타입별 링크 이벤트도 함께 전송
        when (type) {
            // The link events put the same id under NAME instead of DETAIL, alongside the same
            // MINI_OPEN_FROM value as the open event.
            MiniPageType.CATEGORY -> AnalyticsReporter.report(
                "NEWS",
                AnalyticsEvent.EVENT_8221_NEWS_MINI_PAGE_LINK_CATEGORY,
                AnalyticsItem(SaParamKey.NAME, id),
                AnalyticsItem(SaParamKey.MINI_OPEN_FROM, entryPoint.value)
            )
            MiniPageType.PUBLISHER -> AnalyticsReporter.report(
                "NEWS",
                AnalyticsEvent.EVENT_8223_NEWS_MINI_PAGE_LINK_PUBLISHER,
                AnalyticsItem(SaParamKey.NAME, id),
                AnalyticsItem(SaParamKey.MINI_OPEN_FROM, entryPoint.value)
            )
            MiniPageType.LOCAL -> AnalyticsReporter.report(
                "NEWS",
                AnalyticsEvent.EVENT_8238_NEWS_MINI_PAGE_LINK_LOCAL,
                AnalyticsItem(SaParamKey.NAME, id),
                AnalyticsItem(SaParamKey.MINI_OPEN_FROM, entryPoint.value)
            )
            // These page types send only the open event above; listing them here instead of an
            // else keeps each type's handling explicit.
            MiniPageType.FOR_YOU,
            MiniPageType.TOP_STORIES,
            MiniPageType.TRENDING_TOPICS -> Unit
        }
    }

    /**
     * DETAIL carries the tip type's enum name, ORDER the card's slot position, and the test and
     * segment IDs come from the item's urecaIds.
     */
    fun logTipCardImpression(contentData: TipListItem) {
        AnalyticsReporter.report(
            "NEWS",
            AnalyticsEvent.EVENT_8248_NEWS_TIP_CARD_IMPRESSION,
            AnalyticsItem(ExtraParamKey.SESSION_ID, SessionIdProvider.getDeviceId()),
            AnalyticsItem(SaParamKey.DETAIL, contentData.tipType.name),
            AnalyticsItem(SaParamKey.ORDER, contentData.slotPosition),
            AnalyticsItem(ExtraParamKey.TEST_ID, contentData.urecaIds.testId),
            AnalyticsItem(ExtraParamKey.SEGMENT_ID, contentData.urecaIds.segmentId),
            eventDisplayStyle = AnalyticsReporter.EventDisplayStyle(AnalyticsReporter.EventKind.IMPRESSION, "TIP_CARD")
        )
    }

    /**
     * location is sent under PLACEMENT here, not under LOCATION as in the follow and hide events.
     */
    fun logTrendingTopicArticleClick(
        topicId: String,
        topicTitle: String,
        categoryId: String,
        publisherId: String,
        location: AnalyticsScreen4
    ) {
        // feedType is checked first, so a TrendingTopics feed yields 0 whatever the launch source.
        // Otherwise HOME_SCREEN gives 1, APP_ICON gives 2 and any other source gives 3. For
        // example, a non-trending feed opened from the app icon reports FROM = 2.
        val fromValue = when {
            feedType == AnalyticsSourceType.TrendingTopics -> 0
            launchSource == LaunchSource.HOME_SCREEN -> 1
            launchSource == LaunchSource.APP_ICON -> 2
            else -> 3
        }
        AnalyticsReporter.report(
            "NEWS",
            AnalyticsEvent.EVENT_8270_CLICK_ARTICLE_FROM_TRENDING_TOPIC,
            AnalyticsItem(ExtraParamKey.TOPIC_ID, topicId),
            AnalyticsItem(ExtraParamKey.TOPIC_TITLE, topicTitle),
            AnalyticsItem(ExtraParamKey.CATEGORY_ID, categoryId),
            AnalyticsItem(ExtraParamKey.PUBLISHER_ID, publisherId),
            AnalyticsItem(SaParamKey.FROM, fromValue),
            AnalyticsItem(SaParamKey.PLACEMENT, location.value)
        )
    }

    /**
     * Sends the same items as logCountdownClick; the two differ only in the event id and the
     * EventKind in the display style.
     */
    fun logCountdownImpression(data: EventData, placement: AnalyticsSlot) {
        AnalyticsReporter.report(
            "NEWS",
            AnalyticsEvent.EVENT_8285_NEWS_COUNTDOWN_IMPRESSION,
            AnalyticsItem(SaParamKey.PLACEMENT, placement.value),
            AnalyticsItem(ExtraParamKey.EVENT_TITLE, data.eventName),
            eventDisplayStyle = AnalyticsReporter.EventDisplayStyle(AnalyticsReporter.EventKind.IMPRESSION, "COUNTDOWN")
        )
    }

    fun logCountdownClick(data: EventData, placement: AnalyticsSlot) {
        AnalyticsReporter.report(
            "NEWS",
            AnalyticsEvent.EVENT_8286_NEWS_COUNTDOWN_CLICK,
            AnalyticsItem(SaParamKey.PLACEMENT, placement.value),
            AnalyticsItem(ExtraParamKey.EVENT_TITLE, data.eventName),
            eventDisplayStyle = AnalyticsReporter.EventDisplayStyle(AnalyticsReporter.EventKind.CLICK, "COUNTDOWN")
        )
    }

    /**
     * placement.value is sent twice: once as PLACEMENT and once inside EVENT_COUNT.
     */
    fun logCalendarImpression(placement: AnalyticsLocation, eventList: EventList) {
        AnalyticsReporter.report(
            "NEWS",
            AnalyticsEvent.EVENT_8288_NEWS_CALENDAR_IMPRESSION,
            AnalyticsItem(SaParamKey.PLACEMENT, placement.value),
            AnalyticsItem(ExtraParamKey.EVENT_TITLE, eventList.itemTitle),
            AnalyticsItem(ExtraParamKey.EVENT_COUNT, "${eventList.itemCount}&${placement.value}"),
            eventDisplayStyle = AnalyticsReporter.EventDisplayStyle(AnalyticsReporter.EventKind.IMPRESSION, "CALENDAR")
        )
    }

    /**
     * PLACEMENT carries the table's selectedIndex rather than a slot value, and UPDATE_TIME
     * carries its displayLabel text.
     */
    fun logOlympicRankingImpression(data: RankingTable) {
        AnalyticsReporter.report(
            "NEWS",
            AnalyticsEvent.EVENT_8294_OLYMPIC_RANKING_IMPRESSION,
            AnalyticsItem(SaParamKey.DETAIL, data.itemTitle),
            AnalyticsItem(SaParamKey.PLACEMENT, data.selectedIndex),
            AnalyticsItem(ExtraParamKey.UPDATE_TIME, data.displayLabel),
            eventDisplayStyle = AnalyticsReporter.EventDisplayStyle(AnalyticsReporter.EventKind.IMPRESSION, "OLYMPIC_RANKING")
        )
    }

    // 엄지 업 등록.
    fun logThumbsUpOn(
        location: AnalyticsScreen4,
        publisherId: String,
        categoryId: String,
        newsId: String
    ) {
        // Shares its item shape with logThumbsUpOff, so the on and off events can be compared by
        // the same publisher, category and news IDs.
        AnalyticsReporter.report(
            "NEWS",
            AnalyticsEvent.EVENT_8309_THUMBS_UP_ON,
            AnalyticsItem(SaParamKey.LOCATION, location.value),
            AnalyticsItem(ExtraParamKey.PUBLISHER_ID, publisherId),
            AnalyticsItem(ExtraParamKey.CATEGORY_ID, categoryId),
            AnalyticsItem(ExtraParamKey.NEWS_ID, newsId)
        )
    }

    // 엄지 업 해제.
    fun logThumbsUpOff(
        location: AnalyticsScreen4,
        publisherId: String,
        categoryId: String,
        newsId: String
    ) {
        AnalyticsReporter.report(
            "NEWS",
            AnalyticsEvent.EVENT_8310_THUMBS_UP_OFF,
            AnalyticsItem(SaParamKey.LOCATION, location.value),
            AnalyticsItem(ExtraParamKey.PUBLISHER_ID, publisherId),
            AnalyticsItem(ExtraParamKey.CATEGORY_ID, categoryId),
            AnalyticsItem(ExtraParamKey.NEWS_ID, newsId)
        )
    }

    // Live News 클릭.
    fun logLiveNewsClick(tab: String, location: AnalyticsScreen4) {
        // The caller's tab is passed as the first argument in place of the fixed "NEWS" used by
        // the other events.
        AnalyticsReporter.report(
            tab,
            AnalyticsEvent.EVENT_8406_LIVE_NEWS_CLICK,
            AnalyticsItem(SaParamKey.LOCATION, location.value),
            eventDisplayStyle = AnalyticsReporter.EventDisplayStyle(AnalyticsReporter.EventKind.CLICK, "LIVE_NEWS")
        )
    }

    // Live News Impression.
    fun logLiveNewsImpression(tab: String, index: Int) {
        // index is sent as-is under SECTION_IMP with no range check.
        AnalyticsReporter.report(
            tab,
            AnalyticsEvent.EVENT_8407_LIVE_NEWS_IMP,
            AnalyticsItem(ExtraParamKey.SECTION_IMP, index),
            eventDisplayStyle = AnalyticsReporter.EventDisplayStyle(AnalyticsReporter.EventKind.IMPRESSION, "LIVE_NEWS")
        )
    }

    // Live News 스와이프.
    fun logLiveNewsSwipe(tab: String, direction: Int) {
        // Reported with EventKind.IMPRESSION and its own "LIVE_NEWS_SWIPE" label, so swipes are
        // grouped apart from plain live news impressions. direction is passed through unchanged.
        AnalyticsReporter.report(
            tab,
            AnalyticsEvent.EVENT_8408_LIVE_NEWS_IMP_SWIPE,
            AnalyticsItem(ExtraParamKey.SWIPE_DIRECTION, direction),
            eventDisplayStyle = AnalyticsReporter.EventDisplayStyle(AnalyticsReporter.EventKind.IMPRESSION, "LIVE_NEWS_SWIPE")
        )
    }

    // 카테고리 언팔로우.
    fun logCategoryUnfollow(location: AnalyticsScreen4, categoryId: String) {
        // Mirrors logCategoryFollow item for item, so follow and unfollow counts can be matched by
        // category ID and location.
        AnalyticsReporter.report(
            "NEWS",
            AnalyticsEvent.EVENT_8210_NEWS_CATEGORY_UNFOLLOW,
            AnalyticsItem(SaParamKey.DETAIL, categoryId),
            AnalyticsItem(SaParamKey.LOCATION, location.value)
        )
    }

    // 매체 언팔로우.
    fun logPublisherUnfollow(location: AnalyticsScreen4, publisherId: String) {
        // Mirrors logPublisherFollow with the unfollow event id.
        AnalyticsReporter.report(
            "NEWS",
            AnalyticsEvent.EVENT_8212_NEWS_PUBLISHER_UNFOLLOW,
            AnalyticsItem(SaParamKey.DETAIL, publisherId),
            AnalyticsItem(SaParamKey.LOCATION, location.value)
        )
    }
}
