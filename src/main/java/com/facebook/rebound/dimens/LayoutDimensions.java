/*
 * Layout sizes computed once, when the class loads, by ViewUtils.dpToPx from fixed dp values and
 * stored in static finals. Two getters expose two of them.
 */
package com.facebook.rebound.dimens;

import com.facebook.rebound.f.ViewUtils;

public final class LayoutDimensions {
   public static final int ICON_SIZE;
   public static final LayoutDimensions INSTANCE;
   public static final int MARGIN_LARGE;
   public static final int MARGIN_SMALL;
   public static final int PADDING_SMALL;
   public static final int PADDING_TINY;
   public static final float CORNER_RADIUS;
   public static final int DISMISS_SIZE;
   public static final int BUBBLE_WIDTH;
   public static final int BUBBLE_HEIGHT;
   public static final int BUBBLE_MARGIN;

   static {
      LayoutDimensions instance = new LayoutDimensions();
      INSTANCE = instance;
      MARGIN_SMALL = ViewUtils.dpToPx(10.0F);
      ICON_SIZE = ViewUtils.dpToPx(50.0F);
      // MARGIN_LARGE, ICON_SIZE and BUBBLE_MARGIN all come from 50 dp, so they are equal. Changing
      // one does not change the others.
      MARGIN_LARGE = ViewUtils.dpToPx(50.0F);
      PADDING_SMALL = ViewUtils.dpToPx(6.0F);
      PADDING_TINY = ViewUtils.dpToPx(4.0F);
      // dpToPx returns an int here, so the radius is a whole number widened to float.
      CORNER_RADIUS = (float)ViewUtils.dpToPx(6.0F);
      DISMISS_SIZE = ViewUtils.dpToPx(64.0F);
      BUBBLE_WIDTH = ViewUtils.dpToPx(100.0F);
      BUBBLE_HEIGHT = ViewUtils.dpToPx(100.0F);
      BUBBLE_MARGIN = ViewUtils.dpToPx(50.0F);
   }

   /**
    * Only this size and ICON_SIZE have getters; the rest are read through the static fields.
    */
   public final int getMarginLarge() {
      return MARGIN_LARGE;
   }

   public final int getIconSize() {
      return ICON_SIZE;
   }
}
