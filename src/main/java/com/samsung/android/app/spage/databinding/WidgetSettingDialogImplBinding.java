/*
 * Binds the widget setting dialog layout: a ConstraintLayout root with a VideoView and a progress
 * bar. mapBindings fills a 3-slot array from sViewsWithIds, with the root at slot 0. The
 * constructor passes the progress bar and video view to WidgetSettingDialogBinding. With no
 * variables, dirtyFlags only records whether a rebind is pending between invalidateAll and
 * executeBindings.
 */
package com.samsung.android.app.spage.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.VideoView;

import androidx.appcompat.widget.SeslProgressBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.app.spage.R;

public class WidgetSettingDialogImplBinding extends WidgetSettingDialogBinding {
   public static final ViewDataBinding.IncludedLayouts includes = null;
   public static final SparseIntArray sViewsWithIds;
   // nonzero while bindings are pending
   public long dirtyFlags;
   public final ConstraintLayout root;

   // view id -> index in the bindings array
   static {
      SparseIntArray ids = new SparseIntArray();
      sViewsWithIds = ids;
      ids.put(R.id.video_view, 1);
      ids.put(R.id.progress, 2);
   }

   public WidgetSettingDialogImplBinding(DataBindingComponent bindingComponent, View view) {
      // 3 slots: the root, video_view at 1 and progress at 2.
      this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 3, includes, sViewsWithIds));
   }

   public WidgetSettingDialogImplBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
      // The parent takes the progress bar first, so slot 2 is passed before slot 1.
      super(bindingComponent, view, 0, (SeslProgressBar)bindings[2], (VideoView)bindings[1]);
      // All bits set here. The invalidateAll() call below sets the flag to 1.
      this.dirtyFlags = -1L;
      this.root = (ConstraintLayout)bindings[0];
      // Clears the root's tag; setRootTag then ties this binding to the view.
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
      // Accepts any variable id and stores nothing.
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
         // Zero only after executeBindings; the constructor's invalidateAll leaves the flag at 1.
         if (this.dirtyFlags == 0L) {
            return false;
         }
      }
      return true;
   }

   @Override
   public void invalidateAll() {
      synchronized(this) {
         // Marks a pending rebind before requestRebind() is called.
         this.dirtyFlags = 1L;
      }
      // Runs after the lock is released, with the flag already set.
      this.requestRebind();
   }
}
