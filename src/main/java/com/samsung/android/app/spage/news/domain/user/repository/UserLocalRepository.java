package com.samsung.android.app.spage.news.domain.user.repository;

import java.util.Map;

import kotlin.coroutines.Continuation;

public interface UserLocalRepository {
    Object clearUser(Continuation continuation);

    Object getCachedUser(Continuation continuation);

    Object getLastSync(Continuation continuation);

    Object loadProperties(Continuation continuation);

    Object saveProperties(Map map, Continuation continuation);

    /**
     * The timestamp is a long; this interface does not fix its time unit.
     */
    Object saveTimestamp(long j, Continuation continuation);
}
