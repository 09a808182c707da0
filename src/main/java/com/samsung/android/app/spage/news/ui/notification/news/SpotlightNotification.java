/*
 * Sets up TopicNotifier for spotlight picks, passing TopicType.SPOTLIGHT and the spotlight channel
 * name string id. getChannelId builds a For You tab link whose curation section is the Spotlight
 * section value, plus the referrer and notification id pairs.
 */
package com.samsung.android.app.spage.news.ui.notification.news;

import com.samsung.android.app.spage.SpageStringIds;
import com.samsung.android.app.spage.news.common.deeplink.DeeplinkSection;
import com.samsung.android.app.spage.news.common.deeplink.DeepLinkParam2;
import com.samsung.android.app.spage.news.common.deeplink.DeepLinks;
import com.samsung.android.app.spage.news.common.deeplink.DeeplinkSource;
import com.samsung.android.app.spage.news.domain.common.entity.SectionType;
import com.samsung.android.app.spage.news.domain.common.entity.TopicType;

public final class SpotlightNotification extends TopicNotifier {
    public SpotlightNotification() {
        super(TopicType.SPOTLIGHT, SpageStringIds.news_editor_pick_spotlight_channel_name);
    }

    @Override
    public String getChannelId() {
        // Has the same shape as the QuickPollStartNotification link; only the section value
        // differs, and getNotificationId makes each link unique.
        return DeepLinks.INSTANCE.getForYouTabLink() + "&" + DeeplinkSection.CurationSection + "=" + SectionType.Spotlight.getValue() + "&" + DeepLinkParam2.Referrer + "=" + DeeplinkSource.NewsNotification + "&" + DeepLinkParam2.NotificationId + "=" + getNotificationId();
    }
}
