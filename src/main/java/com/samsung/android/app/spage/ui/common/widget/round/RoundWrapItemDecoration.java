/*
 * Fixes RoundItemDecoration's arguments at 15 and true behind a no-argument constructor.
 */
package com.samsung.android.app.spage.ui.common.widget.round;

import androidx.annotation.Keep;

@Keep
public final class RoundWrapItemDecoration extends RoundItemDecoration {
   public RoundWrapItemDecoration() {
      super(15, true);
   }
}
