/*
 * An image view whose corner rounding is handled by a RoundCornerHelper created with this view and
 * true. The helper then reads the layout attributes, and every constructor ends in the
 * three-argument one.
 */
package com.samsung.android.app.spage.ui.common.widget.round;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class CustomRoundedImageView extends AppCompatImageView {
   private final RoundCornerHelper roundHelper;

   public CustomRoundedImageView(Context context, AttributeSet attrs) {
      // Mask 4 makes defStyleAttr 0, while attrs passes through because bit 2 is clear.
      this(context, attrs, 0, 4, null);
   }

   public CustomRoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      // The helper must exist before loadAttributes can read attrs into it.
      this.roundHelper = new RoundCornerHelper(this, true);
      this.roundHelper.loadAttributes(attrs);
   }

   // Applies the default arguments selected by the mask bits.
   public CustomRoundedImageView(Context context, AttributeSet attrs, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
      this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
   }
}
