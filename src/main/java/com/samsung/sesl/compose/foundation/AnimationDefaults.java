package com.samsung.sesl.compose.foundation;

import androidx.compose.animation.core.i_2;
import androidx.compose.animation.core.j_2;
import androidx.compose.animation.core.v;

public final class AnimationDefaults {
    public static final AnimationDefaults INSTANCE = new AnimationDefaults();
    public static final v standardEasing = new v(0.22f, 0.22f, 0.0f, 1.0f);
    public static final v linearEasing = new v(0.0f, 0.0f, 1.0f, 1.0f);

    /**
     * Returns 1.0 when isChecked is false, and disabledAlpha when it is true.
     */
    public final float alphaOrDefault(boolean isChecked, float disabledAlpha) {
        return !isChecked ? 1.0f : disabledAlpha;
    }

    public final i_2 animationSpec(boolean isChecked) {
        // Checked gets 100 with linearEasing; unchecked gets 350 with standardEasing.
        return j_2.g(isChecked ? 100 : 350, 0, isChecked ? linearEasing : standardEasing, 2, null);
    }
}
