package com.samsung.sesl.compose.component.tokens;

import androidx.compose.ui.graphics.s1;

/**
 * Holds no instance state. Every LightColorScheme is equal to every other, and the constant
 * hashCode stays consistent with that.
 */
public final class LightColorScheme {

    public static final LightColorScheme INSTANCE = new LightColorScheme();
    public static final long surfaceColor;
    public static final long scrimColor;
    public static final long onSurfaceColor;

    static {
        ColorPalette colorPalette = ColorPalette.INSTANCE;
        // Surface and on-surface come from palette27 and palette29, whereas DarkColorScheme uses
        // palette19 and palette17.
        surfaceColor = colorPalette.getPalette27();
        // The second argument is 0.1f here and 0.2f in DarkColorScheme; the other arguments are
        // the same.
        scrimColor = s1.p(s1.b.a(), 0.1f, 0.0f, 0.0f, 0.0f, 14, null);
        onSurfaceColor = colorPalette.getPalette29();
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
        return !(obj instanceof LightColorScheme) ? false : true;
    }

    @Override
    public int hashCode() {
        return -321663715;
    }

    @Override
    public String toString() {
        // Returns a fixed label that depends on no field.
        return "Light";
    }
}
