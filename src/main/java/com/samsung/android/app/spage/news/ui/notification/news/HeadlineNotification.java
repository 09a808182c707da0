/*
 * Sets up TopicNotifier for headlines, passing TopicType.HEADLINE and the headline channel name
 * string id. getChannelId builds the same For You tab link as BreakingNewsNotification, with
 * NewsDetail landing, the notification referrer and the notification id.
 */
package com.samsung.android.app.spage.news.ui.notification.news;

import com.samsung.android.app.spage.SpageStringIds;
import com.samsung.android.app.spage.news.common.deeplink.DeepLinkLandingValue;
import com.samsung.android.app.spage.news.common.deeplink.DeepLinkParam2;
import com.samsung.android.app.spage.news.common.deeplink.DeepLinks;
import com.samsung.android.app.spage.news.common.deeplink.DeeplinkSource;
import com.samsung.android.app.spage.news.domain.common.entity.TopicType;

public final class HeadlineNotification extends TopicNotifier {

    public HeadlineNotification() {
        super(TopicType.HEADLINE, SpageStringIds.news_editor_pick_headline_channel_name);
    }

    @Override
    public String getChannelId() {
        // Only the id from getNotificationId varies between notifications; the tab link, landing
        // and referrer are fixed.
        return DeepLinks.INSTANCE.getForYouTabLink() + "&" + DeepLinkParam2.Landing + "=" + DeepLinkLandingValue.NewsDetail + "&" + DeepLinkParam2.Referrer + "=" + DeeplinkSource.NewsNotification + "&" + DeepLinkParam2.NotificationId + "=" + getNotificationId();
    }
}
