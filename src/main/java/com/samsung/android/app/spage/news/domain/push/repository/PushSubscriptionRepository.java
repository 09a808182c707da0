package com.samsung.android.app.spage.news.domain.push.repository;

import com.samsung.android.app.spage.news.domain.push.entity.PushType;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

public interface PushSubscriptionRepository {
    Flow observeStatus(PushType pushType);

    Flow observeSubscription(PushType pushType);

    /**
     * Suspend write per PushType; the two flows read state for the same key.
     */
    Object saveSubscription(PushType pushType, boolean subscribed, Continuation continuation);
}
