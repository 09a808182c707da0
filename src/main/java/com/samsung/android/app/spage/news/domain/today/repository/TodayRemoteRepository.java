package com.samsung.android.app.spage.news.domain.today.repository;

import com.samsung.android.app.spage.news.domain.today.CurationType;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

public interface TodayRemoteRepository {
    boolean isAvailable();

    /**
     * Suspending one-shot fetch; the stream form below takes the same arguments except the int.
     */
    Object fetchTodayPage(CurationType curationType, int i, String str, boolean z, Continuation continuation);

    Flow observeTodayPage(CurationType curationType, String str, boolean z);
}
