package com.samsung.android.app.spage.news.ui.compose.edition;

import androidx.compose.runtime.c2;
import androidx.compose.runtime.w;

import com.samsung.android.app.spage.common.util.LocaleParser;

public abstract class EditionHolder {

  /**
   * Its initial value comes from getDefaultEdition, the fixed en_US item.
   */
  public static final c2 editionState = w.d(null, () -> getDefaultEdition(), 1, (Object) null);
  public static final EditionItem defaultEdition = new EditionItem(LocaleParser.INSTANCE.toLocale("en_US"));

  public static final EditionItem getDefaultEdition() {
    return defaultEdition;
  }

  /**
   * Always returns the en_US default, never the current value held in editionState.
   */
  public static final EditionItem getEdition() {
    return defaultEdition;
  }

  public static final c2 getEditionState() {
    return editionState;
  }
}
