package com.samsung.android.app.spage.news.ui.notification;

import android.os.Bundle;

/**
 * A callback interface used by the news notification subsystem to post and cancel notifications.
 */
public interface NotificationCallback {
    /**
     * A notification is identified by its id together with its tag.
     */
    void postNotification(int id, String tag, Bundle extras);

    void cancelNotification(int id, String tag);
}
