/*
 * A two-argument callback that captures twelve values at construction. When invoked with a
 * Composer and an Integer, it passes all twelve, followed by those two, to
 * DailyBriefingKt.DailyBriefing$lambda$3. Nothing is computed here: each field keeps the value it
 * had when the object was built.
 */
package com.samsung.android.app.spage.news.ui.today.view.compose.dailybriefing;

import androidx.compose.foundation.lazy.b0;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.samsung.android.app.spage.news.domain.color.entity.NewsBgColorEntity;
import com.samsung.android.app.spage.news.domain.common.entity.BaseEntity;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class DailyBriefingContentLambda implements Function2 {
    public DailyBriefingContentLambda(List items, String title, String subtitle, boolean expanded, BaseEntity contentEntity, b0 lazyListState, int changed, Modifier modifier, NewsBgColorEntity colors, Function1 onItemClick, int changed1, int changed2) {
        this.$items = items;
        this.$title = title;
        this.$subtitle = subtitle;
        this.$expanded = expanded;
        this.$contentEntity = contentEntity;
        this.$lazyListState = lazyListState;
        this.$$changed = changed;
        this.$modifier = modifier;
        this.$colors = colors;
        this.$onItemClick = onItemClick;
        this.$$changed1 = changed1;
        this.$$changed2 = changed2;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        return DailyBriefingKt.DailyBriefing$lambda$3(this.$items, this.$title, this.$subtitle, this.$expanded, this.$contentEntity, this.$lazyListState, this.$$changed, this.$modifier, this.$colors, this.$onItemClick, this.$$changed1, this.$$changed2, composer, (Integer) obj2);
    }

    public final List $items;
    public final String $title;
    public final String $subtitle;
    public final boolean $expanded;
    public final BaseEntity $contentEntity;
    public final b0 $lazyListState;
    public final int $$changed;
    public final Modifier $modifier;
    public final NewsBgColorEntity $colors;
    public final Function1 $onItemClick;
    public final int $$changed1;
    public final int $$changed2;
}
