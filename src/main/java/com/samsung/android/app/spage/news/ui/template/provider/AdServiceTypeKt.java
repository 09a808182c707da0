/*
 * Exposes a composition local holding the ad placement for the current subtree, with TODAY_MAIN as
 * the default.
 */
package com.samsung.android.app.spage.news.ui.template.provider;

import androidx.compose.runtime.CompositionLocalKt;
import androidx.compose.runtime.ProvidableCompositionLocal;
import androidx.compose.runtime.SnapshotStateKt;

import com.samsung.android.app.spage.news.domain.adservice.entity.AdPlacement;

public abstract class AdServiceTypeKt {

    /**
     * Under structural equality, readers recompose only when a provider supplies a placement
     * unequal to the previous one. With no provider, reads get TODAY_MAIN.
     */
    public static final ProvidableCompositionLocal<AdPlacement> LocalAdServiceType = CompositionLocalKt.compositionLocalOf(SnapshotStateKt.structuralEqualityPolicy(), () -> getDefaultAdServiceType());

    public static final AdPlacement getDefaultAdServiceType() {
        return AdPlacement.TODAY_MAIN;
    }

    public static final ProvidableCompositionLocal<AdPlacement> getLocalAdServiceType() {
        return LocalAdServiceType;
    }
}
