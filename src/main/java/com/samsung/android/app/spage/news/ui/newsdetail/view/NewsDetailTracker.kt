/*
 * Turns user actions and screen transitions on the news detail screen into analytics calls. Each
 * public method sends one action to one or more reporting backends: SaLogger, AnalyticsReporter,
 * NewsEventLogger, BizUsageLogger or UrecaAnalyticsLogger. Article context comes either from the
 * caller's arguments or from the view model held in vm, read at the moment the event fires. The
 * only mutable state is startTimeMillis, set once by markStartTime and read by sendCloseEvent to
 * compute view time. sendThumbUpClick fans one toggle out to four reports, the last being
 * sendLikeEvent.
 */
package com.samsung.android.app.spage.news.ui.newsdetail.view

import android.util.Log
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.debug.LogUtils2
import com.samsung.android.app.spage.news.common.analytics.BizUsageLogger
import com.samsung.android.app.spage.news.common.analytics.NewsEventLogger
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsEvent
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsItem
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsReporter
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsScreen2
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsScreen3
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsScreen4
import com.samsung.android.app.spage.news.common.analytics.sa.ExtraParamKey
import com.samsung.android.app.spage.news.common.analytics.sa.SaEvent
import com.samsung.android.app.spage.news.common.analytics.sa.SaLogger
import com.samsung.android.app.spage.news.common.analytics.sa.SaParamKey
import com.samsung.android.app.spage.news.common.analytics.sa.SaSwitchValue
import com.samsung.android.app.spage.news.common.analytics.session.SessionIdProvider
import com.samsung.android.app.spage.news.common.analytics.ureca.UrecaAnalyticsLogger
import com.samsung.android.app.spage.news.common.analytics.ureca.UrecaEventBuilder
import com.samsung.android.app.spage.news.common.data.NavigationSource
import com.samsung.android.app.spage.news.common.data.NewsDetailInfo
import com.samsung.android.app.spage.news.common.deeplink.DeeplinkSource
import com.samsung.android.app.spage.news.ui.newsdetail.viewmodel.NewsDetailPageData
import com.samsung.android.app.spage.news.ui.newsdetail.viewmodel.NewsDetailViewModel

/**
 * Keeps the view model only to read publisherId, pageData, from and toolbarVisibleCount and to
 * call resolveEdition, so reported values reflect the page state at call time rather than at
 * construction.
 */
class NewsDetailTracker(private val vm: NewsDetailViewModel) {
    /**
     * Created on first use; its tag and prefix only decorate the Log calls in sendDetailLog and
     * sendArticleClick.
     */
    private val logger by lazy { createLogger() }
    /**
     * Zero means not yet marked; markStartTime keeps the first non-zero value, and sendCloseEvent
     * measures view time from it.
     */
    private var startTimeMillis: Long = 0L

    private fun createLogger(): DebugLog = DebugLog().apply { tag = "NewsDetail-Logger" }

    /**
     * Shares event 8308 with sendThumbUpClick, and the TYPE value "text_size" tells the two apart;
     * count is forwarded unchanged as COUNT.
     */
    fun sendFontSizeClick(count: Int) {
        SaLogger.sendEvent(AnalyticsScreen3.NEWS_DETAIL, SaEvent.NEWS_DETAIL_FONT_SIZE)
        AnalyticsReporter.report(
            "NEWS",
            AnalyticsEvent.EVENT_8308_L2_TOOL_BAR_CLICK,
            AnalyticsItem(SaParamKey.TYPE, "text_size"),
            AnalyticsItem(SaParamKey.COUNT, count)
        )
    }

    fun sendCopyClick() {
        SaLogger.sendEvent(AnalyticsScreen3.NEWS_DETAIL, SaEvent.NEWS_DETAIL_COPY)
    }

    fun sendShareClick() {
        SaLogger.sendEvent(AnalyticsScreen3.NEWS_DETAIL, SaEvent.NEWS_DETAIL_SHARE)
    }

    fun sendSnackBarDisplay() {
        SaLogger.sendEvent(
            AnalyticsScreen3.NEWS_DETAIL,
            SaEvent.FOLLOW_PUBLISHER_MAX_SNACK_BAR_DISPLAY
        )
    }

    /**
     * Clears SaLogger's last page, then restarts the usage timer under the same
     * AnalyticsScreen2.NEWS_DETAIL key that sendScreenOpen logs against.
     */
    fun sendScreenClose() {
        SaLogger.clearLastPage()
        BizUsageLogger.launchUsageCheck()
        BizUsageLogger.startTargetTimer(AnalyticsScreen2.NEWS_DETAIL)
    }

