/*
 * Builds four shapes once at class load from g_2.c with sizes 12, 18, 22 and 26 passed through
 * h_2.l. Only shapeLarge, built from 22, has an instance getter; the other three are read as
 * static fields.
 */
package com.samsung.android.app.spage.news.ui.compose.oneui;

import androidx.compose.foundation.shape.f_2;
import androidx.compose.foundation.shape.g_2;
import androidx.compose.ui.unit.h_2;

public final class OneUiShapes {

  public static final OneUiShapes INSTANCE = new OneUiShapes();
  public static final f_2 shapeLarge = g_2.c(h_2.l(22));
  public static final f_2 shapeMedium = g_2.c(h_2.l(18));
  public static final f_2 shapeSmall = g_2.c(h_2.l(12));
  public static final f_2 shapeExtraLarge = g_2.c(h_2.l(26));

  public final f_2 getLargeShape() {
    return shapeLarge;
  }
}
