package com.samsung.android.app.spage.news.data.runestone;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * fetchRunestone suspends; isLoaded and isEnabled answer synchronously.
 */
public interface RunestoneDataSource {
    Flow observeRunestone();

    Object fetchRunestone(Continuation continuation);

    boolean isLoaded();

    boolean isEnabled();
}
