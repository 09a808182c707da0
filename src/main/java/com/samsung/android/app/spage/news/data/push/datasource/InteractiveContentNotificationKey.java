/*
 * Binds the base setting-key type to the preference key for interactive-content notifications.
 */
package com.samsung.android.app.spage.news.data.push.datasource;

public final class InteractiveContentNotificationKey extends PushSettingKeys {
    public InteractiveContentNotificationKey() {
        super("key_interactive_content_notification");
    }
}
