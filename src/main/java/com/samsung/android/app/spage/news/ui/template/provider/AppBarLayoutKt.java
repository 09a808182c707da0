/*
 * Exposes a composition local holding the app bar wrapper for the current subtree.
 */
package com.samsung.android.app.spage.news.ui.template.provider;

import androidx.compose.runtime.CompositionLocalKt;
import androidx.compose.runtime.ProvidableCompositionLocal;
import androidx.compose.runtime.SnapshotStateKt;

import com.samsung.android.app.spage.common.widget.AppBarLayoutWrapper;

public abstract class AppBarLayoutKt {

    /**
     * The default is null, so readers outside any provider receive null and must handle it.
     * Providers trigger readers again only on a structurally unequal value.
     */
    public static final ProvidableCompositionLocal<AppBarLayoutWrapper> LocalAppBarLayout = CompositionLocalKt.compositionLocalOf(SnapshotStateKt.structuralEqualityPolicy(), () -> getDefaultAppBarLayout());

    public static final AppBarLayoutWrapper getDefaultAppBarLayout() {
        return null;
    }

    public static final ProvidableCompositionLocal<AppBarLayoutWrapper> getLocalAppBarLayout() {
        return LocalAppBarLayout;
    }
}
