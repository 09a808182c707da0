/*
 * Contract for a feature gated by a Context support check and an enabled flag, with suspending
 * runestone fetch and refresh calls.
 */
package com.samsung.android.app.spage.news.domain.runestone;

import android.content.Context;

import kotlin.coroutines.Continuation;

public interface RunestoneFeature {
    boolean isSupported(Context context);

    Object fetchRunestone(Continuation continuation);

    Object refreshRunestone(Continuation<? super RuneStoneState> continuation);

    boolean isEnabled();
}
