/*
 * Exposes a composition local holding the current TabType, so templates can read it without having
 * it passed down.
 */
package com.samsung.android.app.spage.news.ui.template.provider;

import androidx.compose.runtime.CompositionLocalKt;
import androidx.compose.runtime.ProvidableCompositionLocal;
import androidx.compose.runtime.SnapshotStateKt;

import com.samsung.android.app.spage.news.domain.config.entity.TabType;

public abstract class AppConfigProviderKt {

    /**
     * With no provider above the reader, the value comes from
     * TabType.AppConfigDefaults.getDefault(), looked up when the default lambda runs.
     */
    public static final ProvidableCompositionLocal<TabType> LocalAppConfig = CompositionLocalKt.compositionLocalOf(SnapshotStateKt.structuralEqualityPolicy(), () -> getDefaultAppConfig());

    public static final TabType getDefaultAppConfig() {
        return TabType.AppConfigDefaults.getDefault();
    }

    public static final ProvidableCompositionLocal<TabType> getLocalAppConfig() {
        return LocalAppConfig;
    }
}