    fun sendShareArticleClick(publisherId: String) {
        AnalyticsReporter.report(
            "NEWS",
            AnalyticsEvent.EVENT_8403_SHARE_ARTICLE_CLICK,
            AnalyticsItem(ExtraParamKey.PUBLISHER_ID, publisherId)
        )
    }

    /**
     * Maps the deeplink source to a numeric TYPE. For example, the 4X2 cover widget gives 0, 2X2
     * cover gives 1 and the list cover gives 2.
     */
    fun sendWidgetArticleEntered(source: String?, sectionType: String?) {
        // Only cover widgets report this event
        val type = when (source) {
            DeeplinkSource.NewsWidget2X2Cover.value -> 1
            DeeplinkSource.NewsWidget4X2Cover.value -> 0
            DeeplinkSource.NewsWidgetListCover.value -> 2
            else -> null
        }
        // A null or non-cover source returns here, so nothing is reported for it.
        val validType = type ?: return
        // A null sectionType is sent as an empty string, while TYPE carries the number chosen
        // above.
        AnalyticsReporter.report(
            "Widget",
            AnalyticsEvent.EVENT_8625_COVER_WIDGET_ARTICLE_ENTERED,
            AnalyticsItem(SaParamKey.TYPE, validType),
            AnalyticsItem(ExtraParamKey.SECTION_TYPE, sectionType.orEmpty()),
        )
    }

    fun sendPublisherFollowEvent(publisherId: String, editionId: String) {
        NewsEventLogger.logPublisherHide(
            AnalyticsScreen4.L2,
            publisherId,
            editionId
        )
    }

    fun sendScreenOpen() {
        BizUsageLogger.logTargetTime(AnalyticsScreen2.NEWS_DETAIL)
    }

    fun sendSnackBarSettingsClick() {
        SaLogger.sendEvent(
            AnalyticsScreen3.NEWS_DETAIL,
            SaEvent.FOLLOW_PUBLISHER_MAX_SNACK_BAR_CLICK_SETTINGS
        )
    }

    // === SA 이벤트 ===

    fun markStartTime() {
        // The guard keeps repeated calls from moving the start forward, so view time spans from
        // the first mark.
        if (startTimeMillis == 0L) {
            startTimeMillis = System.currentTimeMillis()
        }
    }

    /**
     * Publisher, category and news id are read from vm with nulls sent as empty strings.
     * isTurnedOn picks logThumbsUpOn or logThumbsUpOff, and the same flag becomes the Ureca item
     * type in sendLikeEvent.
     */
    fun sendThumbUpClick(isTurnedOn: Boolean) {
        // 1. 좋아요 on/off 로그
        if (isTurnedOn) {
            NewsEventLogger.logThumbsUpOn(
                AnalyticsScreen4.L2,
                vm.publisherId.orEmpty(),
                vm.pageData.getCategoryId().orEmpty(),
                vm.pageData.getNewsId().orEmpty()
            )
        } else {
            NewsEventLogger.logThumbsUpOff(
                AnalyticsScreen4.L2,
                vm.publisherId.orEmpty(),
                vm.pageData.getCategoryId().orEmpty(),
                vm.pageData.getNewsId().orEmpty()
            )
        }

        // 2. SA 이벤트 (8308)
        AnalyticsReporter.report(
            "NEWS",
            AnalyticsEvent.EVENT_8308_L2_TOOL_BAR_CLICK,
            AnalyticsItem(SaParamKey.TYPE, "thumb_up"),
            AnalyticsItem(SaParamKey.COUNT, vm.toolbarVisibleCount)
        )

        // 3. SA 로거
        SaLogger.sendEvent(AnalyticsScreen3.NEWS_DETAIL, SaEvent.NEWS_DETAIL_TOOLBAR_THUMB_UP)

        // === Ureca like 이벤트 ===
        sendLikeEvent(
            isLike = isTurnedOn,
            data = vm.pageData,
            publisherId = vm.publisherId.orEmpty(),
            launchSource = vm.from,
        )
    }

    fun sendDetailLog(launchSource: String?, publisherId: String?) {
        // Joins two parts with " / ". For example, a null or empty launchSource with publisherId
        // "p1" gives "empty / p1", and launchSource "x" with a null publisherId gives "x / ".
        val detail = listOf(
            launchSource?.takeIf { it.isNotEmpty() } ?: "empty",
            publisherId ?: ""
        ).joinToString(" / ")

        Log.v(logger.tag, logger.prefix + LogUtils2.format("send6200 : $detail", 0))
        // Sent under event key "6200", with the joined string as the single DETAIL parameter.
        SaLogger.logEvent("6200", mapOf(SaParamKey.DETAIL.key to detail))
    }

