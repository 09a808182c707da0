/*
 * Loads the regular and bold Roboto Condensed font resources from FontResources and wraps each one
 * in its own single-font FontFamily, which the singleton exposes through two getters.
 */
package com.samsung.android.app.spage.news.ui.compose.theme;

import androidx.compose.ui.text.font.Font;
import androidx.compose.ui.text.font.FontFamily;
import androidx.compose.ui.text.font.FontFamilyKt;
import androidx.compose.ui.text.font.FontStyle;
import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.text.font.s;

import com.samsung.android.app.spage.FontResources;

public final class RobotoCondensedFonts {
    public static final Font boldFont;
    public static final FontFamily boldFontFamily;
    public static final RobotoCondensedFonts INSTANCE = new RobotoCondensedFonts();
    /**
     * regularFont is a field initializer declared above the static block, so it is already set
     * when the block builds regularFontFamily from it; it must stay above the block that reads it.
     */
    public static final Font regularFont = s.b(FontResources.roboto_condensed_regular, FontWeight.Companion.c(), FontStyle.Companion.b(), 0, 8, null);
    public static final FontFamily regularFontFamily;

    static {
        boldFont = s.b(FontResources.roboto_condensed_bold, FontWeight.Companion.a(), FontStyle.Companion.b(), 0, 8, null);
        regularFontFamily = FontFamilyKt.FontFamily(regularFont);
        boldFontFamily = FontFamilyKt.FontFamily(boldFont);
    }

    public final FontFamily getBoldFontFamily() {
        return boldFontFamily;
    }

    public final FontFamily getRegularFontFamily() {
        return regularFontFamily;
    }
}
