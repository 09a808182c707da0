package com.samsung.android.app.spage.news.ui.compose.accessibility;

import androidx.compose.ui.unit.h_2;

public final class TouchTargetDimens {

  public static final TouchTargetDimens INSTANCE = new TouchTargetDimens();
  /**
   * The raw values 6, 2 and 3 pass through h_2.l; large is twice medium, and medium is 1.5 times
   * small.
   */
  public static final float spacingLarge = h_2.l(6);
  public static final float spacingSmall = h_2.l(2);
  public static final float spacingMedium = h_2.l(3);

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
