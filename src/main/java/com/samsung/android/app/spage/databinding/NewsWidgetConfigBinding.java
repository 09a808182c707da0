/*
 * Binds the widget configuration layout variant that has no guideline or footer. Its
 * ConstraintLayout root holds a toolbar, left and right margin views, a preview container with a
 * preview ComposeView, a control ComposeView, and a save/cancel row. mapBindings places the nine
 * id'd views into a 10-slot array by sViewsWithIds, with the root at slot 0. The constructor casts
 * them into NewsWidgetConfigureBinding's fields and leaves footer and guideline null. With no
 * variables, dirtyFlags just marks whether a rebind is pending.
 */
package com.samsung.android.app.spage.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.news.ui.common.widget.CustomScaleTextView;

public class NewsWidgetConfigBinding extends NewsWidgetConfigureBinding {
   public static final ViewDataBinding.IncludedLayouts includes = null;
   public static final SparseIntArray sViewsWithIds;
   // nonzero while bindings are pending
   public long dirtyFlags;
   public final ConstraintLayout root;

   // view id -> index in the bindings array
   static {
      SparseIntArray ids = new SparseIntArray();
      sViewsWithIds = ids;
      ids.put(R.id.news_widget_config_toolbar, 1);
      ids.put(R.id.widget_config_left_margin, 2);
      ids.put(R.id.widget_config_right_margin, 3);
      ids.put(R.id.widget_config_preview_container, 4);
      // The preview compose view is slot 5 and its container is slot 4; the parent stores them as
      // previewComposeView and previewContainer.
      ids.put(R.id.widget_config_preview_compose_view, 5);
      ids.put(R.id.widget_config_control_compose_view, 6);
      ids.put(R.id.widget_config_save_and_cancel, 7);
      ids.put(R.id.news_widget_config_cancel, 8);
      ids.put(R.id.news_widget_config_save, 9);
   }

   public NewsWidgetConfigBinding(DataBindingComponent bindingComponent, View view) {
      // 10 slots: the root plus nine ids.
      this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 10, includes, sViewsWithIds));
   }

   public NewsWidgetConfigBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
      // Parent order is cancel, save, toolbar, control compose, footer, guideline, left margin,
      // preview compose, preview container, right margin, save/cancel row. Footer and guideline
      // get null because this map has neither id, so code using those fields must handle null
      // here.
      super(bindingComponent, view, 0, (CustomScaleTextView)bindings[8], (CustomScaleTextView)bindings[9], (View)bindings[1], (ComposeView)bindings[6], null, null, (View)bindings[2], (ComposeView)bindings[5], (View)bindings[4], (View)bindings[3], (LinearLayout)bindings[7]);
      // All bits set here. The invalidateAll() call below sets the flag to 1.
      this.dirtyFlags = -1L;
      this.root = (ConstraintLayout)bindings[0];
      // Clears the root's tag; setRootTag then stores this binding on the view.
      this.root.setTag((Object)null);
      this.setRootTag(view);
      this.invalidateAll();
   }

   @Override
   public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      return false;
   }

   @Override
   public boolean setVariable(int variableId, Object variable) {
      // Returns true for every variable id without keeping the value.
      return true;
   }

   @Override
   public void executeBindings() {
      synchronized(this) {
         this.dirtyFlags = 0L;
      }
   }

   @Override
   public boolean hasPendingBindings() {
      synchronized(this) {
         // Any nonzero value means a rebind is pending, including the -1 from construction.
         if (this.dirtyFlags == 0L) {
            return false;
         }
      }
      return true;
   }

   @Override
   public void invalidateAll() {
      synchronized(this) {
         // Marks the binding pending before requestRebind() is called.
         this.dirtyFlags = 1L;
      }
      this.requestRebind();
   }
}
