/*
 * Builds one OnBoardingTypographySet of five TextStyle values when the class initializes. It
 * publishes that set directly through getTypographyStyles and getDefaultTypography, and as the
 * factory result of typographyLocal, made with androidx.compose.runtime.w.f.
 * OnBoardingTheme.getTypography reads typographyLocal through the Composer. All five styles use
 * AppFonts.appFontFamily(FontFamily.b) and pass w.e(0) in the eighth slot; they differ in size,
 * weight, color and the eighteenth slot.
 */
package com.samsung.android.app.spage.news.ui.onboarding.view.compose.theme;

import androidx.compose.runtime.c2;
import androidx.compose.ui.graphics.u1;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.text.font.FontFamily;
import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.unit.w;

import com.samsung.android.app.spage.news.ui.compose.theme.AppFonts;

// Typography styles for onboarding screens
public abstract class OnBoardingTypography {
    /**
     * The second-slot values run 34, 20, 14, 12, 17. The first two leave the eighteenth slot at 0L
     * and share the int 16777049. The third and fourth put w.e(18) and w.e(16) there and share
     * 16645977. The fifth puts w.e(24) there and passes 16645976; it is the only one with a first
     * argument other than 0L, using the value from OnBoardingPalettes.secondaryColors. Weights are
     * FontWeight.b.h() for the first, g() for the second and fifth, and e() for the third and
     * fourth.
     */
    public static final OnBoardingTypographySet typographyStyles =
            new OnBoardingTypographySet(
                    new TextStyle(
                            0L,
                            w.e(34),
                            FontWeight.b.h(),
                            null,
                            null,
                            AppFonts.appFontFamily(FontFamily.b),
                            null,
                            w.e(0),
                            null,
                            null,
                            null,
                            0L,
                            null,
                            null,
                            null,
                            0,
                            0,
                            0L,
                            null,
                            null,
                            null,
                            0,
                            0,
                            null,
                            16777049,
                            null),
                    new TextStyle(
                            0L,
                            w.e(20),
                            FontWeight.b.g(),
                            null,
                            null,
                            AppFonts.appFontFamily(FontFamily.b),
                            null,
                            w.e(0),
                            null,
                            null,
                            null,
                            0L,
                            null,
                            null,
                            null,
                            0,
                            0,
                            0L,
                            null,
                            null,
                            null,
                            0,
                            0,
                            null,
                            16777049,
                            null),
                    new TextStyle(
                            0L,
                            w.e(14),
                            FontWeight.b.e(),
                            null,
                            null,
                            AppFonts.appFontFamily(FontFamily.b),
                            null,
                            w.e(0),
                            null,
                            null,
                            null,
                            0L,
                            null,
                            null,
                            null,
                            0,
                            0,
                            w.e(18),
                            null,
                            null,
                            null,
                            0,
                            0,
                            null,
                            16645977,
                            null),
                    new TextStyle(
                            0L,
                            w.e(12),
                            FontWeight.b.e(),
                            null,
                            null,
                            AppFonts.appFontFamily(FontFamily.b),
                            null,
                            w.e(0),
                            null,
                            null,
                            null,
                            0L,
                            null,
                            null,
                            null,
                            0,
                            0,
                            w.e(16),
                            null,
                            null,
                            null,
                            0,
                            0,
                            null,
                            16645977,
                            null),
                    new TextStyle(
                            u1.d(0xFFFAFAFFL),
                            w.e(17),
                            FontWeight.b.g(),
                            null,
                            null,
                            AppFonts.appFontFamily(FontFamily.b),
                            null,
                            w.e(0),
                            null,
                            null,
                            null,
                            0L,
                            null,
                            null,
                            null,
                            0,
                            0,
                            w.e(24),
                            null,
                            null,
                            null,
                            0,
                            0,
                            null,
                            16645976,
                            null));

    /**
     * Returns the same instance as getDefaultTypography; both read typographyStyles.
     */
    public static OnBoardingTypographySet getTypographyStyles() {
        return typographyStyles;
    }

    /**
     * Placed below typographyStyles because static fields are assigned in declaration order, so
     * the factory reads an assigned field whenever w.f calls it.
     */
    public static final c2 typographyLocal =
            androidx.compose.runtime.w.f(() -> OnBoardingTypography.getDefaultTypography());

    /**
     * OnBoardingTheme.getTypography passes this object to $composer.m and casts the result to
     * OnBoardingTypographySet.
     */
    public static c2 getTypographyLocal() {
        return typographyLocal;
    }

    // Default value of the typography composition local
    public static OnBoardingTypographySet getDefaultTypography() {
        // Hands back the shared field itself, so every caller gets the same set object.
        return typographyStyles;
    }
}
