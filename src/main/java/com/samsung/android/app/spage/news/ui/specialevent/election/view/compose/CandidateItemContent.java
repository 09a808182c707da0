/*
 * Packs nine values into a Kotlin Function1 so they can be passed along as one single-argument
 * callback. The constructor stores them in final fields, and every invoke passes all nine, in
 * constructor order, plus its own argument to CandidateProfileDetailMainKt.addPagingItems and
 * returns that call's result. Because the fields are final, repeated calls see the same captured
 * values.
 */
package com.samsung.android.app.spage.news.ui.specialevent.election.view.compose;

import androidx.compose.foundation.lazy.b0;
import androidx.compose.foundation.lazy.y;
import androidx.compose.ui.Modifier;
import androidx.paging.compose.b_2;

import com.samsung.android.app.spage.news.domain.specialevent.election.entity.CandidateProfileData;
import com.samsung.android.app.spage.news.ui.compose.windowclass.DisplayInfo;
import com.samsung.android.app.spage.news.ui.specialevent.election.viewmodel.ElectionViewModel;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class CandidateItemContent implements Function1 {
    public final CandidateProfileData profile;
    public final boolean expanded;
    public final b_2 pagingItems;
    public final DisplayInfo windowSizeClass;
    public final b0 listState;
    public final Function2 content;
    public final Modifier modifier;
    public final boolean showHeader;
    public final ElectionViewModel viewModel;

    /**
     * Arguments are stored as given, with no null checks; the fields hold references to the
     * caller's objects.
     */
    public CandidateItemContent(CandidateProfileData profile, boolean expanded, b_2 pagingItems, DisplayInfo windowSizeClass, b0 listState, Function2 content, Modifier modifier, boolean showHeader, ElectionViewModel viewModel) {
        this.profile = profile;
        this.expanded = expanded;
        this.pagingItems = pagingItems;
        this.windowSizeClass = windowSizeClass;
        this.listState = listState;
        this.content = content;
        this.modifier = modifier;
        this.showHeader = showHeader;
        this.viewModel = viewModel;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // The argument is cast to y before the call, so any other type fails with a
        // ClassCastException. The captured values go first and the argument goes last.
        return CandidateProfileDetailMainKt.addPagingItems(this.profile, this.expanded, this.pagingItems, this.windowSizeClass, this.listState, this.content, this.modifier, this.showHeader, this.viewModel, (y) obj);
    }
}
