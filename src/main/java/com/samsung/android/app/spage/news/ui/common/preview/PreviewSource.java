package com.samsung.android.app.spage.news.ui.common.preview;

import kotlin.sequences.h_2;
import kotlin.sequences.k_2;

public abstract class PreviewSource {

  /**
   * Subclasses override this; otherwise the result is whatever k_2.i() returns.
   */
  public h_2 getItems() {
    return k_2.i();
  }
}
