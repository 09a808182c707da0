/*
 * Binds the widget configuration layout variant that adds a guideline and a footer. The rest
 * matches the other variant: a toolbar, margin views, a preview container, preview and control
 * ComposeViews, and a save/cancel row. mapBindings resolves the eleven id'd views into a 12-slot
 * array via sViewsWithIds, with the root at slot 0. The constructor fills every view parameter of
 * NewsWidgetConfigureBinding, including the footer and guideline that NewsWidgetConfigBinding
 * passes as null. dirtyFlags only records whether a rebind is pending.
 */
package com.samsung.android.app.spage.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.news.ui.common.widget.CustomScaleTextView;

public class NewsWidgetConfigGuidelineBinding extends NewsWidgetConfigureBinding {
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
      // Indices differ from NewsWidgetConfigBinding: the save/cancel row is slot 2 here but 7
      // there, so this constructor's casts must stay aligned with this map.
      ids.put(R.id.widget_config_save_and_cancel, 2);
      ids.put(R.id.news_widget_config_cancel, 3);
      ids.put(R.id.news_widget_config_save, 4);
      ids.put(R.id.widget_config_left_margin, 5);
      ids.put(R.id.widget_config_right_margin, 6);
      ids.put(R.id.widget_config_guideline, 7);
      ids.put(R.id.widget_config_preview_container, 8);
      ids.put(R.id.widget_config_preview_compose_view, 9);
      ids.put(R.id.widget_config_control_compose_view, 10);
      ids.put(R.id.widget_config_footer, 11);
   }

   public NewsWidgetConfigGuidelineBinding(DataBindingComponent bindingComponent, View view) {
      // 12 slots: the root plus indices 1 through 11.
      this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 12, includes, sViewsWithIds));
   }

   public NewsWidgetConfigGuidelineBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
      // Uses the same parent parameter order as the other variant; for example, slot 7
      // (widget_config_guideline) is cast to Guideline and slot 11 (widget_config_footer) becomes
      // the footer.
      super(bindingComponent, view, 0, (CustomScaleTextView)bindings[3], (CustomScaleTextView)bindings[4], (View)bindings[1], (ComposeView)bindings[10], (View)bindings[11], (Guideline)bindings[7], (View)bindings[5], (ComposeView)bindings[9], (View)bindings[8], (View)bindings[6], (LinearLayout)bindings[2]);
      // All bits set here. The invalidateAll() call below sets the flag to 1.
      this.dirtyFlags = -1L;
      this.root = (ConstraintLayout)bindings[0];
      // Clears the root's tag before setRootTag attaches this binding to the view.
      this.root.setTag((Object)null);
      this.setRootTag(view);
      // Leaves the binding pending and requests a rebind.
      this.invalidateAll();
   }

   @Override
   public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      // There are no observed fields, so field changes never trigger a rebind.
      return false;
   }

   @Override
   public boolean setVariable(int variableId, Object variable) {
      return true;
   }

   @Override
   public void executeBindings() {
      synchronized(this) {
         // There is nothing to bind, so this resets the pending state only.
         this.dirtyFlags = 0L;
      }
   }

   @Override
   public boolean hasPendingBindings() {
      synchronized(this) {
         if (this.dirtyFlags == 0L) {
            return false;
         }
      }
      return true;
   }

   @Override
   public void invalidateAll() {
      synchronized(this) {
         // The flag is set under the lock, and requestRebind() is called after the lock is released.
         this.dirtyFlags = 1L;
      }
      this.requestRebind();
   }
}
