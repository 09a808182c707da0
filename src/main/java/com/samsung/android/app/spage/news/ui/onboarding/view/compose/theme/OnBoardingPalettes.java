/*
 * Holds two fixed OnBoardingColors palettes and a c2 value built by w.f, whose factory returns the
 * primary palette. OnBoardingTheme.getColors reads that c2 through the Composer.
 */
package com.samsung.android.app.spage.news.ui.onboarding.view.compose.theme;

import androidx.compose.runtime.c2;
import androidx.compose.runtime.w;
import androidx.compose.ui.graphics.u1;

public abstract class OnBoardingPalettes {
    /**
     * The first two entries are equal here, as they are in secondaryColors.
     */
    public static final OnBoardingColors primaryColors =
            new OnBoardingColors(
                    u1.d(0xFF010102L),
                    u1.d(0xFF010102L),
                    u1.d(0xFF848487L),
                    u1.d(0xFF4D4D52L),
                    null);

    /**
     * Its first value also colors the fifth OnBoardingTypography style.
     */
    public static final OnBoardingColors secondaryColors =
            new OnBoardingColors(
                    u1.d(0xFFFAFAFFL),
                    u1.d(0xFFFAFAFFL),
                    u1.d(0xFFA3A3A7L),
                    u1.d(0xFFCCCCCEL),
                    null);

    // Default palette of the colors composition local
    public static OnBoardingColors getDefaultColors() {
        return primaryColors;
    }

    public static OnBoardingColors getSecondaryColors() {
        return secondaryColors;
    }

    public static OnBoardingColors getPrimaryColors() {
        return primaryColors;
    }

    // Composition local holding current palette (default primary)
    public static c2 getColorsLocal() {
        return colorsLocal;
    }

    /**
     * Kept below primaryColors because static fields are assigned in declaration order, so the
     * factory finds it assigned.
     */
    public static final c2 colorsLocal =
            w.f(() -> OnBoardingPalettes.getDefaultColors());
}
