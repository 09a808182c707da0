/*
 * Provides shared easing curves and two helpers that pick an alpha value and a tween from one
 * checked flag. INSTANCE is the shared object for reaching the helpers.
 */
package com.samsung.sesl.compose.foundation;

import androidx.compose.animation.core.AnimationSpecKt;
import androidx.compose.animation.core.CubicBezierEasing;
import androidx.compose.animation.core.TweenSpec;

public final class AnimationDefaults {
    public static final AnimationDefaults INSTANCE = new AnimationDefaults();
    public static final CubicBezierEasing standardEasing = new CubicBezierEasing(0.22f, 0.22f, 0.0f, 1.0f);
    public static final CubicBezierEasing linearEasing = new CubicBezierEasing(0.0f, 0.0f, 1.0f, 1.0f);

    /**
     * Returns 1.0 when isChecked is false and disabledAlpha when it is true, e.g. (true, 0.4f)
     * gives 0.4f.
     */
    public final float alphaOrDefault(boolean isChecked, float disabledAlpha) {
        return !isChecked ? 1.0f : disabledAlpha;
    }

    /**
     * A checked flag gives a 100 ms tween on linearEasing and an unchecked flag a 350 ms tween on
     * standardEasing, both with zero delay.
     */
    public final TweenSpec<Float> animationSpec(boolean isChecked) {
        return AnimationSpecKt.tween(isChecked ? 100 : 350, 0, isChecked ? linearEasing : standardEasing);
    }
}
