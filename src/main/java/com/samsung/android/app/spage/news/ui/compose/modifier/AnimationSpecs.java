package com.samsung.android.app.spage.news.ui.compose.modifier;

import androidx.compose.animation.core.v;

public final class AnimationSpecs {

  public static final AnimationSpecs INSTANCE = new AnimationSpecs();
  public static final v standardEasing = new v(0.0f, 0.0f, 1.0f, 1.0f);
  public static final v decelerateEasing = new v(0.22f, 0.25f, 0.0f, 1.0f);
  public static final v standardEasingAlt = new v(0.0f, 0.0f, 1.0f, 1.0f);
  public static final v accelerateEasing = new v(0.17f, 0.17f, 0.67f, 1.0f);

  /**
   * Fast gives 100 and otherwise 350; slide durations use the same pair.
   */
  public final int getFadeDuration(boolean fast) {
    return fast ? 100 : 350;
  }

  /**
   * The fast fade uses the same curve values as standardEasing, held in a separate instance.
   */
  public final v getFadeEasing(boolean fast) {
    return fast ? standardEasingAlt : accelerateEasing;
  }

  public final int getSlideDuration(boolean fast) {
    return fast ? 100 : 350;
  }

  public final v getSlideEasing(boolean fast) {
    return fast ? standardEasing : decelerateEasing;
  }
}
