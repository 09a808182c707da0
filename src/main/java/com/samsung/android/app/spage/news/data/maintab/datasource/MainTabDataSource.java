package com.samsung.android.app.spage.news.data.maintab.datasource;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * Flow methods emit on each change, and Object-returning methods are suspend functions that finish
 * through the continuation.
 */
public interface MainTabDataSource {
    Flow observeTabs();

    Flow observeActiveTab();

    Flow observeTabSelection();

    Flow observeTabOrder();

    Flow<Boolean> observeTabLoading();

    Flow<String> observeTabErrors();

    /**
     * Persists the tab order string together with the selection flag in one suspend call.
     */
    Object saveTab(
        String savedTabOrder,
        boolean tabSelected,
        Continuation<? super Unit> continuation
    );

    Object setTabEnabled(
        boolean tabSelected,
        Continuation<? super Unit> continuation
    );

    Object getTabs(Continuation continuation);

    Object clearTabs(Continuation<? super Unit> continuation);

    Flow observeTabVisibility();

    /**
     * Suspend call that deletes tabs according to the given millisecond expiry.
     */
    Object deleteTabsOlderThan(
        long expiryMillis,
        Continuation<? super Unit> continuation
    );

    Object updateTabTimestamp(
        long timestampMillis,
        Continuation<? super Unit> continuation
    );
}
