/*
 * Exposes text styles taken from the SecFontFamily held in the AppFonts LocalSecFontFamily
 * composition local. Each getter must be called during composition with a composer, reads the
 * current family through consume, and returns one of that family's styles, with trace start and
 * end around the read when tracing is active.
 */
package com.samsung.android.app.spage.news.ui.compose.theme;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.text.TextStyle;

public final class OneUiFont {
    public static final OneUiFont INSTANCE = new OneUiFont();

    /**
     * Returns the family's sec300 style; likewise getSec600 returns sec400 and getSec700 returns
     * sec600, so each getter yields the style one step below the number in its own name.
     */
    public final TextStyle getSec400(Composer $composer, int $changed) {
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(263639266, $changed, -1, "com.samsung.android.app.spage.news.ui.compose.theme.OneUiFont.<get-sec400> (OneUiFont.kt:60)");
        }
        TextStyle sec300 = ((SecFontFamily) $composer.consume(AppFonts.getLocalSecFontFamily())).getSec300();
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return sec300;
    }

    /**
     * The family is read again on every call, so a different LocalSecFontFamily provided higher in
     * the tree changes what these getters return.
     */
    public final TextStyle getSec600(Composer $composer, int $changed) {
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1712504926, $changed, -1, "com.samsung.android.app.spage.news.ui.compose.theme.OneUiFont.<get-sec600> (OneUiFont.kt:64)");
        }
        TextStyle sec400 = ((SecFontFamily) $composer.consume(AppFonts.getLocalSecFontFamily())).getSec400();
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return sec400;
    }

    public final TextStyle getSec700(Composer $composer, int $changed) {
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-553093374, $changed, -1, "com.samsung.android.app.spage.news.ui.compose.theme.OneUiFont.<get-sec700> (OneUiFont.kt:68)");
        }
        TextStyle sec600 = ((SecFontFamily) $composer.consume(AppFonts.getLocalSecFontFamily())).getSec600();
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return sec600;
    }

}
