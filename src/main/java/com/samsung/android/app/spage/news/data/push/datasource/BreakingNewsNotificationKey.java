/*
 * Binds the base setting-key type to the preference key for breaking-news notifications.
 */
package com.samsung.android.app.spage.news.data.push.datasource;

public final class BreakingNewsNotificationKey extends PushSettingKeys {
    public BreakingNewsNotificationKey() {
        super("key_breaking_news_notification");
    }
}
