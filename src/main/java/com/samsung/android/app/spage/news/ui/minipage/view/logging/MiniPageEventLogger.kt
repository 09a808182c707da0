/*
 * Sends mini page analytics from UI actions, choosing the screen and event for each MiniPageType
 * mostly from the spec that getSpecFor() returns for that type. The hide, more and follow events
 * in that spec may be null, and a null one makes the call log nothing. logClick handles article
 * taps: it sends a Ureca event built by buildUrecaEvent, then dispatchClick sends ads to the
 * sponsored-ad logger and other items to logItemClick, and last logTapEvent records the tap. The
 * object keeps no mutable state, so its methods can be called in any order.
 */
package com.samsung.android.app.spage.news.ui.minipage.view.logging

import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.news.common.analytics.NewsAnalytics
import com.samsung.android.app.spage.news.common.analytics.NewsEventLogger
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsEvent
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsFollowSource
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsItem
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsReporter
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsScreen3
import com.samsung.android.app.spage.news.common.analytics.sa.ExtraParamKey
import com.samsung.android.app.spage.news.common.analytics.sa.FollowAction
import com.samsung.android.app.spage.news.common.analytics.sa.OrderType
import com.samsung.android.app.spage.news.common.analytics.sa.SaEvent
import com.samsung.android.app.spage.news.common.analytics.sa.SaLogger
import com.samsung.android.app.spage.news.common.analytics.sa.SaParamKey
import com.samsung.android.app.spage.news.common.analytics.ureca.UrecaAnalyticsLogger
import com.samsung.android.app.spage.news.domain.common.entity.ArticleData
import com.samsung.android.app.spage.news.domain.minipage.entity.MiniPageProperty
import com.samsung.android.app.spage.news.domain.minipage.entity.MiniPageType

/** Centralized analytics logging for MiniPage feature. */
object MiniPageEventLogger {
    private val logger by lazy { DebugLog().also { it.tag = "MiniPageEventLogger" } }

    /**
     * Only CATEGORY pages attach a DETAIL item holding the property id, and other types send the
     * bare hide event. A type whose spec has no hideEvent returns before anything is logged.
     */
    fun logHideEvent(property: MiniPageProperty) {
        val spec = property.type.getSpecFor()
        val hideEvent = spec.hideEvent ?: return

        if (property.type == MiniPageType.CATEGORY) {
            SaLogger.log(spec.page, hideEvent, AnalyticsItem(SaParamKey.DETAIL, property.propertyId))
        } else {
            SaLogger.log(spec.page, hideEvent)
        }
    }

    fun logTopicList() {
        SaLogger.log(AnalyticsScreen3.NEWS_MINI_PAGE_TOPIC, SaEvent.NEWS_MINI_PAGE_TOPIC_LIST)
    }

    fun logMoreEvent(type: MiniPageType) {
        val spec = type.getSpecFor()
        val moreEvent = spec.moreEvent ?: return
        SaLogger.log(spec.page, moreEvent)
    }

    /**
     * TRENDING_TOPICS is the only type whose tap carries a DETAIL value, which is the position as
     * a decimal string, so position 3 sends "3". tapEvent is not nullable in the spec, so every
     * type logs a tap.
     */
    fun logTapEvent(type: MiniPageType, position: Int) {
        val spec = type.getSpecFor()
        if (type == MiniPageType.TRENDING_TOPICS) {
            SaLogger.log(spec.page, spec.tapEvent, AnalyticsItem(SaParamKey.DETAIL, position.toString()))
        } else {
            SaLogger.log(spec.page, spec.tapEvent)
        }
    }

    fun logPublisherFollow() {
        SaLogger.log(AnalyticsScreen3.NEWS_MINI_PAGE_PUBLISHER, SaEvent.NEWS_MINI_PUBLISHER_FOLLOW)
    }

    /**
     * Unfollowing from a PUBLISHER page uses a dedicated unfollow event and skips the spec. Every
     * other case, including following a publisher, goes through the spec's followEvent, with the
     * spec's followKey carrying the FOLLOW or UNFOLLOW value, and is dropped when that event is
     * null.
     */
    fun logFollowToggle(type: MiniPageType, follow: Boolean) {
        if (type == MiniPageType.PUBLISHER && !follow) {
            SaLogger.log(AnalyticsScreen3.NEWS_MINI_PAGE_PUBLISHER, SaEvent.NEWS_MINI_PUBLISHER_MORE_UNFOLLOW)
        } else {
            val action = if (follow) FollowAction.FOLLOW else FollowAction.UNFOLLOW
            val spec = type.getSpecFor()
            val followEvent = spec.followEvent ?: return
            SaLogger.log(spec.page, followEvent, AnalyticsItem(spec.followKey, action.value))
        }
    }

