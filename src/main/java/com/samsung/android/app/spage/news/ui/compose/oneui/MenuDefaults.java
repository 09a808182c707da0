package com.samsung.android.app.spage.news.ui.compose.oneui;

import androidx.compose.foundation.layout.o0;
import androidx.compose.material3.b0;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.graphics.s1;
import androidx.compose.ui.unit.h_2;

public final class MenuDefaults {

  public static final MenuDefaults INSTANCE = new MenuDefaults();
  public static final androidx.compose.foundation.layout.q0 menuContentPadding = o0.b(
      OneUiDividers.getMenuHorizontalPadding(),
      h_2.l(0));

  public final androidx.compose.foundation.layout.q0 getMenuContentPadding() {
    return menuContentPadding;
  }

  /**
   * Example: defaults 5 (bits 1 and 4) replaces textColor and trailingIconColor and keeps the
   * other four colors.
   */
  public final MenuItemColors itemColors(
      long textColor,
      long leadingIconColor,
      long trailingIconColor,
      long disabledTextColor,
      long disabledLeadingIconColor,
      long disabledTrailingIconColor,
      Composer composer,
      int changed,
      int defaults) {
    // Every path from here reaches composer.endReplaceGroup() before returning, keeping this group paired.
    composer.startReplaceGroup(-561320065);
    // Each bit in defaults marks a color left to the theme default.
    if ((defaults & 1) != 0) {
      textColor = b0.a.a(composer, b0.b).t();
    }
    if ((defaults & 2) != 0) {
      leadingIconColor = b0.a.a(composer, b0.b).u();
    }
    if ((defaults & 4) != 0) {
      // The trailing icon reuses u(), the same theme color as the leading icon.
      trailingIconColor = b0.a.a(composer, b0.b).u();
    }
    if ((defaults & 8) != 0) {
      // Defaulted disabled colors always derive from the theme t(), never from a textColor passed
      // in.
      disabledTextColor = s1.p(
          b0.a.a(composer, b0.b).t(),
          0.38f,
          0.0f,
          0.0f,
          0.0f,
          14,
          null);
    }
    if ((defaults & 16) != 0) {
      disabledLeadingIconColor = s1.p(
          b0.a.a(composer, b0.b).t(),
          0.38f,
          0.0f,
          0.0f,
          0.0f,
          14,
          null);
    }
    if ((defaults & 32) != 0) {
      disabledTrailingIconColor = s1.p(
          b0.a.a(composer, b0.b).t(),
          0.38f,
          0.0f,
          0.0f,
          0.0f,
          14,
          null);
    }
    if (androidx.compose.runtime.o_2.H()) {
      androidx.compose.runtime.o_2.Q(
          -561320065,
          changed,
          -1,
          "com.samsung.android.app.spage.news.ui.compose.oneui.MenuDefaults.itemColors (OneUiMenu.kt:282)");
    }
    MenuItemColors result = new MenuItemColors(
        textColor,
        leadingIconColor,
        trailingIconColor,
        disabledTextColor,
        disabledLeadingIconColor,
        disabledTrailingIconColor,
        null);
    if (androidx.compose.runtime.o_2.H()) {
      androidx.compose.runtime.o_2.P();
    }
    composer.endReplaceGroup();
    return result;
  }
}
