package com.samsung.android.app.spage.news.domain.notification.repository;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

public interface NotificationRepository {
    Flow observeNotifications();

    /**
     * Suspend function; refreshing and observing are separate calls with no ordering imposed here.
     */
    Object refreshNotifications(Continuation continuation);
}
