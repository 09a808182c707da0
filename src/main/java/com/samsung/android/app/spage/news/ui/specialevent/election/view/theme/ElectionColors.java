/*
 * Defines the light and dark election palettes and the default palette. Each ElectionThemeColor is
 * built once, on the first read of its Lazy. The supplier given to w.f calls getDefaultColors,
 * which returns the light palette.
 */
package com.samsung.android.app.spage.news.ui.specialevent.election.view.theme;

import androidx.compose.runtime.c2;
import androidx.compose.runtime.w;
import androidx.compose.ui.graphics.u1;

import kotlin.Lazy;
import kotlin.LazyKt;

public abstract class ElectionColors {
    public static final Lazy lightColors = LazyKt.lazy(() -> buildLightColors());

    public static final Lazy darkColors = LazyKt.lazy(() -> buildDarkColors());

    // Composition local that falls back to the light palette.
    public static final c2 localColors = w.f(() -> getDefaultColors());

    /**
     * Returns the same cached object as getLightColors, so the default and an explicit light
     * palette are identical references.
     */
    public static final ElectionThemeColor getDefaultColors() {
        return getLightColors();
    }

    public static final ElectionThemeColor buildDarkColors() {
        return new ElectionThemeColor("dark", u1.d(4294638335L), null);
    }

    public static final ElectionThemeColor buildLightColors() {
        // Differs from the dark build only in its name string and its long literal; both pass null
        // last.
        return new ElectionThemeColor("light", u1.d(4280624424L), null);
    }

    public static final ElectionThemeColor getDarkColors() {
        return (ElectionThemeColor) darkColors.getValue();
    }

    public static final ElectionThemeColor getLightColors() {
        return (ElectionThemeColor) lightColors.getValue();
    }

    public static final c2 getLocalColors() {
        return localColors;
    }
}
