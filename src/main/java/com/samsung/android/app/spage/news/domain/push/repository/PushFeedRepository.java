package com.samsung.android.app.spage.news.domain.push.repository;

import com.samsung.android.app.spage.news.domain.push.entity.PushAction;
import com.samsung.android.app.spage.news.domain.push.entity.PushReason;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

public interface PushFeedRepository {
    Object deleteRecord(PushAction pushAction, Continuation continuation);

    Flow observeFeed(PushAction pushAction);

    Flow observeLatest(PushAction pushAction);

    /**
     * The only feed flow with no PushAction key.
     */
    Flow observeNews();

    Flow observeRead(PushAction pushAction);

    Flow observeSaved(PushAction pushAction);

    Flow observeTopic(PushAction pushAction);

    Flow observeUnread(PushAction pushAction);

    /**
     * Only saveRecord takes a PushReason; every other member is keyed by PushAction.
     */
    Object saveRecord(PushReason pushReason, Continuation continuation);

    Object updateRecord(PushAction pushAction, Continuation continuation);
}
