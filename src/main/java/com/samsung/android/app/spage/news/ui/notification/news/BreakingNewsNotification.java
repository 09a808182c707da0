/*
 * Sets up TopicNotifier for breaking news. The constructor passes TopicType.BREAKING and the
 * breaking-news channel name string id. getChannelId builds the For You tab deep link with query
 * pairs for NewsDetail landing, the notification referrer and this notification's id.
 */
package com.samsung.android.app.spage.news.ui.notification.news;

import com.samsung.android.app.spage.SpageStringIds;
import com.samsung.android.app.spage.news.common.deeplink.DeepLinkLandingValue;
import com.samsung.android.app.spage.news.common.deeplink.DeepLinkParam2;
import com.samsung.android.app.spage.news.common.deeplink.DeepLinks;
import com.samsung.android.app.spage.news.common.deeplink.DeeplinkSource;
import com.samsung.android.app.spage.news.domain.common.entity.TopicType;

public final class BreakingNewsNotification extends TopicNotifier {
    public BreakingNewsNotification() {
        super(TopicType.BREAKING, SpageStringIds.news_breaking_news_channel_name);
    }

    @Override
    public String getChannelId() {
        // The last value comes from getNotificationId in TopicNotifier, so each notification gets
        // its own link; the other pairs are fixed.
        return DeepLinks.INSTANCE.getForYouTabLink() + "&" + DeepLinkParam2.Landing + "=" + DeepLinkLandingValue.NewsDetail + "&" + DeepLinkParam2.Referrer + "=" + DeeplinkSource.NewsNotification + "&" + DeepLinkParam2.NotificationId + "=" + getNotificationId();
    }
}
