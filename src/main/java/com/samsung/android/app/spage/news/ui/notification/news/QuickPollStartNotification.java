/*
 * Sets up TopicNotifier for newly opened quick polls. Like QuickPollEndNotification, it takes its
 * deep-link base from the previous-polls link stored when the object is built. Its content text is
 * the new-poll title string id. getChannelId, however, points at the For You tab with the curation
 * section set to the QuickPoll section value.
 */
package com.samsung.android.app.spage.news.ui.notification.news;

import com.samsung.android.app.spage.SpageStringIds;
import com.samsung.android.app.spage.news.common.deeplink.DeeplinkSection;
import com.samsung.android.app.spage.news.common.deeplink.DeepLinkParam2;
import com.samsung.android.app.spage.news.common.deeplink.DeepLinks;
import com.samsung.android.app.spage.news.common.deeplink.DeeplinkSource;
import com.samsung.android.app.spage.news.domain.common.entity.SectionType;
import com.samsung.android.app.spage.news.domain.common.entity.TopicType;

public final class QuickPollStartNotification extends TopicNotifier {
    /**
     * Read once per instance when the object is built; it does not change afterwards.
     */
    public final String launchUri = DeepLinks.INSTANCE.getPreviousPollsLink();
    /**
     * Not final, so getContentTextResId returns the value last assigned.
     */
    public int titleResId2 = SpageStringIds.interactive_quick_poll_new_notification_title;

    public QuickPollStartNotification() {
        super(TopicType.QUICK_POLL_START, SpageStringIds.interactive_quick_poll_channel_name);
    }

    @Override
    public String getDeepLinkBase() {
        return this.launchUri;
    }

    @Override
    public int getContentTextResId() {
        return this.titleResId2;
    }

    @Override
    public String getChannelId() {
        // Unlike getDeepLinkBase, this link opens the For You tab at the QuickPoll curation
        // section and adds the referrer and this notification's id.
        return DeepLinks.INSTANCE.getForYouTabLink() + "&" + DeeplinkSection.CurationSection + "=" + SectionType.QuickPoll.getValue() + "&" + DeepLinkParam2.Referrer + "=" + DeeplinkSource.NewsNotification + "&" + DeepLinkParam2.NotificationId + "=" + getNotificationId();
    }
}
