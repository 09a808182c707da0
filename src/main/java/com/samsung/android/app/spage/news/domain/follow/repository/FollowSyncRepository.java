package com.samsung.android.app.spage.news.domain.follow.repository;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.f_2;

public interface FollowSyncRepository {
   /**
    * Boxed Boolean return type, so unboxing a null result would throw.
    */
   Boolean isSyncing();

   f_2 observePendingCount();

   f_2 observeSyncState();

   Object pullFollows(Continuation continuation);

   Object pushFollows(Continuation continuation);
}
