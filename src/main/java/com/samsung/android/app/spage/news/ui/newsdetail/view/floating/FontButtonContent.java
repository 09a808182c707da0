/*
 * Draws the news-detail font-size icon as a composable body. NewsDetailFontButtonSingletons wraps
 * INSTANCE, and Compose calls invoke with a Composer and change flags. renderFontButton then reads
 * the icon size and tint from NewsDetailBottomBarTheme and draws the news_detail_font_size
 * drawable, or skips the whole group under the condition tested on $changed and the Composer.
 */
package com.samsung.android.app.spage.news.ui.newsdetail.view.floating;

import androidx.compose.foundation.layout.b1;
import androidx.compose.foundation.o0;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.o_2;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.t1;
import androidx.compose.ui.res.e_2;

import com.samsung.android.app.spage.DrawableResources;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class FontButtonContent implements Function2 {
    /**
     * Holds no state, so a single shared instance serves every composition.
     */
    public static final FontButtonContent INSTANCE = new FontButtonContent();

    public final void renderFontButton(Composer $composer, int $changed) {
        NewsDetailBottomBarConfig config;
        // Draws unless the low two bits of $changed equal 2 and $composer.getSkipping() returns true; only
        // in that case does the else branch call I() instead of drawing.
        if ((($changed & 3) != 2) || !$composer.getSkipping()) {
            // The o_2.H() check wraps a paired o_2.Q and o_2.P call around the body; the number
            // -830990223 is the same key NewsDetailFontButtonSingletons uses when it wraps this
            // instance.
            if (o_2.H()) {
                o_2.Q(-830990223, $changed, -1,
                        "com.samsung.android.app.spage.news.ui.newsdetail.view.floating.ComposableSingletons$NewsDetailFontButtonKt.lambda-1.<anonymous> (NewsDetailFontButton.kt:50)");
            }
            Modifier.a_2 fontButtonModifier = Modifier.a_5;
            NewsDetailBottomBarTheme theme = NewsDetailBottomBarTheme.INSTANCE;

            // Both theme reads take values from composition locals: the config gives the icon size
            // applied through the modifier, and the colour scheme gives the tint.
            config = theme.getConfig($composer, 6);

            o0.a(e_2.c(DrawableResources.news_detail_font_size, $composer, 0), "",
                    b1.m(fontButtonModifier, config.getIconSize()), null, null,
                    0.0F, t1.a_2.b(t1.b, theme.getColor($composer, 6).getIconTintColor(), 0, 2, null), $composer,
                    48, 56);
            if (o_2.H()) {
                o_2.P();
            }

        } else {
            // Skipping leaves the previously drawn icon in place, so theme changes only show up
            // when the group is actually run.
            $composer.skipToGroupEnd();
        }
    }

    @Override
    public Object invoke(Object object, Object object2) {
        // Function2 takes untyped arguments, so invoke casts the first to Composer and unboxes the
        // second from Number; other types throw ClassCastException. It always returns Unit.
        this.renderFontButton((Composer) object,
                ((Number) object2).intValue());

        return Unit.INSTANCE;
    }
}
