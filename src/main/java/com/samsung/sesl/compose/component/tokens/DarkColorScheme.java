package com.samsung.sesl.compose.component.tokens;

import androidx.compose.ui.graphics.s1;

/**
 * Holds no instance state. equals treats every DarkColorScheme as equal, and hashCode is a
 * constant, so the two stay consistent.
 */
public final class DarkColorScheme {

    public static final DarkColorScheme INSTANCE = new DarkColorScheme();
    public static final long surfaceColor;
    public static final long scrimColor;
    public static final long onSurfaceColor;

    static {
        // Reading ColorPalette here initializes that class first, so its values are set before
        // they are copied.
        ColorPalette colorPalette = ColorPalette.INSTANCE;
        surfaceColor = colorPalette.getPalette19();
        // This matches the LightColorScheme call except for the second argument: 0.2f here, 0.1f
        // there.
        scrimColor = s1.p(s1.b.j(), 0.2f, 0.0f, 0.0f, 0.0f, 14, null);
        // palette17 holds the same value as palette37.
        onSurfaceColor = colorPalette.getPalette17();
    }

    public final long getScrimColor() {
        return scrimColor;
    }

    public final long getOnSurfaceColor() {
        return onSurfaceColor;
    }

    public final long getSurfaceColor() {
        return surfaceColor;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return !(obj instanceof DarkColorScheme) ? false : true;
    }

    @Override
    public int hashCode() {
        return -426263921;
    }

    @Override
    public String toString() {
        return "Dark";
    }
}
