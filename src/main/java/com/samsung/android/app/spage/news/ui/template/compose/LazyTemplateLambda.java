/*
 * Captures the fourteen arguments of a LazyTemplate call so the call can be passed around as a
 * two-argument function and run later with a Composer. The constructor only stores each argument
 * in a final field. invoke supplies the last two arguments, forwards the stored ones unchanged and
 * in the same order to LazyTemplateKt.LazyTemplate, and returns that call's result.
 */
package com.samsung.android.app.spage.news.ui.template.compose;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.n_2;

public final class LazyTemplateLambda implements Function2 {
    public final Modifier modifier;
    public final androidx.compose.foundation.lazy.b0 lazyListState;
    public final androidx.paging.compose.b_2 pagingItems;
    public final Function0 onRefresh;
    public final Function1 onItemClick;
    public final Function0 onEmpty;
    public final n_2 contentPadding;
    public final Function0 onHeader;
    public final Function1 onHeaderItem;
    public final Function0 onFooter;
    public final Function1 onFooterItem;
    public final int firstIndex;
    public final int count;
    public final int flags;

    public LazyTemplateLambda(Modifier modifier, androidx.compose.foundation.lazy.b0 lazyListState, androidx.paging.compose.b_2 pagingItems, Function0 onRefresh,
            Function1 onItemClick, Function0 onEmpty, n_2 contentPadding, Function0 onHeader, Function1 onHeaderItem, Function0 onFooter, Function1 onFooterItem,
            int firstIndex, int count, int flags) {
        this.modifier = modifier;
        this.lazyListState = lazyListState;
        this.pagingItems = pagingItems;
        this.onRefresh = onRefresh;
        this.onItemClick = onItemClick;
        this.onEmpty = onEmpty;
        this.contentPadding = contentPadding;
        this.onHeader = onHeader;
        this.onHeaderItem = onHeaderItem;
        this.onFooter = onFooter;
        this.onFooterItem = onFooterItem;
        // The three ints are fixed at construction, so every invoke on this instance repeats them.
        this.firstIndex = firstIndex;
        this.count = count;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // obj must be a Composer and obj2 an Integer. Any other type, a Long for example, throws
        // ClassCastException before LazyTemplate runs, while null passes both casts.
        return LazyTemplateKt.LazyTemplate(modifier, lazyListState, pagingItems, onRefresh, onItemClick, onEmpty, contentPadding, onHeader, onHeaderItem, onFooter,
                onFooterItem, firstIndex, count, flags, (Composer) obj, (Integer) obj2);
    }
}
