/*
 * Deferred sizing step for RecyclerViewItemLayout. It is registered on the layout while the layout
 * is detached, runs once on attach, and applies the same height fit as the layout's attached path.
 * It reads the RecyclerView's geometry, then stretches either the layout itself or its spread view
 * so content reaches the list's inner bottom edge.
 */
package com.samsung.android.app.spage.ui.common.widget;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.app.spage.log.AppLogger;
import com.samsung.android.app.spage.log.LogFormatter;
import com.samsung.android.app.spage.common.util.ext.ViewExt;

public final class AttachStateListener implements View.OnAttachStateChangeListener {
   final View receiver$0;
   final RecyclerViewItemLayout this$0;
   final RecyclerView $recyclerView;

   public AttachStateListener(View view, RecyclerViewItemLayout layout, RecyclerView recyclerView) {
      this.receiver$0 = view;
      this.this$0 = layout;
      this.$recyclerView = recyclerView;
   }

   @Override
   public void onViewAttachedToWindow(View view) {
      // Unregisters first so the fit runs once per registration; later fits come from the layout's
      // own listeners.
      this.receiver$0.removeOnAttachStateChangeListener(this);
      int height = this.$recyclerView.getHeight();
      int paddingBottom = this.$recyclerView.getPaddingBottom();
      int top = view.getTop();
      int scrollOffset = this.$recyclerView.computeVerticalScrollOffset();
      // Space left below this item, e.g. height 1000, padding 40, top 300 and offset 100 give 560.
      int available = height - paddingBottom - (top + scrollOffset);
      int spreadId = RecyclerViewItemLayout.getSpreadViewId(this.this$0);
      Integer contentSpan = null;
      if (spreadId != -1) {
         View spreadView = this.this$0.findViewById(RecyclerViewItemLayout.getSpreadViewId(this.this$0));
         ViewGroup spreadGroup = spreadView instanceof ViewGroup ? (ViewGroup)spreadView : null;
         if (spreadGroup != null) {
            // Mask 1 passes a null omittable, so every child of the spread view counts.
            contentSpan = RecyclerViewItemLayout.computeContentSpan$default(this.this$0, spreadGroup, (View)null, 1, (Object)null);
         }

         if (contentSpan == null) {
            AppLogger logger = RecyclerViewItemLayout.access$getLogger(this.this$0);
            Log.e(logger.getTag(), logger.getPrefix() + LogFormatter.format("fit() spreadView must be ViewGroup", 0));
         } else {
            int span = contentSpan;
            // The spread view grows to fill what the layout's other children leave, but never
            // below its own content span.
            ViewExt.setHeight(spreadView, Math.max(span, available - RecyclerViewItemLayout.access$computeSpanOf(this.this$0, this.this$0, spreadView)));
         }
      } else {
         RecyclerViewItemLayout layout = this.this$0;
         ViewExt.setHeight(layout, Math.max(RecyclerViewItemLayout.computeContentSpan$default(layout, layout, (View)null, 1, (Object)null), available));
      }

   }

   @Override
   public void onViewDetachedFromWindow(View view) {
   }
}
