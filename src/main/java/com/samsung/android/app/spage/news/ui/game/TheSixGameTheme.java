/*
 * Gives composables the TheSixColor and TheSixDimen in effect at their place in the composition by
 * consuming composition locals from TheSixGameThemeKt. Both getters must run during composition
 * with the caller's Composer.
 */
package com.samsung.android.app.spage.news.ui.game;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.o_2;

public final class TheSixGameTheme {
    public static final TheSixGameTheme INSTANCE = new TheSixGameTheme();

    public final TheSixColor getColor(Composer composer, int i) {
        if (o_2.H()) {
            o_2.Q(-993777095, i, -1, "com.samsung.android.app.spage.news.ui.game.TheSixGameTheme.<get-color> (TheSixGameTheme.kt:68)");
        }
        TheSixColor theSixColor = (TheSixColor) composer.consume(TheSixGameThemeKt.getLocalTheSixColors());
        if (o_2.H()) {
            o_2.P();
        }
        return theSixColor;
    }

    public final TheSixDimen getDimen(Composer composer, int i) {
        if (o_2.H()) {
            o_2.Q(-1818510193, i, -1, "com.samsung.android.app.spage.news.ui.game.TheSixGameTheme.<get-dimen> (TheSixGameTheme.kt:73)");
        }
        // The o_2 calls around this read run only when o_2.H() is true, and each Q call is matched
        // by a P call after consume returns.
        TheSixDimen theSixDimen = (TheSixDimen) composer.consume(TheSixGameThemeKt.getLocalTheSixDimens());
        if (o_2.H()) {
            o_2.P();
        }
        return theSixDimen;
    }
}