    @Suppress("LongParameterList")
    fun sendArticleClick(
        launchSource: String?,
        title: String?,
        categoryId: String?,
        publisherId: String?,
        sectionName: String?,
        sectionOrder: String?,
        topicId: String?,
        topicTitle: String?,
        itemPosition: String?,
        isInPublicationSet: Boolean,
    ) {
        // Branches are tried top to bottom and the first match wins. A MINI_PAGE_PUBLISHER source
        // reports the MINI_PAGE code, and a null or unlisted source falls through to OTHERS.
        val source = when {
            launchSource == NavigationSource.NEWS_TAB.value -> AnalyticsScreen4.NEWS_TAB.code
            launchSource == NavigationSource.MINI_PAGE.value
                || launchSource == NavigationSource.MINI_PAGE_PUBLISHER.value -> AnalyticsScreen4.MINI_PAGE.code

            launchSource == NavigationSource.NOTI_CENTER.value -> AnalyticsScreen4.NOTIFICATION_CENTER.code
            launchSource == DeeplinkSource.NewsNotification.value -> AnalyticsScreen4.NOTI.code
            // All seven widget sources, both cover and non-cover, collapse into the single WIDGET
            // location.
            launchSource == DeeplinkSource.NewsWidget2X1.value ||
                launchSource == DeeplinkSource.NewsWidget2X1Brief.value ||
                launchSource == DeeplinkSource.NewsWidget2X2.value ||
                launchSource == DeeplinkSource.NewsWidget4X2.value ||
                launchSource == DeeplinkSource.NewsWidget2X2Cover.value ||
                launchSource == DeeplinkSource.NewsWidget4X2Cover.value ||
                launchSource == DeeplinkSource.NewsWidgetListCover.value -> AnalyticsScreen4.WIDGET.code

            launchSource == NavigationSource.ELECTION_TAB.value -> AnalyticsScreen4.ELECTION_TAB.code
            launchSource == NavigationSource.ELECTION_PROFILE.value -> AnalyticsScreen4.CANDIDATE_PROFILE.code
            launchSource == NavigationSource.OLYMPIC_PAGE.value -> AnalyticsScreen4.OLYMPIC_MINI_PAGE.code
            launchSource == NavigationSource.FOR_YOU_TAB.value -> AnalyticsScreen4.FOR_YOU_TAB.code
            else -> AnalyticsScreen4.OTHERS.code
        }

        Log.d(logger.tag, logger.prefix + LogUtils2.format("send8003 from : $launchSource -> $source", 0))
        Log.v(
            logger.tag,
            logger.prefix + LogUtils2.format(
                "categoryId : $categoryId\npublisherId : $publisherId\nsectionName : $sectionName\n" +
                    "sectionOrder : $sectionOrder\ntopicId : $topicId\ntopicTitle : $topicTitle\n" +
                    "itemPosition : $itemPosition\ntitle : $title\n",
                0
            )
        )

        // Pairs order and name with "&". For example, sectionOrder "3" and sectionName "Top" give
        // "3&Top", and a null sectionOrder gives an empty string whatever the name.
        val orderSectionName = if (sectionOrder != null) "$sectionOrder&$sectionName" else ""
        // Pairs the section name with the location code chosen above, giving "Top&" followed by
        // that code; a null or empty name gives an empty string.
        val sectionNameLocation = if (sectionName.isNullOrEmpty()) "" else "$sectionName&$source"
        // Converts the publication-set flag into the switch value reported as SAMSUNG_ACCOUNT.
        val accountState = SaSwitchValue.from(isInPublicationSet).value

        // Most nullable fields go out as empty strings, LOCATION carries the resolved code through
        // toString, and SESSION_ID comes from SessionIdProvider.getDeviceId.
        AnalyticsReporter.report(
            "NEWS",
            AnalyticsEvent.EVENT_8003_NEWS_CLICK_NEWS,
            AnalyticsItem(ExtraParamKey.SESSION_ID, SessionIdProvider.getDeviceId()),
            AnalyticsItem(ExtraParamKey.ARTICLE_TITLE_SECTION_NAME, "$title&$sectionName"),
            AnalyticsItem(SaParamKey.LOCATION, source.toString()),
            AnalyticsItem(ExtraParamKey.CATEGORY_ID, categoryId ?: ""),
            AnalyticsItem(ExtraParamKey.SECTION_NAME, sectionName ?: ""),
            AnalyticsItem(ExtraParamKey.PUBLISHER_ID, publisherId ?: ""),
            AnalyticsItem(ExtraParamKey.SAMSUNG_ACCOUNT, accountState),
            AnalyticsItem(SaParamKey.ORDER, sectionOrder ?: ""),
            AnalyticsItem(ExtraParamKey.ORDER_SECTION_NAME, orderSectionName),
            AnalyticsItem(ExtraParamKey.TOPIC_ID, topicId ?: ""),
            AnalyticsItem(ExtraParamKey.TOPIC_TITLE, topicTitle ?: ""),
            AnalyticsItem(ExtraParamKey.SECTION_NAME_LOCATION, sectionNameLocation),
            AnalyticsItem(ExtraParamKey.ITEM_ORDER, itemPosition ?: "")
        )
    }

