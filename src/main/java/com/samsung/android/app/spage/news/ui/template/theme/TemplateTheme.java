/*
 * Gives composables one entry point to the current template colors, dimensions and typography,
 * each read from its composition local at the call site. The three getters share one pattern:
 * composer.S with a fixed key, an optional trace start and end, a consume of the local, then
 * composer.M. They must therefore be called during composition with the caller's Composer.
 */
package com.samsung.android.app.spage.news.ui.template.theme;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

public final class TemplateTheme {

    public static final TemplateTheme INSTANCE = new TemplateTheme();

    /**
     * Returns whatever the nearest provider of LocalTemplateColors supplies, or that local's
     * default. The changed flags only feed the trace event.
     */
    public final TemplateColor getColors(Composer composer, int changed) {
        composer.S(-2004797447);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-2004797447, changed, -1, "com.samsung.android.app.spage.news.ui.template.theme.TemplateTheme.<get-colors> (TemplateTheme.kt:140)");
        }
        TemplateColor templateColor = (TemplateColor) composer.consume(TemplateThemeKt.getLocalTemplateColors());
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        composer.M();
        return templateColor;
    }

    /**
     * Follows the same sequence as getColors but consumes LocalTemplateDimens, so keep the S and M
     * calls paired if steps are added.
     */
    public final TemplateDimens getDimens(Composer composer, int changed) {
        composer.S(-543244665);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-543244665, changed, -1, "com.samsung.android.app.spage.news.ui.template.theme.TemplateTheme.<get-dimens> (TemplateTheme.kt:144)");
        }
        TemplateDimens templateDimens = (TemplateDimens) composer.consume(TemplateThemeKt.getLocalTemplateDimens());
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        composer.M();
        return templateDimens;
    }

    /**
     * Reads the local from TypographyKt, so without a provider the result is the shared Typography
     * instance.
     */
    public final TemplateTypography getTypography(Composer composer, int changed) {
        composer.S(1585014027);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1585014027, changed, -1, "com.samsung.android.app.spage.news.ui.template.theme.TemplateTheme.<get-typography> (TemplateTheme.kt:148)");
        }
        TemplateTypography templateTypography = (TemplateTypography) composer.consume(TypographyKt.getLocalTypography());
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        composer.M();
        return templateTypography;
    }
}
