/*
 * Binds the base setting-key type to the preference key for editor-pick notifications.
 */
package com.samsung.android.app.spage.news.data.push.datasource;

public final class EditorPickNotificationKey extends PushSettingKeys {
    public EditorPickNotificationKey() {
        super("key_editor_pick_notification");
    }
}
