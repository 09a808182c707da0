/*
 * Sets up TopicNotifier for quick-poll results. It overrides the deep-link base with the
 * previous-polls link stored when the object is built, and the content text with the result title
 * string id. getChannelId gives the previous-polls link plus the referrer and notification id
 * pairs, with no landing pair.
 */
package com.samsung.android.app.spage.news.ui.notification.news;

import com.samsung.android.app.spage.SpageStringIds;
import com.samsung.android.app.spage.news.common.deeplink.DeepLinkParam2;
import com.samsung.android.app.spage.news.common.deeplink.DeepLinks;
import com.samsung.android.app.spage.news.common.deeplink.DeeplinkSource;
import com.samsung.android.app.spage.news.domain.common.entity.TopicType;

public final class QuickPollEndNotification extends TopicNotifier {
    /**
     * Read once per instance when the object is built; getChannelId calls getPreviousPollsLink
     * again each time instead.
     */
    public final String launchUri = DeepLinks.INSTANCE.getPreviousPollsLink();
    /**
     * Not final, so getContentTextResId returns whatever value was last assigned.
     */
    public int titleResId3 = SpageStringIds.interactive_quick_poll_result_notification_title;

    public QuickPollEndNotification() {
        super(TopicType.QUICK_POLL_END, SpageStringIds.interactive_quick_poll_channel_name);
    }

    @Override
    public String getDeepLinkBase() {
        return this.launchUri;
    }

    @Override
    public int getContentTextResId() {
        return this.titleResId3;
    }

    @Override
    public String getChannelId() {
        // The id from getNotificationId makes each notification's link unique.
        return DeepLinks.INSTANCE.getPreviousPollsLink() + "&" + DeepLinkParam2.Referrer + "=" + DeeplinkSource.NewsNotification + "&" + DeepLinkParam2.NotificationId + "=" + getNotificationId();
    }
}
