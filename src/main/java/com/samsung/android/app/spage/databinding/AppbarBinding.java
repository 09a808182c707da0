/*
 * Binds the app-bar fragment layout, whose root is a rounded coordinator layout holding a
 * collapsing toolbar, a toolbar and a frame container. mapBindings walks the inflated view into a
 * 4-slot array using sViewsWithIds. The constructor hands slots 1 to 3 to AppbarFragmentBinding as
 * its collapsingToolbar, frameLayout and toolbar fields. No variables are bound, so the only state
 * is whether a rebind is pending.
 */
package com.samsung.android.app.spage.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.news.ui.common.widget.CustomRoundedCoordinatorLayout;

public class AppbarBinding extends AppbarFragmentBinding {
   public static final ViewDataBinding.IncludedLayouts includes = null;
   public static final SparseIntArray sViewsWithIds;
   // nonzero while bindings are pending
   public long dirtyFlags;
   public final CustomRoundedCoordinatorLayout root;

   // view id -> index in the bindings array
   static {
      SparseIntArray ids = new SparseIntArray();
      sViewsWithIds = ids;
      ids.put(R.id.collapsing_toolbar, 1);
      ids.put(R.id.toolbar, 2);
      // The root_layout view is stored in AppbarFragmentBinding.frameLayout, not under its own id
      // name.
      ids.put(R.id.root_layout, 3);
   }

   public AppbarBinding(DataBindingComponent bindingComponent, View view) {
      // 4 slots: the root at slot 0 plus the three ids above.
      this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 4, includes, sViewsWithIds));
   }

   public AppbarBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
      // The parent takes the collapsing toolbar, then the frame container, then the toolbar, so
      // slot 3 is passed before slot 2.
      super(bindingComponent, view, 0, (CollapsingToolbarLayout)bindings[1], (FrameLayout)bindings[3], (Toolbar)bindings[2]);
      // All bits set here. The invalidateAll() call below sets the flag to 1.
      this.dirtyFlags = -1L;
      this.root = (CustomRoundedCoordinatorLayout)bindings[0];
      // Clears the root's tag; setRootTag then links this binding to the view.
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
      return true;
   }

   @Override
   public void executeBindings() {
      synchronized(this) {
         // There are no bindings to apply, so clearing the flag ends the pending state.
         this.dirtyFlags = 0L;
      }
   }

   @Override
   public boolean hasPendingBindings() {
      synchronized(this) {
         // Any nonzero value counts as pending, including the -1 set during construction.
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
