package com.samsung.android.app.spage.news.ui.common.preview;

import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;

public abstract class PreviewSource {

  /**
   * Subclasses override this; otherwise the result is an empty sequence.
   */
  public Sequence getItems() {
    return SequencesKt.emptySequence();
  }
}
