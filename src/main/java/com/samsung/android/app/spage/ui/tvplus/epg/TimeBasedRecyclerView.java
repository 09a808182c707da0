/*
 * RecyclerView for a time-based grid that filters touch input and can jump to a time indicator.
 * dispatchTouchEvent records where a press starts and drops every move event. It also drops a
 * release that has moved more than twice the system touch slop on either axis, so only taps near
 * their down point reach the children. attachTimeIndicator lets the indicator attach itself and
 * stores it. scrollToTimeIndicator then scrolls horizontally by the indicator's current offset,
 * and does nothing if no indicator was attached.
 */
package com.samsung.android.app.spage.ui.tvplus.epg;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class TimeBasedRecyclerView extends RecyclerView {
   private float downX;
   private float downY;
   private TimeIndicator timeIndicator;
   private final int touchSlop;

   public TimeBasedRecyclerView(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
      ViewConfiguration configuration = ViewConfiguration.get(context);
      // Doubling the scaled slop sets the threshold. With a scaled slop of 8 px the limit is 16,
      // so a release 20 px from its down point is swallowed and one 10 px away is dispatched.
      this.touchSlop = configuration.getScaledTouchSlop() * 2;
   }

   // Applies the default values for the arguments flagged in mask.
   public TimeBasedRecyclerView(Context context, AttributeSet attrs, int defStyle, int mask, DefaultConstructorMarker marker) {
      this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyle);
   }

   public TimeBasedRecyclerView(Context context, AttributeSet attrs) {
      // Mask 4 makes the delegating constructor use 0 for defStyle while keeping attrs.
      this(context, attrs, 0, 4, null);
   }

   public final void attachTimeIndicator(TimeIndicator timeIndicator) {
      timeIndicator.attach(this);
      this.timeIndicator = timeIndicator;
   }

   // Move events are swallowed; a release after dragging beyond the slop is not passed on.
   @Override
   public boolean dispatchTouchEvent(MotionEvent ev) {
      // Action 0 is ACTION_DOWN. Raw screen coordinates are stored so the later distance check is
      // not affected by the view's own position.
      if (ev.getAction() == 0) {
         this.downX = ev.getRawX();
         this.downY = ev.getRawY();
      } else {
         // Action 2 is ACTION_MOVE. Returning true reports the event as handled without passing it
         // to super.
         if (2 == ev.getAction()) {
            return true;
         }

         // Action 1 is ACTION_UP. Each axis is checked on its own, so a 20 px horizontal drag with
         // no vertical movement still exceeds a 16 px limit.
         if (1 == ev.getAction()) {
            float deltaX = Math.abs(ev.getRawX() - this.downX);
            float deltaY = Math.abs(ev.getRawY() - this.downY);
            int slop = this.touchSlop;
            if (deltaX > slop || deltaY > slop) {
               return true;
            }
         }
      }

      return super.dispatchTouchEvent(ev);
   }

   public final void scrollToTimeIndicator() {
      TimeIndicator indicator = this.timeIndicator;
      if (indicator != null) {
         // The offset is read at call time, so the scroll follows the indicator's latest value.
         this.scrollBy(indicator.getOffset().get(), 0);
      }

   }
}
