/*
 * Records Following tab actions in analytics, with one stateless method per action, so the methods
 * can be called in any order. Every method except onFollowButtonClick logs an SaLogger event with
 * a screen and an event. Some methods also log to NewsEventLogger, AnalyticsReporter or
 * BrazeEventTracker, so one tap can produce up to three records. Where a method takes isEditMode,
 * the flag picks both the screen and the event: true gives FOLLOWING_TAB_EDIT_MODE with a
 * FOLLOWING_EDIT_* event, false gives FOLLOWING_TAB with a FOLLOWING_TAB_* event.
 */
package com.samsung.android.app.spage.news.ui.following.view.common

import com.samsung.android.app.spage.news.common.analytics.NewsEventLogger
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsEvent
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsFollowSource
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsItem
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsReporter
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsScreen3
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsScreen4
import com.samsung.android.app.spage.news.common.analytics.sa.EntryPoint
import com.samsung.android.app.spage.news.common.analytics.sa.SaEvent
import com.samsung.android.app.spage.news.common.analytics.sa.SaLogger
import com.samsung.android.app.spage.news.common.analytics.sa.SaParamKey
import com.samsung.android.app.spage.news.data.analytics.braze.BrazeEventTracker
import com.samsung.android.app.spage.news.domain.minipage.entity.MiniPageType

/** Analytics logging object for Following tab and edit mode interactions. */
object FollowingTabLogger {
    /** Logs edit category management click. */
    fun onCategoryManagementClick(isEditMode: Boolean) {
        // This logs a single record with no id in either mode, so it only shows that the
        // management entry was opened and from which screen.
        if (isEditMode) {
            SaLogger.log(
                AnalyticsScreen3.FOLLOWING_TAB_EDIT_MODE,
                SaEvent.FOLLOWING_EDIT_CATEGORY_MANAGEMENT,
            )
        } else {
            SaLogger.log(
                AnalyticsScreen3.FOLLOWING_TAB,
                SaEvent.FOLLOWING_TAB_CATEGORY_MANAGEMENT,
            )
        }
    }

    /** Logs category item click in following list. */
    fun onCategoryItemClick(id: String) {
        // The id travels inside an AnalyticsItem tagged AnalyticsFollowSource.DETAIL, so the
        // tapped category can be traced in this event as well as in the mini page record below.
        SaLogger.log(
            AnalyticsScreen3.FOLLOWING_TAB,
            SaEvent.FOLLOWING_TAB_CATEGORY_ITEM,
            AnalyticsItem(AnalyticsFollowSource.DETAIL, id),
        )
        // This is a second, separate record of the same tap: a CATEGORY mini page opened with this
        // id from EntryPoint.FollowingTab.
        NewsEventLogger.logMiniPageOpen(MiniPageType.CATEGORY, id, EntryPoint.FollowingTab)
    }

    /** Logs category recommend click. */
    fun onCategoryRecommendClick(isEditMode: Boolean, id: String) {
        // Only this SaLogger event depends on the mode and it carries no id. The follow record
        // below gets the id and uses AnalyticsScreen4.FOLLOWING even when isEditMode is true.
        if (isEditMode) {
            SaLogger.log(
                AnalyticsScreen3.FOLLOWING_TAB_EDIT_MODE,
                SaEvent.FOLLOWING_EDIT_CATEGORY_RECOMMEND,
            )
        } else {
            SaLogger.log(
                AnalyticsScreen3.FOLLOWING_TAB,
                SaEvent.FOLLOWING_TAB_CATEGORY_RECOMMEND,
            )
        }
        NewsEventLogger.logCategoryFollow(AnalyticsScreen4.FOLLOWING, id)
    }

    /** Logs category unfollow click in edit mode. */
    fun onCategoryUnfollowClick(id: String) {
        // There is no mode flag here, because unfollow is logged only against the edit-mode
        // screen.
        SaLogger.log(
            AnalyticsScreen3.FOLLOWING_TAB_EDIT_MODE,
            SaEvent.FOLLOWING_EDIT_CATEGORY_UNFOLLOW,
        )
        // The id reaches only this record, because the SaLogger event above has no item attached.
        NewsEventLogger.logCategoryUnfollow(
            AnalyticsScreen4.FOLLOWING_TAB_EDIT_MODE,
            id,
        )
    }

