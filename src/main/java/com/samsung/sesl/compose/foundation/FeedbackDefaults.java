package com.samsung.sesl.compose.foundation;

import androidx.compose.animation.core.i_2;
import androidx.compose.animation.core.j_2;
import androidx.compose.animation.core.v;
import androidx.compose.foundation.s;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.graphics.s1;

/**
 * Shared feedback values. The pressed and hovered colors are computed once, when the class
 * initializes.
 */
public final class FeedbackDefaults {
    public static final FeedbackDefaults INSTANCE = new FeedbackDefaults();
    public static final long hoveredColor;
    public static final long pressedColor;
    public static final v linearEasing = new v(0.0f, 0.0f, 1.0f, 1.0f);
    public static final v emphasizedEasing = new v(0.17f, 0.17f, 0.67f, 1.0f);

    static {
        pressedColor = s1.p(s1.b.j(), 0.2f, 0.0f, 0.0f, 0.0f, 14, null);
        hoveredColor = s1.p(s1.b.a(), 0.1f, 0.0f, 0.0f, 0.0f, 14, null);
    }

    /**
     * Priority is pressed, then focused, then hovered. For example, pressed plus hovered gives
     * 1.0, and no flag set gives 0.0.
     */
    public final float stateAlpha(boolean isPressed, boolean isFocused, boolean isHovered) {
        return isPressed ? 1.0f : isFocused ? 0.8f : isHovered ? 0.6f : 0.0f;
    }

    public final i_2 animationSpec(boolean isPressed) {
        // A press gets 100 with linearEasing; any other state gets 350 with emphasizedEasing.
        return j_2.g(isPressed ? 100 : 350, 0, isPressed ? linearEasing : emphasizedEasing, 2, null);
    }

    public final long colorFor(boolean isPressed) {
        return isPressed ? pressedColor : hoveredColor;
    }

    public final long colors(Composer $composer, int $changed) {
        $composer.y(970554861);
        if (ComposerKt.H()) {
            ComposerKt.traceEventStart(970554861, $changed, -1, "com.samsung.sesl.compose.foundation.SeslFeedbackDefaults.colors (Feedback.kt:180)");
        }
        // The color is held in a local so the trailing composer calls still run before it is
        // returned.
        long color = colorFor(s.a($composer, 0));
        if (ComposerKt.H()) {
            ComposerKt.P();
        }
        $composer.Q();
        return color;
    }
}
