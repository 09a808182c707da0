package com.samsung.android.app.spage.news.data.user.datasource;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * Data source contract for user access timestamp management.
 */
public interface UserDataSource {
    /**
     * Observes the timestamp of the user access record.
     */
    Flow<Long> observeUserTimestamp();

    /**
     * Observes the user level of the user access record.
     */
    Flow<Integer> observeUserLevel();

    /**
     * Updates the timestamp for the current user access record.
     *
     * @param timestamp The new timestamp value to store.
     */
    Object updateUserTimestamp(long timestamp, Continuation<? super Unit> continuation);

    /**
     * Updates the user level for the current user access record.
     *
     * @param level The new user level to store, or null.
     * @param continuation Coroutine continuation for async execution.
     */
    Object updateUserLevel(Integer level, Continuation<? super Unit> continuation);
}