    /**
     * All three values are passed through unchanged under event 8307.
     */
    fun sendToolBarImpression(count: Int, publisherId: String, categoryId: String) {
        AnalyticsReporter.report(
            "NEWS",
            AnalyticsEvent.EVENT_8307_L2_TOOL_BAR_IMPRESSION,
            AnalyticsItem(SaParamKey.COUNT, count),
            AnalyticsItem(ExtraParamKey.PUBLISHER_ID, publisherId),
            AnalyticsItem(ExtraParamKey.CATEGORY_ID, categoryId),
        )
    }

    // === Ureca 이벤트 ===

    fun sendCloseEvent(info: NewsDetailInfo) {
        // View time is the wall-clock difference from startTimeMillis. A result of zero or less,
        // such as a close in the same millisecond as the mark or after the clock moved back, sends
        // nothing.
        val elapsed = System.currentTimeMillis() - startTimeMillis
        if (elapsed <= 0) return

        // sectionOrder and itemPosition are parsed with toInt, and -1 is used when they are null.
        // For example, itemPosition "4" becomes 4.
        val builder = UrecaEventBuilder.buildEvent(
            eventName = "close",
            displayZone = info.sourceLabel.orEmpty(),
            edition = vm.resolveEdition(),
            slotTitle = info.sectionName.orEmpty(),
            slotType = info.sectionType.orEmpty(),
            slotPosition = info.sectionOrder?.toInt() ?: -1,
            itemType = info.itemType.orEmpty(),
            itemPosition = info.itemPosition?.toInt() ?: -1,
            itemId = info.newsId.orEmpty(),
            itemTitle = info.title.orEmpty(),
            itemPublisher = info.publisherId.orEmpty(),
            categoryId = info.categoryId.orEmpty(),
            rcuId = info.rcuId.orEmpty(),
            algoId = info.algoId.orEmpty(),
            testId = info.testId.orEmpty(),
            segmentId = info.segmentId.orEmpty(),
            loopback = info.loopBack.orEmpty(),
            viewTime = elapsed,
            itemProgramId = info.itemProgramId.orEmpty(),
            itemProgramTitle = info.itemProgramTitle.orEmpty(),
            topicId = info.topicId.orEmpty(),
            topicLabel = info.topicTitle.orEmpty()
        )
        // The empty-zone check runs on the built event, after all fields are assembled. An event
        // with no display zone is built but never tracked.
        if (builder.displayZone.isEmpty()) return
        UrecaAnalyticsLogger.trackSpec("", builder)
    }

    /**
     * Unlike sendCloseEvent, this event uses the fixed display zone "L2" and has no time or zone
     * check, so every call is tracked. It is called from sendThumbUpClick but is public and can be
     * called on its own.
     */
    fun sendLikeEvent(
        isLike: Boolean,
        data: NewsDetailPageData,
        publisherId: String,
        launchSource: String?
    ) {
        // isLike picks the item type, "thumbup" when true and "thumboff" when false. Title, news
        // id and category come from the given page data, with nulls sent as empty strings.
        val builder = UrecaEventBuilder.buildEvent(
            eventName = "like",
            displayZone = "L2",
            edition = vm.resolveEdition(),
            itemType = if (isLike) "thumbup" else "thumboff",
            itemId = data.getNewsId().orEmpty(),
            itemTitle = data.getTitle().orEmpty(),
            itemPublisher = publisherId,
            categoryId = data.getCategoryId().orEmpty()
        )
        UrecaAnalyticsLogger.trackSpec("", builder)
    }
}