    /** Logs edit button click. */
    fun onEditClick() {
        // An edit tap is counted twice: once as an SaLogger event and once through
        // AnalyticsReporter under the literal screen name "FOLLOWING".
        SaLogger.log(AnalyticsScreen3.FOLLOWING_TAB, SaEvent.FOLLOWING_EDIT)
        AnalyticsReporter.report(
            "FOLLOWING",
            AnalyticsEvent.EVENT_8402_FOLLOWING_EDIT_CLICK,
        )
    }

    /** Logs follow button click in the following tab. */
    fun onFollowButtonClick(id: String) {
        // This method never goes through SaLogger. The id is keyed by SaParamKey.ID rather than
        // wrapped with AnalyticsFollowSource.DETAIL as the item clicks are.
        AnalyticsReporter.report(
            "FOLLOWING",
            AnalyticsEvent.EVENT_8610_CLICK_FOLLOWING_TAB_FOLLOW_BUTTON,
            AnalyticsItem(SaParamKey.ID, id),
        )
    }

    /** Logs hidden source/topic click. */
    fun onHiddenSourceTopicClick() {
        SaLogger.log(AnalyticsScreen3.FOLLOWING_TAB, SaEvent.FOLLOWING_TAB_HIDDEN_SOURCE_TOPIC)
    }

    // Local section events

    /** Logs local management click. */
    fun onLocalManagementClick(isEditMode: Boolean) {
        // Whatever the mode, the local region setting entry below is logged after the
        // mode-specific event, and always with AnalyticsScreen4.FOLLOWING.
        if (isEditMode) {
            SaLogger.log(
                AnalyticsScreen3.FOLLOWING_TAB_EDIT_MODE,
                SaEvent.FOLLOWING_EDIT_LOCAL_MANAGEMENT,
            )
        } else {
            SaLogger.log(
                AnalyticsScreen3.FOLLOWING_TAB,
                SaEvent.FOLLOWING_TAB_LOCAL_MANAGEMENT,
            )
        }
        NewsEventLogger.logLocalRegionSettingEnter(AnalyticsScreen4.FOLLOWING)
    }

    /** Logs local item click. */
    fun onLocalItemClick(id: String) {
        // This mirrors onCategoryItemClick, except that the mini page type below is LOCAL.
        SaLogger.log(
            AnalyticsScreen3.FOLLOWING_TAB,
            SaEvent.FOLLOWING_TAB_LOCAL_ITEM,
            AnalyticsItem(AnalyticsFollowSource.DETAIL, id),
        )
        NewsEventLogger.logMiniPageOpen(MiniPageType.LOCAL, id, EntryPoint.FollowingTab)
    }

    /** Logs local recommend click. */
    fun onLocalRecommendClick(isEditMode: Boolean) {
        // Unlike the category and publisher recommend clicks, this method takes no id and logs no
        // follow record, so only the mode-specific event is written.
        if (isEditMode) {
            SaLogger.log(
                AnalyticsScreen3.FOLLOWING_TAB_EDIT_MODE,
                SaEvent.FOLLOWING_EDIT_LOCAL_RECOMMEND,
            )
        } else {
            SaLogger.log(
                AnalyticsScreen3.FOLLOWING_TAB,
                SaEvent.FOLLOWING_TAB_LOCAL_RECOMMEND,
            )
        }
    }

    /** Logs local unfollow click in edit mode. */
    fun onLocalUnfollowClick(
        id: String,
        title: String,
    ) {
        // This logs no NewsEventLogger unfollow record, unlike the category and publisher unfollow
        // methods. The extra record goes to BrazeEventTracker instead, with both id and title.
        SaLogger.log(
            AnalyticsScreen3.FOLLOWING_TAB_EDIT_MODE,
            SaEvent.FOLLOWING_EDIT_LOCAL_UNFOLLOW,
        )
        BrazeEventTracker.trackUnfollowLocation(id, title)
    }

