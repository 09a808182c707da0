package com.samsung.android.app.spage.news.data.push.datasource;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

import com.samsung.android.app.spage.news.domain.push.entity.PushAction;
import com.samsung.android.app.spage.news.domain.push.entity.PushType;

/**
 * Data source contract for notification storage.
 */
public interface PushNotificationDataSource {

    /**
     * Methods taking a Continuation suspend, and their Object result is the value or the coroutine
     * suspension marker. Flows stream changes, while the int and boolean queries answer
     * synchronously.
     */
    Flow observeAll();

    Flow observeNotifications(PushType pushType);

    Flow observeByType(PushAction pushAction);

    Flow observeUnread(PushType pushType);

    Flow observeCount(PushAction filter);

    int countUnread(PushAction filter);

    int getCount(PushAction filter);

    boolean isTypeEnabled(PushAction type);

    Object updateStatus(PushAction pushAction, int status, Continuation continuation);

    Object updateExpiry(PushType pushType, long newExpiryTime, Continuation continuation);

    Object setNotificationRead(PushType pushType, boolean read, Continuation continuation);

    Object updateTimestamp(PushAction pushAction, long newTimestamp, Continuation continuation);

    Object deleteById(int id, Continuation continuation);

    Object clearAll(Continuation continuation);

    Object refresh(Continuation continuation);
}
