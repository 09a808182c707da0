/*
 * Gives composable code the current dimens, colors and typography. It reads
 * OnBoardingDimensions.dimensLocal, OnBoardingPalettes.colorsLocal and
 * OnBoardingTypography.typographyLocal through $composer.m and casts each result. Every getter
 * opens with $composer.S(key) and closes with $composer.M() on its only return path. Inside that
 * pair, it wraps the read in o_2.Q/o_2.P when o_2.H() is true.
 */
package com.samsung.android.app.spage.news.ui.onboarding.view.compose.theme;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.o_2;

public final class OnBoardingTheme {
    public static final OnBoardingTheme INSTANCE = new OnBoardingTheme();

    /**
     * Returns whatever dimens the local yields; the factory given to w.f for it returns the phone
     * set.
     */
    public final OnBoardingDimens getDimens(Composer $composer, int $changed) {
        OnBoardingDimens onBoardingDimens;
        $composer.S(685179717);
        if (o_2.H()) {
            o_2.Q(685179717, $changed, -1, "com.samsung.android.app.spage.news.ui.onboarding.view.compose.theme.OnBoardingTheme.<get-dimen> (OnBoardingTheme.kt:59)");
            // Both branches perform the same read; only the o_2.Q call depends on o_2.H().
            onBoardingDimens = (OnBoardingDimens) $composer.m(OnBoardingDimensions.getDimensLocal());
        } else {
            onBoardingDimens = (OnBoardingDimens) $composer.m(OnBoardingDimensions.getDimensLocal());
        }
        OnBoardingDimens it = onBoardingDimens;
        if (o_2.H()) {
            o_2.P();
        }
        $composer.M();
        return it;
    }

    /**
     * The cast throws ClassCastException if colorsLocal yields a value that is not
     * OnBoardingColors.
     */
    public final OnBoardingColors getColors(Composer $composer, int $changed) {
        OnBoardingColors it;
        $composer.S(28225256);
        if (o_2.H()) {
            o_2.Q(28225256, $changed, -1, "com.samsung.android.app.spage.news.ui.onboarding.view.compose.theme.OnBoardingTheme.<get-colors> (OnBoardingTheme.kt:67)");
            it = (OnBoardingColors) $composer.m(OnBoardingPalettes.getColorsLocal());
        } else {
            it = (OnBoardingColors) $composer.m(OnBoardingPalettes.getColorsLocal());
        }
        if (o_2.H()) {
            o_2.P();
        }
        $composer.M();
        return it;
    }

    /**
     * Same pattern as getDimens, under key -1181879052, returning the typography set.
     */
    public final OnBoardingTypographySet getTypography(Composer $composer, int $changed) {
        OnBoardingTypographySet onBoardingTypographySet;
        $composer.S(-1181879052);
        if (o_2.H()) {
            o_2.Q(-1181879052, $changed, -1, "com.samsung.android.app.spage.news.ui.onboarding.view.compose.theme.OnBoardingTheme.<get-typography> (OnBoardingTheme.kt:63)");
            onBoardingTypographySet = (OnBoardingTypographySet) $composer.m(OnBoardingTypography.getTypographyLocal());
        } else {
            onBoardingTypographySet = (OnBoardingTypographySet) $composer.m(OnBoardingTypography.getTypographyLocal());
        }
        OnBoardingTypographySet it = onBoardingTypographySet;
        if (o_2.H()) {
            o_2.P();
        }
        $composer.M();
        return it;
    }
}
