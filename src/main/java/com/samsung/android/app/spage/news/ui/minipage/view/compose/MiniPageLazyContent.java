/*
 * Stores the inputs for the Mini Page article list when it is built. When invoked as a
 * one-argument function, it passes all six stored values plus that argument to
 * MiniPageListKt.articleItems and returns the result. The fields are final, so every invocation
 * renders from the same view model, paging items, list state and content lambda.
 */
package com.samsung.android.app.spage.news.ui.minipage.view.compose;

import androidx.compose.foundation.lazy.b0;
import androidx.compose.foundation.lazy.y;
import androidx.paging.compose.b_2;

import com.samsung.android.app.spage.news.domain.minipage.entity.MiniPageProperty;
import com.samsung.android.app.spage.news.ui.compose.windowclass.DisplayInfo;
import com.samsung.android.app.spage.news.ui.minipage.viewmodel.MiniPageViewModel;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Implementing Function1 lets one object be handed over wherever a one-argument lambda is
 * expected.
 */
public final class MiniPageLazyContent implements Function1 {
    public final DisplayInfo windowSizeClass;
    public final MiniPageProperty miniPage;
    public final b_2 pagingItems;
    public final b0 lazyListState;
    public final Function2 content;
    public final MiniPageViewModel viewModel;

    public MiniPageLazyContent(DisplayInfo displayInfo, MiniPageProperty miniPageProperty,
            b_2 pagingData, b0 listState, Function2 content, MiniPageViewModel miniPageViewModel) {

        this.windowSizeClass = displayInfo;
        this.miniPage = miniPageProperty;
        this.pagingItems = pagingData;
        this.lazyListState = listState;
        this.content = content;
        this.viewModel = miniPageViewModel;
    }

    @Override
    public final Object invoke(Object object) {
        // The cast throws ClassCastException if the argument is not a y instance.
        y listScope = (y) object;
        // The stored values go in constructor order with the argument last, and whatever
        // articleItems returns goes straight back to the caller.
        return MiniPageListKt.articleItems(this.windowSizeClass, this.miniPage,
                this.pagingItems, this.lazyListState, this.content,
                this.viewModel, listScope);
    }
}
