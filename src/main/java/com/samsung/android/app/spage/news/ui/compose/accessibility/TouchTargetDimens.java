package com.samsung.android.app.spage.news.ui.compose.accessibility;

public final class TouchTargetDimens {

  public static final TouchTargetDimens INSTANCE = new TouchTargetDimens();
  /**
   * Dp values, as the floats that Dp wraps; large is twice medium, and medium is 1.5 times small.
   */
  public static final float spacingLarge = 6f;
  public static final float spacingSmall = 2f;
  public static final float spacingMedium = 3f;

  public final float getSpacingLarge() {
    return spacingLarge;
  }

  public final float getSpacingMedium() {
    return spacingMedium;
  }

  public final float getSpacingSmall() {
    return spacingSmall;
  }
}
