// Stand-in for the vendor platform's fade interpolator, which the framework jar lacks: the
// platform's ease-in-out curve (AccelerateDecelerateInterpolator) for fading views in and out.
package com.samsung.android.animation.interpolator;

import android.view.animation.AccelerateDecelerateInterpolator;

public class FadeInterpolator extends AccelerateDecelerateInterpolator {
}
