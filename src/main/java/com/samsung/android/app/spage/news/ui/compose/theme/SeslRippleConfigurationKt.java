/*
 * Supplies ripple settings as two prebuilt RippleConfiguration constants, each pairing one of the
 * two colors with a RippleAlpha, plus a composable that picks one by theme and reads the system
 * dark-theme flag when the caller leaves darkTheme defaulted.
 */
package com.samsung.android.app.spage.news.ui.compose.theme;

import androidx.compose.foundation.DarkThemeKt;
import androidx.compose.material.ripple.RippleAlpha;
import androidx.compose.material3.RippleConfiguration;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.graphics.ColorKt;

public abstract class SeslRippleConfigurationKt {
    public static final long rippleColorOn = ColorKt.Color(872415231);
    public static final long rippleColorOff = ColorKt.Color(436207616);
    /**
     * RippleAlpha takes dragged, focused, hovered and pressed alpha in that order, so hover gets 0
     * in both configurations while the other states get 0.2 here and 0.1 below.
     */
    public static final RippleConfiguration enabledRippleConfig = new RippleConfiguration(rippleColorOn, new RippleAlpha(0.2f, 0.2f, 0.0f, 0.2f));
    public static final RippleConfiguration disabledRippleConfig = new RippleConfiguration(rippleColorOff, new RippleAlpha(0.1f, 0.1f, 0.0f, 0.1f));

    public static final long getRippleColorOn() {
        return rippleColorOn;
    }

    public static final long getRippleColorOff() {
        return rippleColorOff;
    }

    public static final RippleConfiguration seslRippleConfiguration(boolean darkTheme, Composer composer, int changed, int defaults) {
        composer.startReplaceGroup(-738949587);
        // The lowest bit of defaults means darkTheme was omitted, and only then is
        // isSystemInDarkTheme queried, so a darkTheme the caller passes always decides.
        if ((defaults & 1) != 0) {
            darkTheme = DarkThemeKt.isSystemInDarkTheme(composer, 0);
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-738949587, changed, -1, "com.samsung.android.app.spage.news.ui.compose.theme.seslRippleConfiguration (SeslRippleConfiguration.kt:31)");
        }
        // Dark theme gives enabledRippleConfig and light theme gives disabledRippleConfig; both
        // are shared constants, so no configuration is created per call.
        RippleConfiguration configuration = darkTheme ? enabledRippleConfig : disabledRippleConfig;
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        composer.endReplaceGroup();
        return configuration;
    }
}
