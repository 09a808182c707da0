/*
 * Builds the election text styles and the default one used when none is supplied. There are two
 * ElectionThemeTypography values, normal and large, each made once on the first read of its Lazy
 * and each wrapping one TextStyle as its first argument. Both styles use the condensed family from
 * AppFonts, the weight from FontWeight.Companion.g() and a letter spacing of w.e(0); they differ
 * only in size and line height. The supplier given to w.f returns the normal set through
 * getDefaultTypography.
 */
package com.samsung.android.app.spage.news.ui.specialevent.election.view.theme;

import androidx.compose.runtime.c2;
import androidx.compose.runtime.w;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.text.font.FontFamily;
import androidx.compose.ui.text.font.FontWeight;

import com.samsung.android.app.spage.news.ui.compose.theme.AppFonts;

import kotlin.Lazy;
import kotlin.LazyKt;

public abstract class ElectionTypography {
    public static final Lazy typographyNormal = LazyKt.lazy(() -> buildTypographyNormal());

    public static final Lazy typographyLarge = LazyKt.lazy(() -> buildTypographyLarge());

    // Composition local that falls back to the normal typography.
    public static final c2 localTypography = w.f(() -> getDefaultTypography());

    /**
     * Returns the same cached object as getTypographyNormal.
     */
    public static final ElectionThemeTypography getDefaultTypography() {
        return getTypographyNormal();
    }

    public static final ElectionThemeTypography buildTypographyLarge() {
        FontFamily fontFamily = AppFonts.getCondensedFontFamily(FontFamily.Companion);
        FontWeight fontWeight = FontWeight.Companion.g();
        // The large style pairs 19 with a line height of 25, about 1.32 times the size; the normal
        // style pairs 17 with 22, about 1.29.
        long textSize = androidx.compose.ui.unit.w.e(19);
        long lineHeight = androidx.compose.ui.unit.w.e(25);
        long letterSpacing = androidx.compose.ui.unit.w.e(0);
        // Only size, weight, family, letter spacing and line height are set here; every other slot
        // is passed as 0, 0L or null.
        TextStyle textStyle = new TextStyle(0L, textSize, fontWeight, null, null, fontFamily, null, letterSpacing, null, null, null, 0L, null, null,
                null, 0, 0, lineHeight, null, null, null, 0, 0, null, 16645977, null);
        // Only the first slot gets a real style; the rest are passed as null.
        return new ElectionThemeTypography(textStyle, null, null, null, null, null, 62, null);
    }

    public static final ElectionThemeTypography buildTypographyNormal() {
        FontFamily fontFamily = AppFonts.getCondensedFontFamily(FontFamily.Companion);
        FontWeight fontWeight = FontWeight.Companion.g();
        // Two units smaller than the large size, with a line height three units smaller.
        long textSize = androidx.compose.ui.unit.w.e(17);
        long lineHeight = androidx.compose.ui.unit.w.e(22);
        long letterSpacing = androidx.compose.ui.unit.w.e(0);
        TextStyle textStyle = new TextStyle(0L, textSize, fontWeight, null, null, fontFamily, null, letterSpacing, null, null, null, 0L, null, null,
                null, 0, 0, lineHeight, null, null, null, 0, 0, null, 16645977, null);
        return new ElectionThemeTypography(textStyle, null, null, null, null, null, 62, null);
    }

    public static final ElectionThemeTypography getTypographyLarge() {
        return (ElectionThemeTypography) typographyLarge.getValue();
    }

    public static final ElectionThemeTypography getTypographyNormal() {
        return (ElectionThemeTypography) typographyNormal.getValue();
    }

    public static final c2 getLocalTypography() {
        return localTypography;
    }
}
