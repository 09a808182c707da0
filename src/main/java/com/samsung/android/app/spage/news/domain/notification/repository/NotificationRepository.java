/*
 * Declares notification history access: a flow of Result-wrapped history responses to observe, and
 * a suspending call to refresh them.
 */
package com.samsung.android.app.spage.news.domain.notification.repository;

import com.samsung.android.app.spage.news.domain.common.entity.Result;
import com.samsung.android.app.spage.news.domain.notification.entity.NotificationHistoriesResponse;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

public interface NotificationRepository {
    Flow<Result<NotificationHistoriesResponse>> observeNotifications();

    /**
     * Kotlin suspend call in its Java form, so the Object return may be the suspension marker
     * rather than a value.
     */
    Object refreshNotifications(Continuation continuation);
}
