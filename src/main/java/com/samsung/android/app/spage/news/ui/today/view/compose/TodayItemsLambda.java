/*
 * A one-argument callback that captures six values at construction. On each invoke it casts the
 * argument to y and forwards it, together with the six values, to
 * HorizontalScrollableChips.updateLazyRow$lambda$10$lambda$9$lambda$8.
 */
package com.samsung.android.app.spage.news.ui.today.view.compose;

import androidx.compose.foundation.lazy.b0;
import androidx.compose.foundation.lazy.y;
import androidx.compose.runtime.m1;
import androidx.compose.runtime.v3;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.o0;

public final class TodayItemsLambda implements Function1 {
    public TodayItemsLambda(v3 state, Function0 onRetry, o0 coroutineScope, b0 listState, v3 stateDelegate, m1 scrollState) {
        this.$state = state;
        this.$onRetry = onRetry;
        this.$coroutineScope = coroutineScope;
        this.$listState = listState;
        this.$state$delegate = stateDelegate;
        this.$scrollState = scrollState;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // An argument that is not a y throws ClassCastException before the call, while null passes
        // the cast. $state and $state$delegate share type v3, so swapping them here would still
        // compile and send each to the other's parameter.
        return HorizontalScrollableChips.updateLazyRow$lambda$10$lambda$9$lambda$8(this.$state, this.$onRetry, this.$coroutineScope, this.$listState, this.$state$delegate, this.$scrollState, (y) obj);
    }

    public final v3 $state;

    public final Function0 $onRetry;

    public final o0 $coroutineScope;

    public final b0 $listState;

    public final v3 $state$delegate;

    public final m1 $scrollState;
}
