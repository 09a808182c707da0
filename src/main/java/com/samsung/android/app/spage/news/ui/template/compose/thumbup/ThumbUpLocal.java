/*
 * Holds a composition local that carries a TemplateConfiguration. Composables that read it with no
 * provider above them get one shared default built from four false flags.
 */
package com.samsung.android.app.spage.news.ui.template.compose.thumbup;

import androidx.compose.runtime.CompositionLocalKt;
import androidx.compose.runtime.ProvidableCompositionLocal;

public abstract class ThumbUpLocal {
    public static final TemplateConfiguration DefaultTemplateConfiguration = new TemplateConfiguration(false, false, false, false, 15, null);
    /**
     * With no provider, a read calls the lambda, which returns the same
     * DefaultTemplateConfiguration instance every time.
     */
    public static final ProvidableCompositionLocal LocalTemplateConfiguration = CompositionLocalKt.compositionLocalOf$default(null, () -> getDefaultTemplateConfiguration(), 1, null);

    public static final TemplateConfiguration getDefaultTemplateConfiguration() {
        return DefaultTemplateConfiguration;
    }

    public static final ProvidableCompositionLocal getLocalTemplateConfiguration() {
        return LocalTemplateConfiguration;
    }
}
