/*
 * A ScrollView whose touch scrolling can be switched off with setEnabledScrolling; scrolling
 * starts enabled.
 */
package com.samsung.android.app.spage.ui.game.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ScrollViewEx extends ScrollView {
   /**
    * Read on every touch event, so a change applies from the next event on.
    */
   private boolean scrollingEnabled;

   public ScrollViewEx(Context context, AttributeSet attrs) {
      // Mask 4 gives defStyleAttr 0 and keeps attrs, since bit 2 is clear.
      this(context, attrs, 0, 4, null);
   }

   public ScrollViewEx(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      this.scrollingEnabled = true;
   }

   public final void setEnabledScrolling(boolean enabled) {
      this.scrollingEnabled = enabled;
   }

   @Override
   @SuppressLint({"ClickableViewAccessibility"})
   public boolean onTouchEvent(MotionEvent ev) {
      boolean handled;
      // When scrolling is disabled, returning true claims the touch, so the view does not scroll
      // and the event is not passed back up as unhandled. ScrollView's own touch handling is
      // skipped entirely.
      if (!this.scrollingEnabled) {
         // Consume the event without scrolling.
         handled = true;
      } else {
         handled = super.onTouchEvent(ev);
      }

      return handled;
   }

   // Applies the default arguments selected by the mask bits.
   public ScrollViewEx(Context context, AttributeSet attrs, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
      this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
   }
}
