/*
 * Cubic Bezier easing curve with control points (0.17, 0.17) and (0.1, 1.0), ending at (1, 1).
 */
package com.samsung.android.view.animation;

import android.view.animation.PathInterpolator;

public class DecelerateFastInterpolator extends PathInterpolator {
    public DecelerateFastInterpolator() {
        super(0.17f, 0.17f, 0.1f, 1.0f);
    }
}