    /** Logs notification click. */
    fun onNotificationClick() {
        // This event has no edit-mode counterpart; it is always logged on the FOLLOWING_TAB
        // screen.
        SaLogger.log(
            AnalyticsScreen3.FOLLOWING_TAB,
            SaEvent.FOLLOWING_TAB_NOTIFICATION,
        )
    }

    // Publisher section events

    /** Logs publisher management click. */
    fun onPublisherManagementClick(isEditMode: Boolean) {
        // Unlike onLocalManagementClick, this method writes nothing beyond the mode-specific
        // event.
        if (isEditMode) {
            SaLogger.log(
                AnalyticsScreen3.FOLLOWING_TAB_EDIT_MODE,
                SaEvent.FOLLOWING_EDIT_PUBLISHER_MANAGEMENT,
            )
        } else {
            SaLogger.log(
                AnalyticsScreen3.FOLLOWING_TAB,
                SaEvent.FOLLOWING_TAB_PUBLISHER_MANAGEMENT,
            )
        }
    }

    /** Logs publisher item click. */
    fun onPublisherItemClick(id: String) {
        SaLogger.log(
            AnalyticsScreen3.FOLLOWING_TAB,
            SaEvent.FOLLOWING_TAB_PUBLISHER_ITEM,
            AnalyticsItem(AnalyticsFollowSource.DETAIL, id),
        )
        // This is the same pair of records as the other item clicks, with the mini page type set
        // to PUBLISHER.
        NewsEventLogger.logMiniPageOpen(MiniPageType.PUBLISHER, id, EntryPoint.FollowingTab)
    }

    /** Logs publisher recommend click. */
    fun onPublisherRecommendClick(isEditMode: Boolean, id: String) {
        if (isEditMode) {
            SaLogger.log(
                AnalyticsScreen3.FOLLOWING_TAB_EDIT_MODE,
                SaEvent.FOLLOWING_EDIT_PUBLISHER_RECOMMEND,
            )
        } else {
            SaLogger.log(
                AnalyticsScreen3.FOLLOWING_TAB,
                SaEvent.FOLLOWING_TAB_PUBLISHER_RECOMMEND,
            )
        }
        // The follow record uses AnalyticsScreen4.FOLLOWING in both modes; only the event above
        // changes with isEditMode.
        NewsEventLogger.logPublisherFollow(AnalyticsScreen4.FOLLOWING, id)
    }

    /** Logs publisher unfollow click in edit mode. */
    fun onPublisherUnfollowClick(
        id: String,
        title: String,
    ) {
        // A publisher unfollow writes three records: this id-less event, an id-carrying
        // NewsEventLogger unfollow, and a BrazeEventTracker record with id and title.
        SaLogger.log(
            AnalyticsScreen3.FOLLOWING_TAB_EDIT_MODE,
            SaEvent.FOLLOWING_EDIT_PUBLISHER_UNFOLLOW,
        )
        NewsEventLogger.logPublisherUnfollow(
            AnalyticsScreen4.FOLLOWING_TAB_EDIT_MODE,
            id,
        )
        BrazeEventTracker.trackUnfollowSource(id, title)
    }

    // ========================================================================
    // Edit mode events
    // ========================================================================

    /** Logs category reordering in edit mode. */
    fun onCategoryReorderClick() {
        // Reorder events carry no id or positions, so the log shows only which section was
        // reordered.
        SaLogger.log(
            AnalyticsScreen3.FOLLOWING_TAB_EDIT_MODE,
            SaEvent.FOLLOWING_EDIT_CATEGORY_REORDER,
        )
    }

    /** Logs local reordering in edit mode. */
    fun onLocalReorderClick() {
        SaLogger.log(
            AnalyticsScreen3.FOLLOWING_TAB_EDIT_MODE,
            SaEvent.FOLLOWING_EDIT_LOCAL_REORDER,
        )
    }

    /** Logs publisher reordering in edit mode. */
    fun onPublisherReorderClick() {
        SaLogger.log(
            AnalyticsScreen3.FOLLOWING_TAB_EDIT_MODE,
            SaEvent.FOLLOWING_EDIT_PUBLISHER_REORDER,
        )
    }
}
