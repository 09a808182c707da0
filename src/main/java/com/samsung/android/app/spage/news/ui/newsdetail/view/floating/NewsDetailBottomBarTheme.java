/*
 * Gives composables the bottom bar's styling. getColor and getConfig each read a value from the
 * current composition with Composer.consume, using a local obtained from
 * NewsDetailBottomBarThemeKt. The result therefore depends on what an enclosing provider supplied
 * at that point in the tree. Both must be called during composition with the active Composer, and
 * INSTANCE is the single instance created here.
 */
package com.samsung.android.app.spage.news.ui.newsdetail.view.floating;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.o_2;

public final class NewsDetailBottomBarTheme {

    public static final NewsDetailBottomBarTheme INSTANCE;
    public final NewsDetailBottomBarColor getColor(Composer $composer, int $changed) {
        // The o_2.H() check wraps an o_2.Q and o_2.P pair around the read; getConfig follows the
        // same pattern with its own number.
        if (o_2.H()) {
            o_2.Q(1958778031, $changed, -1, "com.samsung.android.app.spage.news.ui.newsdetail.view.floating.NewsDetailBottomBarTheme.<get-color> (NewsDetailBottomBarTheme.kt:82)");
        }

        // consume yields the value provided nearest above this point, or the local's default when
        // no provider sets one. The cast fails if the local holds another type.
        NewsDetailBottomBarColor localbottombarcolors = (NewsDetailBottomBarColor) $composer.consume(NewsDetailBottomBarThemeKt.getLocalBottomBarColors());
        if (o_2.H()) {
            o_2.P();
        }
        return localbottombarcolors;
    }

    public final NewsDetailBottomBarConfig getConfig(Composer $composer, int $changed) {
        if (o_2.H()) {
            o_2.Q(-1164100442, $changed, -1, "com.samsung.android.app.spage.news.ui.newsdetail.view.floating.NewsDetailBottomBarTheme.<get-config> (NewsDetailBottomBarTheme.kt:78)");
        }

        // Reads the local returned by getLocalBottomBarPadding; FontButtonContent takes its icon
        // size from this config.
        NewsDetailBottomBarConfig localbottombarpadding = (NewsDetailBottomBarConfig) $composer.consume(NewsDetailBottomBarThemeKt.getLocalBottomBarPadding());
        if (o_2.H()) {
            o_2.P();
        }
        return localbottombarpadding;
    }
    static {
        NewsDetailBottomBarTheme n = new NewsDetailBottomBarTheme();
        INSTANCE = n;
    }
}
