/*
 * Picks fade and slide timing from one boolean. A fast effect gets a duration of 100 and any other
 * gets 350, for both kinds of effect. Fast fades and fast slides use the two linear curves; slower
 * fades use accelerateEasing and slower slides use decelerateEasing.
 */
package com.samsung.android.app.spage.news.ui.compose.modifier;

import androidx.compose.animation.core.CubicBezierEasing;

public final class AnimationSpecs {

  public static final AnimationSpecs INSTANCE = new AnimationSpecs();
  /**
   * Control points (0,0) and (1,1) lie on the diagonal, so this curve is linear and its output
   * equals its input.
   */
  public static final CubicBezierEasing standardEasing = new CubicBezierEasing(0.0f, 0.0f, 1.0f, 1.0f);
  public static final CubicBezierEasing decelerateEasing = new CubicBezierEasing(0.22f, 0.25f, 0.0f, 1.0f);
  /**
   * Same linear curve as standardEasing, held as a separate instance that only fast fades use.
   */
  public static final CubicBezierEasing standardEasingAlt = new CubicBezierEasing(0.0f, 0.0f, 1.0f, 1.0f);
  public static final CubicBezierEasing accelerateEasing = new CubicBezierEasing(0.17f, 0.17f, 0.67f, 1.0f);

  public static int getFadeDuration(boolean fast) {
    return fast ? 100 : 350;
  }

  public static CubicBezierEasing getFadeEasing(boolean fast) {
    return fast ? standardEasingAlt : accelerateEasing;
  }

  public static int getSlideDuration(boolean fast) {
    return fast ? 100 : 350;
  }

  public static CubicBezierEasing getSlideEasing(boolean fast) {
    return fast ? standardEasing : decelerateEasing;
  }
}
