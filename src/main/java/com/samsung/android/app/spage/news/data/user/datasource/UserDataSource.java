package com.samsung.android.app.spage.news.data.user.datasource;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * Data source contract for user access timestamp management.
 */
public interface UserDataSource {
    /**
     * Observes the user access record.
     */
    Flow observeUser();

    /**
     * Observes the current user access value.
     */
    Flow observeUserId();

    /**
     * Updates the timestamp for the current user access record.
     *
     * @param timestamp The new timestamp value to store.
     */
    Object updateUserTimestamp(long timestamp, Continuation continuation);

    /**
     * Updates the user level for the current user access record.
     *
     * @param level The new user level to store, or null.
     * @param continuation Coroutine continuation for async execution.
     */
    Object updateUserLevel(Integer level, Continuation continuation);
}
