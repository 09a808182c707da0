/*
 * A no-argument callback that holds six values captured at construction. When invoked, it passes
 * them in order to ChipItemContent.ChipItemContent$handleChipClick and returns whatever that call
 * returns.
 */
package com.samsung.android.app.spage.news.ui.today.view.compose;

import androidx.compose.foundation.lazy.b0;
import androidx.compose.runtime.m1;
import androidx.compose.runtime.v3;

import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.o0;

public final class TodayContentThunk implements Function0 {
    public TodayContentThunk(int index, Function0 onClick, o0 coroutineScope, m1 mutableState, b0 listState, v3 state) {
        this.$index = index;
        this.$onClick = onClick;
        this.$coroutineScope = coroutineScope;
        this.$mutableState = mutableState;
        this.$listState = listState;
        this.$state = state;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Each captured argument has a distinct type, so reordering them here fails to compile
        // instead of silently swapping values. The fields hold the references given to the
        // constructor, so this call sees those objects as they are now, not copies.
        return ChipItemContent.ChipItemContent$handleChipClick(this.$index, this.$onClick, this.$coroutineScope, this.$mutableState, this.$listState, this.$state);
    }

    public final int $index;

    public final Function0 $onClick;

    public final o0 $coroutineScope;

    public final m1 $mutableState;

    public final b0 $listState;

    public final v3 $state;
}