    /**
     * Both snack bar methods use the type's screen but fixed publisher-max events, whatever the
     * type.
     */
    fun logFollowMaxSnackBarDisplay(type: MiniPageType) {
        val spec = type.getSpecFor()
        SaLogger.log(spec.page, SaEvent.FOLLOW_PUBLISHER_MAX_SNACK_BAR_DISPLAY)
    }

    fun logFollowMaxSnackBarSettings(type: MiniPageType) {
        val spec = type.getSpecFor()
        SaLogger.log(spec.page, SaEvent.FOLLOW_PUBLISHER_MAX_SNACK_BAR_CLICK_SETTINGS)
    }

    fun logClick(
        item: ArticleData,
        isAd: Boolean,
        property: MiniPageProperty,
        isFollowed: Boolean,
        edition: String,
    ) {
        // The Ureca event goes first, with an empty template name, while impressions pass the
        // template name. The SA events follow through dispatchClick and logTapEvent, so one click
        // produces up to three events.
        val urecaEvent = item.buildUrecaEvent("click", isAd, property, isFollowed, edition)
        UrecaAnalyticsLogger.trackSpec("", urecaEvent)
        dispatchClick(property, item, isAd, isFollowed)
        logTapEvent(property.type, item.itemPosition)
    }

    fun dispatchClick(
        property: MiniPageProperty,
        data: ArticleData,
        isAd: Boolean,
        isFollowed: Boolean,
    ) {
        // Ads never reach logItemClick, so the per-type article click events below count only
        // non-sponsored items.
        if (isAd) {
            NewsEventLogger.logSponsoredAdClick(data.slotTitle)
        } else {
            logItemClick(property, data, isFollowed)
        }
    }

    /** Logs the article click event matching the mini page type. */
    fun logItemClick(property: MiniPageProperty, data: ArticleData, isFollowed: Boolean) {
        // FOR_YOU logs no click event here. Its clicks are still counted by the Ureca and tap
        // events in logClick.
        when (property.type) {
            // The joined NAME_LOCATION value puts an ampersand between the id and the screen, so
            // id "abc" on screen value "mini" gives "abc&mini".
            MiniPageType.LOCAL -> {
                AnalyticsReporter.sendEvent(
                    "NEWS",
                    AnalyticsEvent.EVENT_8233_NEWS_LOCAL_NEWS_CLICK,
                    AnalyticsItem(SaParamKey.NAME, property.propertyId),
                    AnalyticsItem(SaParamKey.LOCATION, MiniPageLogging.screen.value),
                    AnalyticsItem(ExtraParamKey.NAME_LOCATION, property.propertyId + "&" + MiniPageLogging.screen.value),
                )
            }

            // CLICK_BY is 1 when the page is not followed and 0 when it is followed.
            MiniPageType.PUBLISHER -> {
                AnalyticsReporter.sendEvent(
                    "NEWS",
                    AnalyticsEvent.EVENT_8222_NEWS_PUBLISHER_NEWS_CLICK,
                    AnalyticsItem(SaParamKey.NAME, property.propertyId),
                    AnalyticsItem(SaParamKey.LOCATION, MiniPageLogging.screen.value),
                    AnalyticsItem(ExtraParamKey.NAME_LOCATION, property.propertyId + "&" + MiniPageLogging.screen.value),
                    AnalyticsItem(SaParamKey.CLICK_BY, if (!isFollowed) 1 else 0),
                )
            }

            // This case matches PUBLISHER, except that the joined id and screen go under
            // ID_LOCATION rather than NAME_LOCATION.
            MiniPageType.CATEGORY -> {
                AnalyticsReporter.sendEvent(
                    "NEWS",
                    AnalyticsEvent.EVENT_8220_NEWS_CATEGORY_NEWS_CLICK,
                    AnalyticsItem(SaParamKey.NAME, property.propertyId),
                    AnalyticsItem(SaParamKey.LOCATION, MiniPageLogging.screen.value),
                    AnalyticsItem(ExtraParamKey.ID_LOCATION, property.propertyId + "&" + MiniPageLogging.screen.value),
                    AnalyticsItem(SaParamKey.CLICK_BY, if (!isFollowed) 1 else 0),
                )
            }

            // The topic id and title come from the page property, while the category and publisher
            // come from the clicked article.
            MiniPageType.TRENDING_TOPICS -> {
                NewsEventLogger.logTrendingTopicArticleClick(
                    topicId = property.propertyId,
                    topicTitle = property.propertyName,
                    categoryId = data.categoryId,
                    publisherId = data.publisherId,
                    location = MiniPageLogging.screen,
                )
            }

            // Only the breaking flag and the screen vary. The flag is true when newsType equals
            // "breaking", and the order value passed through the lambda is always
            // OrderType.Others.
            MiniPageType.TOP_STORIES -> {
                NewsAnalytics.logHeadlineL2(
                    data.newsType == "breaking",
                    MiniPageLogging.screen,
                    { OrderType.Others.value },
                )
            }

            MiniPageType.FOR_YOU -> Unit
        }
    }
}
