/*
 * Declares a source of RuneStoneState that can be observed as a flow or fetched once through a
 * suspending call, plus synchronous loaded and enabled checks.
 */
package com.samsung.android.app.spage.news.data.runestone;

import com.samsung.android.app.spage.news.domain.runestone.RuneStoneState;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

public interface RunestoneDataSource {
    Flow observeRunestone();

    Object fetchRunestone(Continuation<? super RuneStoneState> continuation);

    boolean isLoaded();

    boolean isEnabled();
}
