/*
 * Posts the morning or evening daily briefing. notifyBriefing picks a title string for the
 * briefing type and stores it on the inherited contentTextResId, then passes the payload to
 * launchPostNotification. The channelId getter builds a For You tab deep link to the DailyBriefing
 * curation section, tagged with the notification referrer and the current notificationId.
 */
package com.samsung.android.app.spage.news.ui.notification.news

import android.graphics.Bitmap
import androidx.core.app.NotificationCompat
import com.samsung.android.app.spage.SpageStringIds
import com.samsung.android.app.spage.news.common.deeplink.DeepLinkParam
import com.samsung.android.app.spage.news.common.deeplink.DeepLinks
import com.samsung.android.app.spage.news.common.deeplink.DeeplinkSection
import com.samsung.android.app.spage.news.common.deeplink.DeeplinkSource
import com.samsung.android.app.spage.news.domain.briefing.model.BriefingType
import com.samsung.android.app.spage.news.domain.common.entity.SectionType
import com.samsung.android.app.spage.news.domain.common.entity.TopicType
import com.samsung.android.app.spage.news.domain.notification.entity.NewsNotification
import com.samsung.android.app.spage.news.domain.push.entity.NewsDisplayCondition

class DailyBriefingNotification : TopicNotifier(TopicType.BRIEFING, SpageStringIds.news_editor_pick_daily_briefing_channel_name) {
    /**
     * Recomputed on each read, so it carries whatever notificationId holds at that moment.
     */
    override val channelId: String
        get() = DeepLinks.forYouTabLink +
                "&${DeeplinkSection.CurationSection}=${SectionType.DailyBriefing.value}" +
                "&${DeepLinkParam.Referrer}=${DeeplinkSource.NewsNotification}" +
                "&${DeepLinkParam.NotificationId}=$notificationId"

    /**
     * Bitmap and title are ignored, so every briefing gets a fresh BigTextStyle whatever image or text
     * it has.
     */
    override fun buildValue(bitmap: Bitmap?, title: String): NotificationCompat.Style {
        return NotificationCompat.BigTextStyle()
    }

    fun notifyBriefing(type: BriefingType, notificationData: NewsNotification, condition: NewsDisplayCondition?) {
        // The when has no else branch, so a new BriefingType value will not compile here until it
        // is given a title.
        val titleRes = when (type) {
            BriefingType.Morning -> SpageStringIds.news_morning_briefing_notification_title
            BriefingType.Evening -> SpageStringIds.news_evening_briefing_notification_title
        }
        // This is instance state, so each call overwrites the title left by the previous call
        // before launching.
        contentTextResId = titleRes
        launchPostNotification(notificationData, condition)
    }

}
