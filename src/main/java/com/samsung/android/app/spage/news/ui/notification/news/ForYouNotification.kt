/*
 * Builds the For You notification's deep link. The link lands on the news detail and is tagged
 * with the notification referrer and id. It also carries, as DeepLinkToBack, a second link to the
 * For You curation section.
 */
package com.samsung.android.app.spage.news.ui.notification.news

import android.net.Uri
import com.samsung.android.app.spage.SpageStringIds
import com.samsung.android.app.spage.news.common.deeplink.DeepLinkLandingValue
import com.samsung.android.app.spage.news.common.deeplink.DeepLinkParam
import com.samsung.android.app.spage.news.common.deeplink.DeepLinks
import com.samsung.android.app.spage.news.common.deeplink.DeeplinkSection
import com.samsung.android.app.spage.news.common.deeplink.DeeplinkSource
import com.samsung.android.app.spage.news.domain.common.entity.SectionType
import com.samsung.android.app.spage.news.domain.common.entity.TopicType

class ForYouNotification : TopicNotifier(TopicType.FOR_YOU, SpageStringIds.news_editor_pick_for_you_channel_name) {
    /**
     * Encoded once at construction. Uri.encode turns the inner & and = into %26 and %3D, so the
     * whole back link stays one query value instead of splitting into extra parameters.
     */
    private val encodedDeepLink: String =
        Uri.encode(
            DeepLinks.forYouTabLink +
                    "&${DeeplinkSection.CurationSection}=${SectionType.ForYou.value}" +
                    "&${DeepLinkParam.NewsSpec}=internal",
        )

    /**
     * Rebuilt on each read so the current notificationId is included.
     */
    override val channelId: String
        get() = DeepLinks.forYouTabLink +
                "&${DeepLinkParam.Landing}=${DeepLinkLandingValue.NewsDetail}" +
                "&${DeepLinkParam.Referrer}=${DeeplinkSource.NewsNotification}" +
                "&${DeepLinkParam.NotificationId}=$notificationId" +
                "&${DeepLinkParam.DeepLinkToBack}=${encodedDeepLink}"

}
